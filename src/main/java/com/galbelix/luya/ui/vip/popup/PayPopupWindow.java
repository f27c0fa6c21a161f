/*
 * Starts an in-app purchase as soon as the popup is built, and applies the result. Each
 * constructor stores the order parameters and calls initPay, which shows a loading dialog and
 * sends an order request through the PayPresenter; the query is encrypted when an init key and id
 * are stored. onAddOrderSuccess takes the reply and, for in-app and WeChat types, hands the SKU at
 * position to the PurchaseRepository, which bindLifecycleOwner must have fetched beforehand.
 * Purchase results arrive through the repository's LiveData observer or through onPaySuccess; both
 * record VIP, club or visitor purchases in AppPreferences. onDismiss stops polling and detaches
 * the observer, and a Handler maps Alipay result codes to polling, cancel callbacks and toasts.
 */
package com.galbelix.luya.ui.vip.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import alipay.PayResult;

import oc.ApiClient;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import com.blankj.utilcode.util.LogUtils;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.base.mvp.MyPopupWindow;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.AddOrderBean;
import com.galbelix.luya.model.User;
import com.galbelix.luya.model.WeChatBean;
import com.galbelix.luya.widget.popup.MessagePopup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConstants;

import contract.PayContract;

import crypto.EncryptUtils;

import event.PayEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;

import io.reactivex.disposables.Disposable;

import presenter.PayPresenter;

import razerdp.basepopup.BasePopupWindow;

import util.BoolParser;
import dialog.LoadingDialog;

public class PayPopupWindow extends MyPopupWindow<PayPresenter> implements PayContract.IView {

    /**
     * Order parameters sent to the server. A map passed in by the caller is kept as the same
     * object, so removing payProductType and adding payType also change the caller's map.
     */
    private HashMap<String, String> payParams;
    /**
     * Index into skuList of the product to buy. It stays 0 when the constructor without a position
     * is used.
     */
    private int position;
    private Activity activity;
    /**
     * "inapp" makes launchPay pass null as the original product id, and any other value passes the
     * id from the order reply. It must not be null, since launchPay calls equals on it.
     */
    private String payMode;
    private List<String> skuList;

    private TextView tvBuyAmount;

    private boolean active = true;

    /**
     * presenter and payHandler are field initializers, which run before this body, so initPay can
     * already use the presenter. A null params map is replaced by an empty one.
     */
    public PayPopupWindow(Activity activity, HashMap<String, String> params, int position, String payMode) {
        super(activity);
        this.activity = activity;
        this.position = position;
        this.payMode = payMode;
        if (params == null) {
            payParams = new HashMap<>();
        } else {
            payParams = params;
        }
        setOutSideDismiss(true);
        setBackPressEnable(true);
        bindView();
        initPay();
        setBackgroundColor(Color.parseColor("#f2000000"));

        String productType = payParams.get("payProductType");
    }

    /**
     * Same as the first constructor, but also keeps the SKU list that launchPay indexes with
     * position.
     */
    public PayPopupWindow(Activity activity, HashMap<String, String> params, int position, String payMode, List<String> skuList) {
        super(activity);
        this.activity = activity;
        this.position = position;
        this.payMode = payMode;
        this.skuList = skuList;
        if (params == null) {
            payParams = new HashMap<>();
        } else {
            payParams = params;
        }
        setOutSideDismiss(true);
        setBackPressEnable(true);
        bindView();
        initPay();
        setBackgroundColor(Color.parseColor("#f2000000"));

        String productType = payParams.get("payProductType");
    }

    /**
     * position keeps its default of 0, so launchPay buys the first entry of skuList.
     */
    public PayPopupWindow(Activity activity, HashMap<String, String> params, String payMode, List<String> skuList) {
        super(activity);
        this.activity = activity;
        this.payMode = payMode;
        this.skuList = skuList;
        if (params == null) {
            payParams = new HashMap<>();
        } else {
            payParams = params;
        }
        setOutSideDismiss(true);
        setBackPressEnable(true);
        bindView();
        initPay();
        setBackgroundColor(Color.parseColor("#f2000000"));
    }

    /**
     * Subscription from startPolling, disposed in onDismiss.
     */
    private Disposable disposable;

    /**
     * Stops any running polling and detaches the purchase observer. payManager must have been set
     * by bindLifecycleOwner before the popup is dismissed.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if (disposable != null) disposable.dispose();
        payManager.getPayResult().removeObserver(payObserver);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
    }

    /**
     * Posts accountId and sessionId, each only when stored and non-empty, with login=false to
     * checkUserSession. The call runs on the io scheduler and its result is handled on the main
     * thread.
     */
    private void refreshUserInfo(String type) {
        HashMap<String, String> params = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) params.put("accountId", accountId);
        if (!StringUtils.isEmpty(sessionId)) params.put("sessionId", sessionId);
        params.put("login", String.valueOf(false));
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService()
                .checkUserSession(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultResponse<User> userResultResponse) {
                        // Only a reply with code 100 and user data updates the cached flags and
                        // URLs; other codes and errors leave the stored values as they were.
                        if (userResultResponse.code == 100 && userResultResponse.data != null) {
                            AppPreferences.getInstance().putString("key_login_user_video_status", userResultResponse.data.getVideoAuthStatus());
                            boolean finished = userResultResponse.data.isFinished();
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", finished);
                            boolean checkVisited = BoolParser.parse(userResultResponse.data.getCheckVisited(), false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", checkVisited);
                            boolean showNearBy = BoolParser.parse(userResultResponse.data.getShowNearBy(), true);
                            boolean nearByFocus = BoolParser.parse(userResultResponse.data.getNearByFocus(), true);
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby", showNearBy);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus", nearByFocus);
                            AppPreferences.getInstance().putBoolean("key_is_show_mine_red", userResultResponse.data.isShowMineRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_message_red", userResultResponse.data.isShowMsgRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", userResultResponse.data.isCheckVipPop());
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", userResultResponse.data.isCheckClubPop());
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", userResultResponse.data.isShowTopic());
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", userResultResponse.data.isShowTopic());
                            AppPreferences.getInstance().putString("likeVisitedGotoUrl", userResultResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                            AppPreferences.getInstance().putString("likedGotoUrl", userResultResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                            AppPreferences.getInstance().putString("visitedGotoUrl", userResultResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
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

    private void bindView() {
        tvBuyAmount = findViewById(R.id.tv_vip_buy_amount);
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the popup, so the popup
     * has to be built on a Looper thread, and messages are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG: {     // 支付宝回调
                    // msg.obj must be a Map<String, String>, which PayResult reads for the status
                    // and info.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.d("Alipay.resultStatus=" + resultStatus, "" + "Alipay.resultInfo=" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    int status = BoolParser.parseInt(resultStatus, -1);
                    // A status that cannot be parsed becomes -1 and falls into the default branch.
                    // 9000 starts polling with the order id saved by onAddOrderSuccess.
                    switch (status) {
                        case 9000:
                            startPolling(payOrderId);
                            break;
                        // The cancel listener is told before the popup closes.
                        case 6001:   // 支付取消
                            if (cancelListener != null) {
                                cancelListener.onPayCancel();
                            }
                            if (isShowing()) {
                                dismiss();
                            }
                            break;
                        case 4000:   // 下单失败
                            Toast.makeText(activity, activity.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
                            if (isShowing()) {
                                dismiss();
                            }
                            if (cancelListener != null) {
                                cancelListener.onPayCancel();
                            }
                            break;
                        // Unlike 4000 and the default branch, a network error does not notify the
                        // cancel listener.
                        case 6002:   // 网络连接出错
                            Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            if (isShowing()) {
                                dismiss();
                            }
                            break;
                        default:  // 其他支付错误
                            if (isShowing()) {
                                dismiss();
                            }
                            if (cancelListener != null) {
                                cancelListener.onPayCancel();
                            }
                            Toast.makeText(activity, activity.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                }
            }
        }
    };

    /**
     * Order id from the latest add-order reply, read when the Alipay status is 9000.
     */
    private String payOrderId;

    /**
     * Value of msg.what that selects the Alipay branch in payHandler.
     */
    private static final int PAY_FLAG = 1;
    private static final int WXPAY_FLAG = 2;

    /**
     * Pay-type codes passed to the presenter and matched again in onAddOrderSuccess.
     */
    private static final String PAY_TYPE_ALIPAY = "1";
    private static final String PAY_TYPE_WECHAT = "6";
    private static final String PAY_TYPE_INAPP = "7";

    /**
     * Removes payProductType so it is not sent with the order. When both init values are stored,
     * the parameters are joined as key=value pairs ending in '&', each value passed through
     * BoolParser.encode, and the login ids are appended. The last '&' is cut and the string is
     * encrypted with the key. Example: with payParams holding only payType 7 and the user logged
     * out, the text before encryption is "payType=7". The popup is dismissed after either request
     * is sent.
     */
    private void requestPayOrder(String payType) {
        if (payParams.containsKey("payProductType")) {
            payParams.remove("payProductType");
        }

        HashMap<String, String> params;
        String key = AppPreferences.getInstance().getString("init_info_key");
        String id = AppPreferences.getInstance().getString("init_info_id");
        // With an init key, the query string is sent encrypted
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(id)) {
            StringBuilder sb = new StringBuilder();
            // The order of pairs follows HashMap iteration and is not fixed.
            for (Map.Entry<String, String> entry : payParams.entrySet()) {
                sb.append(entry.getKey())
                        .append("=")
                        .append(BoolParser.encode(entry.getValue()))
                        .append("&");
            }
            if (MyApplication.isLoggedIn()) {
                sb.append("accountId")
                        .append("=")
                        .append(BoolParser.encode(MyApplication.getAccountId()))
                        .append("&");
                sb.append("sessionId")
                        .append("=")
                        .append(BoolParser.encode(MyApplication.getSessionId()))
                        .append("&");
            }

            // Covers the empty case: with no parameters and no login the builder is empty, and
            // deleteCharAt(-1) would throw.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            String param = EncryptUtils.encrypt(String.valueOf(sb), key);
            params = new HashMap<>();
            // The server receives the id, the encrypted string and, if set, from in the clear.
            params.put("id", id);
            if (!TextUtils.isEmpty(payParams.get("from"))) {
                params.put("from", payParams.get("from"));
            }
            params.put("params", param);
            presenter.addOrder(params, payType);
        } else {
            // Without both init values, the parameter map is sent as it is, unencrypted.
            presenter.addOrder(payParams, payType);
        }
        if (isShowing()) dismiss();
    }

    /**
     * Marks the order as in-app and opens the loading dialog that onPaySuccess later closes.
     */
    private void initPay() {
        payParams.put("payType", PAY_TYPE_INAPP);
        LoadingDialog.show(activity);
        requestPayOrder(PAY_TYPE_INAPP);
    }

    // Ticks four times, one second apart
    private void startPolling(String payOrderId) {
        // The first tick comes at once, so the values 0 to 3 arrive at 0, 1, 2 and 3 seconds.
        // Ticks are observed on the main thread, and each is logged with its index. Keeping the
        // disposable lets onDismiss stop them early.
        disposable = io.reactivex.Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)

                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.e("checkResult", "times==" + aLong);
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })

                .subscribe();
    }


    /**
     * Holds a single listener, and each setter call replaces it. It is called from the Alipay
     * handler and from onPayCancel.
     */
    private PayCancelListener cancelListener;

    public interface PayCancelListener {
        void onPayCancel();
    }

    public void setOnPayCancelListener(PayCancelListener listener) {
        this.cancelListener = listener;
    }

    private PayFailListener failListener;

    public interface PayFailListener {
        void onPayFail();
    }

    public void setOnPayFailListener(PayFailListener listener) {
        this.failListener = listener;
    }

    /**
     * Created during field initialization with this popup as its view, before the constructors'
     * bodies call initPay.
     */
    private PayContract.IPresenter presenter = new PayPresenter(this);

    /**
     * An empty payType does nothing. An empty extend shows a server error toast and stops, after
     * the order id has already been stored. Alipay goes to handlePayExtend, WeChat and in-app
     * types go to launchPay, and any other type matches no case.
     */
    @Override
    public void onAddOrderSuccess(AddOrderBean addOrderBean, String payType) {
        //支付
        if (!TextUtils.isEmpty(payType)) {
            String extend = addOrderBean.getExtend();
            payOrderId = addOrderBean.getPayOrderId();
            if (TextUtils.isEmpty(extend)) {
                Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (payType) {
                case PAY_TYPE_ALIPAY:
                    handlePayExtend(extend);
                    break;
                case PAY_TYPE_WECHAT:
                case PAY_TYPE_INAPP:
                    launchPay(addOrderBean.getPayOrderId(),addOrderBean.getOriginalProductId());
                    break;
            }
        }
    }

    /**
     * Fetched from the application's billing holder in bindLifecycleOwner; launchPay and onDismiss
     * both use it.
     */
    private PurchaseRepository payManager;

    /**
     * Must be called before the order reply reaches launchPay. The observer is registered against
     * the given owner, so LiveData stops delivering to it once that owner is destroyed; onDismiss
     * removes it earlier.
     */
    @Override
    public BasePopupWindow bindLifecycleOwner(LifecycleOwner lifecycleOwner) {
        payManager = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        payObserver = new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> payResult) {
                Log.e("pay-message-observe", "  payPrams=" + payResult + "  position==butvipPop");
                String productType = payResult.get("productType");
                // Each first-purchase flag goes from 1 to 2 only once: a missing value reads as 1,
                // so the first success stores 2 and later successes leave it alone. This path
                // reads productType from the result map, and it does not reload user info or
                // dispatch PayEvents.
                if (TextUtils.equals(productType, "VIP")) {
                    if (AppPreferences.getInstance().getInt("key_first_pay_vip_successful", 1) == 1)
                        AppPreferences.getInstance().putInt("key_first_pay_vip_successful", 2);
                } else if (TextUtils.equals(productType, "CLUBMEMBER")) {
                    AppPreferences.getInstance().putBoolean("key_visitor_view_finish", true);
                    AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), "true");
                    if (AppPreferences.getInstance().getInt("key_first_pay_club_successful", 1) == 1)
                        AppPreferences.getInstance().putInt("key_first_pay_club_successful", 2);
                } else if (TextUtils.equals(productType, "VISITED")) {
                    AppPreferences.getInstance().putBoolean("key_login_visit_other_right", true);
                    MessagePopup p = new MessagePopup(activity);
                    p.setMessage(null, "Payment Successful!", "sjapp:/likes.list.html", "VISITIED");
                    p.showPopupWindow();
                }
            }
        };
        payManager.getPayResult().observe(lifecycleOwner, payObserver);
        return super.bindLifecycleOwner(lifecycleOwner);
    }

    private void handlePayExtend(String extend) {
    }

    /**
     * Both branches read skuList.get(position), so skuList must be non-null and have an entry at
     * position; with the constructor that takes no position, this is skuList.get(0).
     */
    private void launchPay(String payOrderId, String mOriginalProductId) {
        if(skuList!=null) {
            Log.e("pay", "skyList=" + skuList + "sku==" + skuList.get(position) + "position==" + position);
        }
        if(payMode.equals("inapp")){
            payManager.purchase(activity, skuList, skuList.get(position), payOrderId, payParams, payMode,null);
        }else{
            payManager.purchase(activity, skuList, skuList.get(position), payOrderId, payParams, payMode,mOriginalProductId);
        }

    }

    /**
     * Parses the extend JSON into a WeChat PayReq and sends it through the SDK. Malformed JSON
     * shows a failure toast and dismisses the popup.
     */
    private void payWithWeChat(String extend) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            Gson gson = new Gson();
            WeChatBean weChatBean = gson.fromJson(extend, WeChatBean.class);

            PayReq request = new PayReq();
            request.appId = weChatBean.getAppid();
            request.partnerId = weChatBean.getPartnerid();
            request.prepayId = weChatBean.getPrepayid();
            request.nonceStr = weChatBean.getNoncestr();
            request.timeStamp = weChatBean.getTimestamp();
            request.packageValue = weChatBean.getPackageValue();
            request.sign = weChatBean.getSign();
            request.extData = "app data";
            api.sendReq(request);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
            if (isShowing()) {
                dismiss();
            }
        }
    }


    private Observer<HashMap<String, String>> payObserver;

    /**
     * Tells the cancel listener first, then closes the popup if it is still showing.
     */
    @Override
    public void onPayCancel() {
        if (cancelListener != null) {
            cancelListener.onPayCancel();
        }
        if (isShowing()) {
            dismiss();
        }
    }


    @Override
    public void dismiss(boolean tryPopClear) {
        super.dismiss(tryPopClear);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_pay_vip_layout);
    }
    /**
     * Closes the loading dialog opened by initPay, records the purchase, and then dismisses the
     * popup.
     */
    @Override
    public void onPaySuccess(String orderId) {
        LoadingDialog.dismiss();
        handlePaySuccess();
        if (isShowing()) dismiss();
    }

    /**
     * Applies the per-product preference updates, reading productType from payParams, then reloads
     * the session flags and dispatches PayEvents. A missing productType matches no branch and is
     * passed on as null.
     */
    private void handlePaySuccess() {
        String productType = payParams.get("productType");
        if (TextUtils.equals(productType, "VIP")) {
            if (AppPreferences.getInstance().getInt("key_first_pay_vip_successful", 1) == 1)
                AppPreferences.getInstance().putInt("key_first_pay_vip_successful", 2);
        } else if (TextUtils.equals(productType, "CLUBMEMBER")) {
            AppPreferences.getInstance().putBoolean("key_visitor_view_finish", true);
            AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), "true");
            if (AppPreferences.getInstance().getInt("key_first_pay_club_successful", 1) == 1)
                AppPreferences.getInstance().putInt("key_first_pay_club_successful", 2);
        } else if (TextUtils.equals(productType, "VISITED")) {
            // A visitor purchase also grants the right to see visitors and shows a success popup
            // that links to the likes list.
            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", true);
            MessagePopup p = new MessagePopup(activity);
            p.setMessage(null, "Payment Successful!", "sjapp:/likes.list.html", "VISITIED");
            p.showPopupWindow();
        }
        refreshUserInfo(productType);
        PayEvents.dispatch(productType);
    }
}
