/*
 * Asks the user to confirm using an accost-chat unlock on another account. At construction it
 * fetches the confirmation texts, and on a success code it shows the popup with a highlighted
 * title and the button labels. The popup cannot be closed by an outside tap or the back key. A
 * check row flips nextShowConfirm, and "use now" sends that flag with toAccountId. A success reply
 * notifies the UnlockListener and closes the popup, while code 211 opens BuyChatTimesPopup before
 * closing.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import oc.ApiClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.AccostChatConfirmBean;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;

import dialog.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import observer.ResponseObserver;

import okhttp3.RequestBody;

import razerdp.basepopup.BasePopupWindow;

import io.reactivex.schedulers.Schedulers;

public class ChatLeftTimesOutPopup extends BasePopupWindow {

    private Context context;
    @BindView(R.id.ctl_pop_left_times_container)
    public ConstraintLayout ctlContainer;

    // 顶部Banner
    @BindView(R.id.banner_popup_left_times_head)
    public ImageView banner;

    // 底部
    @BindView(R.id.ll_left_times_container)
    public LinearLayout llCheckContainer;
    @BindView(R.id.iv_left_times_img)
    public ImageView ivChecked;
    @BindView(R.id.tv_left_times_desc)
    public TextView tvCheckedDes;

    /**
     * Defaults to true. It is sent to the server as "1" or "0", and each tap on the check row
     * flips it.
     */
    public boolean nextShowConfirm = true;

    /**
     * The account to unlock chat with; it is sent unchanged in the use-now request.
     */
    private String toAccountId;
    @BindView(R.id.tv_pop_left_times_use_now)
    public TextView tvUseNow;
    @BindView(R.id.tv_pop_left_times_title)
    public TextView tvTitle;
    @BindView(R.id.tv_pop_left_times_cancle)
    public TextView tvCancleBtn;
    /**
     * Called from doUseNow on a success reply without a null check, so setListener must be called
     * before then.
     */
    private UnlockListener listener;
    @BindView(R.id.tv_pop_left_times_use_now_des)
    public TextView tvUseNowDes;


    /**
     * The confirmation texts are requested before the popup is shown; handleConfirmContent shows
     * it only after a successful reply. Outside taps and the back key are disabled, so the user
     * has to pick one of the two buttons.
     */
    public ChatLeftTimesOutPopup(Activity context, String toAccountId) {
        super(context);
        this.context = context;
        this.toAccountId = toAccountId;
        requestCheck();
        setBackgroundColor(Color.parseColor("#f2000000"));
        setOutSideDismiss(false);
        setBackPressEnable(false);
        // The check row is wired here rather than with @OnClick, which relies on the views already
        // being bound when super returns.
        llCheckContainer.setOnClickListener(this::onCheckToggled);
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss(boolean tryAnim) {
        super.dismiss(tryAnim);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_chat_left_times_layout);
        // Binds the @BindView fields and @OnClick handlers to the inflated layout; the
        // constructor's later view access depends on this.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    /**
     * close check 选中更新图标
     */
    private void onCheckToggled(View view) {
        // Flips the flag and redraws the icon, so the icon always follows the value that will be
        // sent.
        nextShowConfirm = !nextShowConfirm;
        updateCheckIcon();
    }

    @OnClick(R.id.tv_pop_left_times_cancle)
    public void doClose() {
        dismiss();
    }

    @OnClick(R.id.tv_pop_left_times_use_now)
    public void doUseNow() {

        // The request body holds the non-empty login ids, the target account and nextShowConfirm.
        HashMap<String, String> map = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        map.put("toAccountId", toAccountId);
        map.put("nextShowConfirm", nextShowConfirm ? "1" : "0");
        RequestBody body = ApiClient.createBody(map);
        LoadingDialog.show(context);
        ApiClient.getService().useAccostChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {

                        LoadingDialog.dismiss();
                        // On success the listener is told first, and the popup then closes at the
                        // shared dismiss below.
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            ToastUtils.showShort(R.string.unlock_chat_success);
                            listener.onUnlock();
                        } else if (response.code == 211) {
                            // Code 211 opens a BuyChatTimesPopup on the same Activity and then
                            // falls through to dismiss this popup.
                            new BuyChatTimesPopup((Activity) context);
                        } else {
                            // Other error codes keep the popup open
                            ExceptionUtils.serviceException(response.code, response.msg, true);
                            return;
                        }
                        dismiss();

                    }

                    // Any network error hides the loading dialog and closes the popup.
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求确认弹窗内容
     */

    private void requestCheck() {
        // The request carries only the non-empty login ids; the reply supplies every text the
        // popup shows.
        HashMap<String, String> map = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(map);
        LoadingDialog.show(context);
        ApiClient.getService().confirmAccostChat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<AccostChatConfirmBean>>() {
                    @Override
                    public void onNext(ResultResponse<AccostChatConfirmBean> response) {
                        LoadingDialog.dismiss();
                        // Success and failure codes are both handled in handleConfirmContent.
                        handleConfirmContent(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        // A failed request closes the popup before it was ever shown.
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新选中图标（没做图标替换动画）
     */
    private void updateCheckIcon() {
        // Selected icon when nextShowConfirm is true, unselected icon when it is false.
        int iconRes = nextShowConfirm ? R.mipmap.icon_vip_selected : R.mipmap.icon_vip_unselected;
        Glide.with(context).load(iconRes).into(ivChecked);
    }

    private void handleConfirmContent(int code, String msg, AccostChatConfirmBean data) {
        if (code == ExceptionUtils.CODE_SUCCESS) {
            // The popup becomes visible only here, after a successful reply.
            if (!isShowing()) {
                showPopupWindow();
            }
            int highlightColor = ContextCompat.getColor(context, R.color.color_fe5435);
            ForegroundColorSpan styleSpan = new ForegroundColorSpan(highlightColor);
            // The content is passed to applySpans together with a foreground span in the colour
            // color_fe5435.
            tvTitle.setText(MyApplication.applySpans(data.getContent(), styleSpan));
            tvUseNow.setText(data.getMainBtnName());
            tvCancleBtn.setText(data.getMinorBtnName());
            // The line under the main button is hidden when the server sends no sub-name.
            if (TextUtils.isEmpty(data.getMainBtnSubName())){
                tvUseNowDes.setVisibility(View.GONE);
            }else {
                tvUseNowDes.setVisibility(View.VISIBLE);
                tvUseNowDes.setText(data.getMainBtnSubName());
            }

        } else {
            // On a failure code the popup is closed only if it is showing, and the error goes to
            // the shared handler with false as its third argument; doUseNow passes true.
            if (isShowing()) {
                dismiss();
            }
            ExceptionUtils.serviceException(code, msg, false);
        }
    }


    /**
     * Implemented by the caller to react after a successful unlock, just before the popup closes.
     */
    public interface UnlockListener {
        void onUnlock();
    }
}
