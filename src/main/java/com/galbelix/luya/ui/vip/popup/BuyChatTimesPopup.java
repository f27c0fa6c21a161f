/*
 * Ties a server offer to the billing flow. The constructor binds the views, subscribes to
 * PurchaseRepository's pay results when the activity is a LifecycleOwner, and then sends the offer
 * request. The reply arrives on the main thread and fills productIds and the adapter before the
 * popup shows itself. buy passes the selected product and the full id list to PayPopupWindow. The
 * pay-result observer is removed again in onDismiss.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.AccostChatBean;
import com.galbelix.luya.model.VisitPopBean;
import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;
import com.galbelix.luya.ui.vip.adapter.VisitPAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import oc.ApiClient;
import okhttp3.RequestBody;
import razerdp.basepopup.BasePopupWindow;
import io.reactivex.schedulers.Schedulers;
import util.AppPreferences;

/**
 * The offer of more chats with new people (ACCOSTCHAT), opened when none are left; in the same
 * form, the offer of other packs, such as message bombs. It loads its products and shows itself
 * only after a code-100 reply that has some, the server's checked product selected. The buy button
 * pays for the selected product through Google Play (PayPopupWindow, in-app); a finished purchase
 * of its product type closes it.
 */
public class BuyChatTimesPopup extends BasePopupWindow {

    /** The request of an offer's title and products. */
    public interface OfferRequest {
        /**
         * Returns the reply stream for a request body. The short constructor uses
         * getAccostChatPop, and WebLauncher passes getBombMsgProduct.
         */
        Observable<? extends ResultResponse<? extends AccostChatBean>> request(RequestBody body);
    }

    /**
     * Sent as both productType and payProductType, and compared against pay results to decide
     * whether this popup closes.
     */
    private final String productType;

    private final OfferRequest offerRequest;

    private final Activity activity;

    private final TextView tvTitle;

    private final VisitPAdapter productAdapter;

    /**
     * Product ids in list order, rebuilt on every reply, so index i here always matches adapter
     * position i sent to PayPopupWindow.
     */
    private final List<String> productIds = new ArrayList<>();

    private final PurchaseRepository purchaseRepository;

    /**
     * Held as one instance so that removeObserver in onDismiss removes exactly the observer that
     * was added.
     */
    private final Observer<HashMap<String, String>> payObserver = this::onPayResult;

    public BuyChatTimesPopup(Activity activity) {
        // The chat-count offer uses product type ACCOSTCHAT and getAccostChatPop as its request.
        this(activity, "ACCOSTCHAT", ApiClient.getService()::getAccostChatPop);
    }

    public BuyChatTimesPopup(Activity activity, String productType, OfferRequest offerRequest) {
        super(activity);
        this.activity = activity;
        this.productType = productType;
        this.offerRequest = offerRequest;
        setBackgroundColor(Color.parseColor("#f2000000"));
        tvTitle = findViewById(R.id.tv_pop_buy_chat_times_title);
        productAdapter = new VisitPAdapter(null);
        RecyclerView rvProducts = findViewById(R.id.rlv_pop_buy_chat_times);
        // Three products per row.
        rvProducts.setLayoutManager(new GridLayoutManager(activity, 3));
        rvProducts.setAdapter(productAdapter);
        // A tap only moves the selection; nothing is bought until the buy button is pressed.
        productAdapter.setOnItemClickListener((adapter, view, position) -> productAdapter.setSelectedPosition(position));
        findViewById(R.id.tv_pop_buy_chat_times_buy).setOnClickListener(v -> buy());
        findViewById(R.id.iv_pop_buy_chat_times_close).setOnClickListener(v -> dismiss());
        // The repository comes from the application object and outlives this popup, which is why
        // the observer is removed in onDismiss.
        purchaseRepository = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;
        // If the activity is not a LifecycleOwner, no observer is added, so a finished purchase
        // does not close the popup.
        if (activity instanceof LifecycleOwner) {
            purchaseRepository.getPayResult().observe((LifecycleOwner) activity, payObserver);
        }
        // Sent only after the views and the adapter that the reply fills exist.
        requestProducts();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_buy_chat_times_layout);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // This step is needed because the LiveData observation is tied to the activity's
        // lifecycle, not the popup's. Without it, a dismissed popup would keep getting results
        // until the activity is destroyed.
        purchaseRepository.getPayResult().removeObserver(payObserver);
    }

    private void onPayResult(HashMap<String, String> payParams) {
        // Only a result with this popup's type closes it. A BOMBMSG popup stays open when an
        // ACCOSTCHAT purchase finishes.
        if (productType.equals(payParams.get("productType"))) {
            dismiss();
        }
    }

    private void requestProducts() {
        HashMap<String, String> map = new HashMap<>();
        // Login values come from preferences; an empty one is left out of the body rather than
        // sent blank.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        // The network work runs on the io scheduler, and the reply is handled on the main thread,
        // where the views can be changed.
        offerRequest.request(ApiClient.createBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<? extends AccostChatBean>>() {
                    @Override
                    public void onNext(ResultResponse<? extends AccostChatBean> response) {
                        // Any code other than CODE_SUCCESS goes to serviceException with the
                        // server's message, and the popup is never shown.
                        if (response.code != ExceptionUtils.CODE_SUCCESS) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                            return;
                        }
                        // A success reply without data, or with a missing or empty product list,
                        // leaves the popup hidden.
                        if (response.data != null && response.data.getProducts() != null
                                && !response.data.getProducts().isEmpty()) {
                            showProducts(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures also leave the popup hidden.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showProducts(AccostChatBean data) {
        tvTitle.setText(data.getTitle());
        List<VisitPopBean.ProductsBean> products = data.getProducts();
        // Cleared first, so a second reply does not add to the ids of the first one.
        productIds.clear();
        // The first product is chosen by default. If several are checked, the last one wins:
        // checked flags false, true, true select index 2.
        int selected = 0;
        for (int i = 0; i < products.size(); i++) {
            productIds.add(products.get(i).getProductId());
            if (products.get(i).isChecked()) {
                selected = i;
            }
        }
        productAdapter.setNewData(products);
        // Set after setNewData, so the position refers to the new list.
        productAdapter.setSelectedPosition(selected);
        // The popup shows only after the data is in, so it never appears empty.
        showPopupWindow();
    }

    private void buy() {
        // If the position does not point at an item, getItem gives null and buy does nothing.
        int position = productAdapter.getSelectedPosition();
        VisitPopBean.ProductsBean item = productAdapter.getItem(position);
        if (item == null) {
            return;
        }
        HashMap<String, String> payParams = new HashMap<>();
        payParams.put("productId", item.getProductId());
        payParams.put("productType", productType);
        payParams.put("payAmount", item.getAmount());
        payParams.put("payProductType", productType);
        // The position and productIds go along so that PayPopupWindow knows the chosen index among
        // all offered ids. inapp is the Google Play billing type for one-time products, as opposed
        // to subscriptions.
        new PayPopupWindow(activity, payParams, position, "inapp", productIds);
    }
}
