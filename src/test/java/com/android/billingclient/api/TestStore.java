package com.android.billingclient.api;

/** Test-side switches of the billing stand-in's store (which answers unpaid by default). */
public final class TestStore {

    private TestStore() {
    }

    /** The user owns an acknowledged purchase of the catalogue's sku (of its catalogue type). */
    public static void ownPurchase(String sku) {
        for (SkuDetails details : BillingClient.catalogue()) {
            if (details.getSku().equals(sku)) {
                BillingClient.own(sku, details.type, true);
                return;
            }
        }
        throw new IllegalArgumentException("Not in the billing catalogue: " + sku);
    }

    /** Billing flows complete their purchase instead of being cancelled. */
    public static void allowPurchases() {
        BillingClient.purchasesAllowed = true;
    }

    /** Back to the unpaid store: nothing owned, purchases cancelled. */
    public static void reset() {
        synchronized (BillingClient.owned) {
            BillingClient.owned.clear();
        }
        BillingClient.purchasesAllowed = false;
    }
}
