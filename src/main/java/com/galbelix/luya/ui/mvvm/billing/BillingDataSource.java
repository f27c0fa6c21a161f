/*
 * Runs the app's one Play Billing client and carries one purchase at a time from launch to Play's
 * answer. launchBillingFlow stores the caller's listener and connects if the client is not ready.
 * queryAndLaunch then fetches the product details, and for a replacement also the owned purchase's
 * token, before launch opens the Play flow on the main thread. Play's answer arrives in
 * onPurchasesUpdated, which hands each completed purchase to the stored listener. Every failure
 * path ends in fail, which clears the listener, and finishPurchase is a separate step the caller
 * runs after its own check.
 */
package com.galbelix.luya.ui.mvvm.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's one Google Play Billing client (TrivialDrive layout): it connects when the observed
 * screen is created, looks up the product details, launches the billing flow for an activity and
 * reports what Play answers to the listener of that flow. It marks nothing as paid itself.
 */
public class BillingDataSource implements DefaultLifecycleObserver, PurchasesUpdatedListener {

    private static final String TAG = "TrivialDrive:Billing";

    /**
     * volatile, so that a thread passing the unlocked check in getInstance sees a fully built
     * instance.
     */
    private static volatile BillingDataSource instance;

    /**
     * Told how the one running billing flow ended.
     */
    public interface PurchaseListener {

        /**
         * Play reports the purchase as bought. It still has to be verified before it counts.
         */
        void onPurchased(Purchase purchase);

        /**
         * responseCode is a BillingResponseCode, and message is Play's debug message or a short
         * local text. This is called only through fail, which clears the listener first, so one
         * listener hears at most one failure.
         */
        void onPurchaseFailed(int responseCode, String message);
    }

    /**
     * Built once with this object as its PurchasesUpdatedListener, so the result of every flow,
     * whoever launched it, arrives in onPurchasesUpdated.
     */
    private final BillingClient billingClient;

    /**
     * Launching a flow and calling the listener are both posted here, so they run on the main
     * thread whatever thread the billing callback ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Play runs one billing flow at a time, so one listener is kept.
     */
    private PurchaseListener purchaseListener;

    /**
     * Holds the Application, not an activity. Because pending purchases are enabled, Play can
     * report purchases that are not yet paid, which is why onPurchasesUpdated checks the purchase
     * state.
     */
    private BillingDataSource(Application application) {
        billingClient = BillingClient.newBuilder(application)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two clients. Only the first
     * caller's application is used; later arguments are ignored.
     */
    public static BillingDataSource getInstance(Application application) {
        if (instance == null) {
            synchronized (BillingDataSource.class) {
                if (instance == null) {
                    instance = new BillingDataSource(application);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Connects early so that a later launchBillingFlow usually finds the client ready. The
        // result here is only logged, and a failed setup or a disconnect is not retried;
        // launchBillingFlow connects again on its own whenever isReady is false.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Log.d(TAG, "setup finished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "service disconnected");
                }
            });
        }
    }

    /**
     * Connects if needed, looks up productIds of productType ("inapp" or "subs") and launches the
     * flow for productId. With an oldProductId the owned subscription of that product is replaced.
     * The order id goes with the purchase as its obfuscated profile id.
     */
    public void launchBillingFlow(final Activity activity, final List<String> productIds, final String productId,
                                  final String productType, final String payOrderId, final String oldProductId,
                                  final PurchaseListener listener) {
        // Stored before connecting so that a connection failure also reaches this caller. A second
        // call before the first flow ends replaces the earlier listener, which then hears nothing
        // more.
        purchaseListener = listener;
        if (billingClient.isReady()) {
            queryAndLaunch(activity, productIds, productId, productType, payOrderId, oldProductId);
            return;
        }
        // Only an OK setup goes on to the product query; any other setup code becomes a failure
        // for the stored listener.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAndLaunch(activity, productIds, productId, productType, payOrderId, oldProductId);
                } else {
                    fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost service during this attempt is reported as a failure; no reconnect is
                // tried.
                fail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "billing service disconnected");
            }
        });
    }

    /**
     * Asks for the details of every id in productIds, all with the one productType, and then picks
     * out productId. If productId is not among the answers, the flow fails with ITEM_UNAVAILABLE.
     * For example, productIds ["a","b"] with productId "c" never reaches launch.
     */
    private void queryAndLaunch(final Activity activity, List<String> productIds, final String productId,
                                final String productType, final String payOrderId, final String oldProductId) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, detailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
                return;
            }
            ProductDetails details = null;
            // A linear search by id; the first match wins.
            for (ProductDetails d : detailsList) {
                if (d.getProductId().equals(productId)) {
                    details = d;
                    break;
                }
            }
            if (details == null) {
                fail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "no product details for " + productId);
                return;
            }
            final ProductDetails productDetails = details;
            // No product to replace, so launch at once without a purchase token.
            if (oldProductId == null) {
                mainHandler.post(() -> launch(activity, productDetails, payOrderId, null));
                return;
            }
            // Looks through the user's owned purchases of the same type for the one that holds
            // oldProductId. If none holds it, token stays null and launch starts an ordinary
            // purchase with no replacement.
            QueryPurchasesParams purchasesParams = QueryPurchasesParams.newBuilder().setProductType(productType).build();
            billingClient.queryPurchasesAsync(purchasesParams, (purchasesResult, purchases) -> {
                String oldPurchaseToken = null;
                for (Purchase purchase : purchases) {
                    // A purchase can list several products; the first purchase that contains
                    // oldProductId supplies the token.
                    if (purchase.getProducts().contains(oldProductId)) {
                        oldPurchaseToken = purchase.getPurchaseToken();
                        break;
                    }
                }
                final String token = oldPurchaseToken;
                mainHandler.post(() -> launch(activity, productDetails, payOrderId, token));
            });
        });
    }

    private void launch(Activity activity, ProductDetails productDetails, String payOrderId, String oldPurchaseToken) {
        // Exactly one product per flow. In-app products have no subscription offer details, so
        // they are bought without an offer token.
        BillingFlowParams.ProductDetailsParams.Builder productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // A subscription is bought through one of its offers; the first is its base plan.
        if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            productParams.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productParams.build()));
        // With a null order id, no profile id is attached to the purchase.
        if (payOrderId != null) {
            flowParams.setObfuscatedProfileId(payOrderId);
        }
        if (oldPurchaseToken != null) {
            // IMMEDIATE_WITH_TIME_PRORATION switches the plan at once and credits the unused time
            // of the old one toward the new plan.
            flowParams.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                    .build());
        }
        // The returned result only says whether the flow could be shown; the purchase itself is
        // reported later in onPurchasesUpdated.
        BillingResult result = billingClient.launchBillingFlow(activity, flowParams.build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(result.getResponseCode(), result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // Any code other than OK, USER_CANCELED included, goes to fail and clears the listener. An
        // OK answer with a null list ends quietly.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            fail(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // A pending purchase (paid later, in a shop) is not bought yet.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                Log.d(TAG, "purchase not completed: " + purchase.getProducts() + " state " + purchase.getPurchaseState());
                continue;
            }
            // The listener is read once into a local, so the posted call goes to the listener
            // current at this moment even if launchBillingFlow replaces it before the post runs. A
            // success does not clear the listener.
            final PurchaseListener listener = purchaseListener;
            if (listener != null) {
                mainHandler.post(() -> listener.onPurchased(purchase));
            }
        }
    }

    /**
     * Once the server has granted a purchase: an in-app product is consumed, so it can be bought
     * again; a subscription is acknowledged. Until then Play refunds it after three days.
     */
    public void finishPurchase(Purchase purchase, String productType) {
        // Only a productType equal to INAPP is consumed, and consuming also counts as
        // acknowledging it. Any other value, null included, takes the acknowledge branch, which
        // skips purchases already acknowledged. Both results are only logged.
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> Log.d(TAG, "consumed: " + result.getResponseCode()));
        } else if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    result -> Log.d(TAG, "acknowledged: " + result.getResponseCode()));
        }
    }

    private void fail(final int responseCode, final String message) {
        Log.w(TAG, "billing failed: " + responseCode + " " + message);
        // The listener is taken and cleared before posting. So if setup fails and a disconnect
        // follows, only the first failure reaches the listener; the second is only logged.
        final PurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchaseFailed(responseCode, message));
        }
    }
}
