// Stand-in for Play Billing's Purchase (com.android.billingclient:billing).
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final List<String> products;
    private final String purchaseToken;
    private final String orderId;
    private final boolean pending;

    Purchase(List<String> products, String purchaseToken, String orderId, boolean pending) {
        this.pending = pending;
        this.products = products;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return pending ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    /**
     * Always false here; Play Billing reports the purchase's real acknowledgement state.
     */
    public boolean isAcknowledged() {
        return false;
    }
}
