/*
 * Builds every screen the same way, so a subclass only supplies its layout and fills in the init
 * hooks. The hooks run once per creation, after the views and bound fields exist. onDestroy
 * mirrors onCreate: it asks needEventBus again and unbinds ButterKnife. The header helpers find
 * views by fixed ids, so they work only on layouts that include the common header. The remaining
 * helpers store the server's init answer in AppPreferences and MyApplication, and warm the image
 * cache.
 */
package com.galbelix.luya.base.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbelix.luya.R;
import com.galbelix.luya.library.base.app.BaseApplication;
import com.galbelix.luya.library.base.mvp.BaseActivity;
import com.galbelix.luya.model.SplashResult;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import util.AppPreferences;
import com.galbelix.luya.library.http.ExceptionUtils;

/**
 * Base of the app's screens. onCreate sets the layout of getLayoutId(), binds its ButterKnife
 * fields, then runs initData, initView, initListener, initEvent and loadData in that order, and
 * registers the screen on the default EventBus when needEventBus() says so. P is the screen's
 * presenter type; each screen holds its own presenter.
 */
public abstract class BaseCustomActivity<P> extends BaseActivity {

    private Unbinder unbinder;

    /**
     * Starts true; only setSwipeBackEnable changes it.
     */
    private boolean swipeBackEnable = true;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    /**
     * Runs initData(), for screens that need no saved state.
     */
    public void initData(Bundle savedInstanceState) {
        initData();
    }

    public void initData() {
    }

    public void initEvent() {
    }

    public void loadData() {
    }

    public boolean needEventBus() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binds after setContentView, since ButterKnife looks its views up in the content just
        // set.
        unbinder = ButterKnife.bind(this);
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
        // The fixed order lets initView use what initData set, and lets loadData run with the
        // views and listeners already in place.
        initData(savedInstanceState);
        initView();
        initListener();
        initEvent();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinding clears the bound view fields, so none of them may be used after this.
        unbinder.unbind();
    }

    /**
     * The header's title (tv_headerview_center_txt of the common header layout).
     */
    public void setHeaderTitle(@StringRes int titleRes) {
        // A layout without this id gives null here and a NullPointerException.
        TextView title = findViewById(R.id.tv_headerview_center_txt);
        title.setText(titleRes);
    }

    /**
     * The header's left icon (iv_headerview_left_logo); its container takes the clicks.
     */
    public void setLeftImage(@DrawableRes int iconRes, View.OnClickListener listener) {
        ImageView icon = findViewById(R.id.iv_headerview_left_logo);
        icon.setImageResource(iconRes);
        findViewById(R.id.fl_headerview_left_logo_container).setOnClickListener(listener);
    }

    /**
     * The swipe-back switch. No swipe-back gesture exists in this build, so it only keeps the
     * setting.
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnable;
    }

    public boolean isActivityAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The application-scoped instance, the same one every screen gets.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        // The application must extend BaseApplication, or the cast throws.
        return ((BaseApplication) getApplication()).getViewModel(modelClass);
    }

    /**
     * Stores the init config of a successful init answer (code 100 with data): isCheckVpn when the
     * server asks for the VPN check (checkVpn 1), the device info's id, the registration form, the
     * location ask and the audit flags. Any other answer leaves the stored config as it is. The IM
     * app key is stored by MyApplication.setYunxinAppKey.
     */
    public void handleSplashResult(int code, SplashResult data) {
        // Example: any code other than success, or success with no data, returns before anything
        // is written.
        if (code != ExceptionUtils.CODE_SUCCESS || data == null) {
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance();
        // Only checkVpn 1 stores true; 0 or any other value stores false.
        preferences.putBoolean("isCheckVpn", data.getCheckVpn() == 1);
        preferences.putString("init_info_id", data.getInitInfoId());
        preferences.putInt("regType", data.getRegType());
        preferences.putInt("key_positonask", data.getPositionAsk());
        MyApplication.setOnlineAudit(data.isOnlineAudit());
        MyApplication.setPromotionAudit(data.isPromotionAudit());
    }

    /**
     * Loads the user's new avatar into the image cache, so the screens that show it next find it
     * there.
     */
    public void handleAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Glide.with(this) ties the preload to this screen's lifecycle.
            Glide.with(this)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();
        }
    }
}
