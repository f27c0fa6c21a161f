/*
 * Ties a purchase screen to BillingDataSource and to the server. purchase starts the Play flow
 * with a listener bound to one order. That listener checks that the purchase holds the order's
 * product and passes it to verifyPurchase, which sends the Play order data and the stored login
 * ids to the server. Only on the server's yes is the purchase finished with Play and the order's
 * parameters published on payResult; every other outcome leaves the purchase unfinished and
 * publishes nothing.
 */
package com.galbelix.luya.ui.mvvm.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.R;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData;
import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import observer.ResponseObserver;
import oc.ApiClient;
import io.reactivex.schedulers.Schedulers;
import toast.ToastUtils;
import util.AppPreferences;

/**
 * The app's purchases over BillingDataSource: a purchase Play reports counts only after the
 * server has verified it (LuyaApi.notifyGoogleClient); then the order's parameters are published
 * on the pay result, which gives an observer only what is published after it starts observing.
 */
public class PurchaseRepository {

    private static final String TAG = "TrivialDrive:Repository";

    private final BillingDataSource billingDataSource;

    private final Application application;

    private final UnPeekLiveData<HashMap<String, String>> payResult = new UnPeekLiveData<>();

    public PurchaseRepository(BillingDataSource billingDataSource, Application application) {
        this.billingDataSource = billingDataSource;
        this.application = application;
    }

    /**
     * The parameters of each verified order (productId, productType ...).
     */
    public ProtectedUnPeekLiveData<HashMap<String, String>> getPayResult() {
        return payResult;
    }

    /**
     * Handing this to a lifecycle makes the billing client connect when that owner is created.
     */
    public LifecycleObserver getLifecycleObserver() {
        return billingDataSource;
    }

    /**
     * Buys sku (one of skuList) for the server order payOrderId. payMode is the Play product type,
     * "inapp" or "subs"; originalProductId is the subscription being replaced, or null. A failed or
     * cancelled flow publishes nothing.
     */
    public void purchase(Activity activity, List<String> skuList, final String sku, final String payOrderId,
                         final HashMap<String, String> payParams, final String payMode, String originalProductId) {
        // payMode becomes the product type of the query, and payOrderId becomes the purchase's
        // profile id.
        billingDataSource.launchBillingFlow(activity, skuList, sku, payMode, payOrderId, originalProductId,
                new BillingDataSource.PurchaseListener() {
                    @Override
                    public void onPurchased(Purchase purchase) {
                        // Play can report a purchase of another product to the same listener; such
                        // a purchase is logged and never verified or finished.
                        if (!purchase.getProducts().contains(sku)) {
                            Log.w(TAG, "purchase of " + purchase.getProducts() + " is not the order's " + sku);
                            return;
                        }
                        verifyPurchase(purchase, sku, payOrderId, payParams, payMode);
                    }

                    @Override
                    public void onPurchaseFailed(int responseCode, String message) {
                        Log.w(TAG, "not paid: " + responseCode + " " + message + " order " + payOrderId);
                        // A user cancel passes silently, but every other code shows the failure
                        // toast, including ITEM_UNAVAILABLE for a product the query did not find.
                        if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                            ToastUtils.show(application.getString(R.string.payment_failed));
                        }
                    }
                });
    }

    private void verifyPurchase(final Purchase purchase, String sku, String payOrderId,
                                final HashMap<String, String> payParams, final String payMode) {
        HashMap<String, String> params = new HashMap<>();
        // The login ids go into the request only when they are stored and non-empty.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        params.put("payOrderId", payOrderId);
        params.put("productId", sku);
        // The Play order id, purchase token and package name are what the server needs to look the
        // purchase up with Play.
        params.put("orderId", purchase.getOrderId());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("packageName", purchase.getPackageName());
        ApiClient.getService().notifyGoogleClient(ApiClient.createBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<Boolean>>() {
                    @Override
                    public void onNext(ResultResponse<Boolean> response) {
                        // Only code 100 with data exactly TRUE counts; null or false data takes
                        // the failure branch. The purchase is finished before publishing, and a
                        // copy of payParams is published, so later changes by the caller do not
                        // alter the value observers get.
                        if (response.code == 100 && Boolean.TRUE.equals(response.data)) {
                            billingDataSource.finishPurchase(purchase, payMode);
                            payResult.setValue(new HashMap<>(payParams));
                        } else {
                            Log.w(TAG, "server did not verify order " + payParams + ": " + response.code + " " + response.msg);
                            // The purchase stays neither consumed nor acknowledged, and the screen
                            // gets no pay result.
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse error also leaves the purchase unfinished and
                        // publishes nothing.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
