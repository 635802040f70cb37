// Stand-in for Play Billing's BillingClient (com.android.billingclient:billing): no Play Store here, so it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /** For tests only: when set, launchBillingFlow answers this response code (OK completes a purchase). Main code never sets it. */
    public static Integer testPurchaseResult;

    /** For tests only: when true, a completed purchase stays pending (awaiting payment) and cannot be consumed. */
    public static boolean testPurchasePending;

    private static final List<String> CATALOGUE = Arrays.asList("buy5min", "buy21min", "buy55min");

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Nothing is recorded here and build() checks nothing, while Play Billing's build() throws
         * when enablePendingPurchases was not called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * Only ids in CATALOGUE are found, the product type is ignored, and no prices or offers are
     * returned; Play Billing looks the products up in the store.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            if (CATALOGUE.contains(product.productId)) {
                found.add(new ProductDetails(product.productId));
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * Lists only unconsumed purchases made through this client object and ignores the product
     * type; Play Billing returns the account's owned purchases from the store.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> result = new ArrayList<>(owned);
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Integer code = testPurchaseResult;
        List<Purchase> purchases = null;
        if (code == null) {
            code = BillingResponseCode.USER_CANCELED;
        } else if (code == BillingResponseCode.OK) {
            purchases = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
                purchases.add(new Purchase(Collections.singletonList(p.productDetails.getProductId()),
                        UUID.randomUUID().toString(), "GPA." + UUID.randomUUID(), testPurchasePending));
            }
            owned.addAll(purchases);
        }
        BillingResult result = new BillingResult(code, "");
        List<Purchase> delivered = purchases;
        if (listener != null) {
            handler.post(() -> listener.onPurchasesUpdated(result, delivered));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    code = BillingResponseCode.DEVELOPER_ERROR;
                    break;
                }
                owned.remove(purchase);
                code = BillingResponseCode.OK;
                break;
            }
        }
        BillingResult result = new BillingResult(code, "");
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }
}
