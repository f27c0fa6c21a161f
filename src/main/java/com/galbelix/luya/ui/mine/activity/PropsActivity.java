/*
 * Shows a props mall with two sections filled from categories that PropsPresenter loads. initView
 * sets the title bar, registers with the default EventBus and observes the app-wide purchase
 * repository's pay result. initData asks the presenter for props, which calls back through
 * onPropsLoaded. Any String event on the bus, and any pay-result change, triggers a fresh load.
 * Each load rebuilds both lists from the SPEED_DATE and FIND_FRIENDS categories.
 */
package com.galbelix.luya.ui.mine.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import butterknife.BindView;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.model.PropsBean;
import com.galbelix.luya.ui.mine.adapter.PropsAdapter;
import com.galbelix.luya.ui.mine.adapter.PropsTopAdapter;
import com.galbelix.luya.ui.web.WebLauncher;

import contract.PropsContract;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.PropsPresenter;

import com.blankj.utilcode.util.BarUtils;

public class PropsActivity extends BaseCustomActivity implements PropsContract.PropsView{

    @BindView(R.id.tv_act_props_vip_title)
    public TextView tvVipTitle;

    @BindView(R.id.tv_act_props_vip_tips)
    public TextView tvVipTips;

    @BindView(R.id.tv_act_props_list_title)
    public TextView tvListTitle;

    @BindView(R.id.tv_act_props_list_tips)
    public TextView tvListTips;

    @BindView(R.id.rv_act_props)
    public RecyclerView rvProps;

    @BindView(R.id.rv_act_props_top)
    public RecyclerView rvPropsTop;

    @BindView(R.id.position_view)
    public View positionView;

    private PurchaseRepository purchaseRepository;

    private void initTitleBar() {
        setHeaderTitle(R.string.props_mall);
        // Passes a method reference, so the header's back image runs onBackClick and finishes the
        // screen.
        setLeftImage(R.mipmap.ic_back_left_black, this::onBackClick);
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * Created when the activity object is constructed, passing this as the view, so it exists
     * before initData calls loadProps.
     */
    public PropsPresenter presenter = new PropsPresenter(this);

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The map's contents are ignored; any emission of a pay result simply reloads the whole props
     * list.
     */
    private void onDataChanged(HashMap map) {
        presenter.loadProps();
    }

    /**
     * Any String posted on the default bus, whatever its text, reloads props on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        Log.e("TAG", "msg");
        presenter.loadProps();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_props;
    }

    @Override
    public void initData() {
        presenter.loadProps();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        initTitleBar();
        // Paired with the unregister call in onDestroy, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);

        // Assumes the application object is a MyApplication, since this cast fails with any other
        // application class.
        purchaseRepository = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        // With this activity as lifecycle owner, the observer is removed automatically when the
        // activity is destroyed.
        purchaseRepository.getPayResult().observe(this, this::onDataChanged);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPropsLoaded(PropsBean props) {

        List<PropsBean.PropsCategoryListBean> list = props.getPropsCategoryList();
        // A null or empty category list returns early, so the views keep whatever the previous
        // load showed.
        if (list == null || list.size() == 0) {
            return;
        }
        // Only the two known categories are used and others are skipped. If a category appears
        // twice, the later entry's adapter replaces the earlier one.
        for (int j = 0; j < list.size(); j++) {
            String category = list.get(j).getCategory();
            if ("SPEED_DATE".equals(category)) {
                tvVipTitle.setText(list.get(j).getName());
                // Tips are shown only when non-empty. Otherwise the view is set to GONE, which
                // also hides text left from an earlier load.
                if (!TextUtils.isEmpty(list.get(j).getTips())) {
                    tvVipTips.setVisibility(View.VISIBLE);
                    tvVipTips.setText(list.get(j).getTips());
                } else {
                    tvVipTips.setVisibility(View.GONE);
                }

                // A new adapter and layout manager are made on every load, so a reload replaces
                // the list rather than appending to it.
                PropsTopAdapter topAdapter = new PropsTopAdapter(null);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvPropsTop.setLayoutManager(linearLayoutManager);
                rvPropsTop.setAdapter(topAdapter);
                topAdapter.setNewData(list.get(j).getPropsList());
                topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        // position indexes topAdapter's current data, and that item's gotoUrl is
                        // opened through WebLauncher.
                        PropsBean.PropsCategoryListBean.PropsListBean bean = topAdapter.getData().get(position);
                        WebLauncher.open(PropsActivity.this, bean.getGotoUrl(), false);
                    }
                });
            } else if ("FIND_FRIENDS".equals(category)) {
                tvListTitle.setText(list.get(j).getName());
                if (!TextUtils.isEmpty(list.get(j).getTips())) {
                    tvListTips.setVisibility(View.VISIBLE);
                    tvListTips.setText(list.get(j).getTips());
                } else {
                    tvListTips.setVisibility(View.GONE);
                }

                // Unlike the top list, this adapter gets no item click listener here.
                PropsAdapter adapter = new PropsAdapter(null);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvProps.setLayoutManager(linearLayoutManager);
                rvProps.setAdapter(adapter);
                adapter.setNewData(list.get(j).getPropsList());
            }
        }
    }
}
