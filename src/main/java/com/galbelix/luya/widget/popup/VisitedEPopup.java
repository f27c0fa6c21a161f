/*
 * Shows a popup with highlighted description text, a number and a button label, all taken from a
 * VisitedMsgBean. The constructor copies the action values from the bean and fills the views
 * through bindContent, so the views must already be bound by then. Tapping the content area or the
 * button switches a MainActivity host to message tab 1 and closes the popup. The close icon hides
 * the popup; when closeActionType is -1 it then requests trial views from the server and shows
 * them in a SeeMeSurplusPop.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.model.VisitedMsgBean;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.vip.popup.BuyVipPopupWindow;
import com.galbelix.luya.ui.vip.popup.BuyVisitPGPopup;
import com.galbelix.luya.ui.vip.popup.SeeMeSurplusPop;

import observer.ResponseObserver;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import oc.ApiClient;

import razerdp.basepopup.BasePopupWindow;

public class VisitedEPopup extends BasePopupWindow {

    @BindView(R.id.tv_pop_visited_e_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_pop_visited_e_num)
    public TextView tvNum;
    @BindView(R.id.tv_pop_visited_e_btn)
    public TextView tvBtn;

    private Context context;
    private SharedViewModel sharedViewModel;

    private VisitedMsgBean msgBean;
    private BuyVipPopupWindow vipPopup;
    private BuyVisitPGPopup visitPGPopup;
    private String otherAccountId;

    private int actionType;
    /**
     * Only -1 makes closeThis start fetchSeeMePopup.
     */
    private int closeActionType;
    private boolean hasVisitRight;


    public VisitedEPopup(Context context, VisitedMsgBean msgBean) {
        super(context);
        this.context = context;
        this.msgBean = msgBean;
        actionType = msgBean.getActionType();
        otherAccountId = msgBean.getOtherAccountId();
        closeActionType = msgBean.getCloseActionType();

        bindContent(context, msgBean);
        hasVisitRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        sharedViewModel = ((MyApplication) Utils.getApp()).getViewModel(SharedViewModel.class);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_visited_e_layout);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_pop_visited_e_close)
    public void closeThis(View view) {
        // Hides first; for closeActionType -1 it then starts the trial request, and other values
        // only hide the popup.
        dismiss();
        if(closeActionType == -1) {
            fetchSeeMePopup();
        }
    }

    //获取剩余查看权益数据
    private void fetchSeeMePopup() {
        // Skipped entirely when logged out; the account and session ids go into the body only when
        // non-empty.
        if(MyApplication.isLoggedIn()) {
            HashMap<String, String> queryMap = new HashMap<>();
            String myAccountId = AppPreferences.getInstance().getString("key_login_accountId");
            String mySessionId = AppPreferences.getInstance().getString("key_login_sessionId");

            if (!StringUtils.isEmpty(myAccountId)) {
                queryMap.put("accountId", myAccountId);
            }

            if (!StringUtils.isEmpty(mySessionId)) {
                queryMap.put("sessionId", mySessionId);
            }

            ApiClient.getService().giveVisitTrial(ApiClient.createBody(queryMap))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<ResultResponse<SeeMePopwonBean>>() {
                        @Override
                        public void onNext(ResultResponse<SeeMePopwonBean> result) {
                            // Success with data stores the returned count in key_visit_times and
                            // shows it; success with null data does nothing, and other codes set
                            // the count to 0. Errors are ignored below.
                            if (result.code == ExceptionUtils.CODE_SUCCESS) {
                                if(result.data != null) {
                                    AppPreferences.getInstance().put("key_visit_times", result.data.getTimes());
                                    new SeeMeSurplusPop(context, result.data).showPopupWindow();
                                }
                            } else {
                                AppPreferences.getInstance().put("key_visit_times", 0);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
    /**
     * Refreshes the stored flag, then, whatever its value, switches to tab 1 when hosted in
     * MainActivity and dismisses; unlike VisitedAPopup, actionType plays no part here.
     */
    @OnClick({R.id.ct_pop_visited_e_content, R.id.tv_pop_visited_e_btn})
    public void doResponse(View view) {
        hasVisitRight = AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
        if (context instanceof MainActivity) {
            ((MainActivity) context).selectMessageTab(1, true);
        }
        dismiss();
    }


    @Override
    public void onDismiss() {
        super.onDismiss();
    }


    @Override
    public boolean onBackPressed() {
        // Reports the back press as handled without dismissing; the popup closes through its close
        // icon or the tap handlers.
        return true;
    }

    /**
     * Called from the constructor, so tvDesc, tvNum and tvBtn must already be bound.
     */
    private void bindContent(Context context, VisitedMsgBean msgBean) {
        String content = msgBean.getContent();
        // 高亮字体
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#EE4C4A"));
        // The content is shown as returned by applySpans with the highlight span.
        tvDesc.setText(MyApplication.applySpans(content, span));

        // Unlike VisitedAPopup there is no fallback label: the bean's num and button name are set
        // as they come.
        tvNum.setText(msgBean.getNum());
        tvBtn.setText(msgBean.getBtnName());
    }
}
