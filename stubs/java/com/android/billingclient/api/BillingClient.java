// Stand-in for Play Billing's BillingClient: a local store that sells its catalogue file and answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Like the real service, every asynchronous answer is posted to the main thread, never given
 * inside the call. The user owns nothing and every billing flow is cancelled, unless test code
 * (through the package-private hooks below) owns purchases or allows purchases.
 */
public final class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    static final String CATALOGUE = "/billing-catalogue.json";

    /** Test hook: the purchases the user owns; guarded by itself. */
    static final List<Purchase> owned = new ArrayList<>();
    /** Test hook: when true, a billing flow completes its purchase instead of being cancelled. */
    static volatile boolean purchasesAllowed;
    private static int tokens;

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The owned purchases of the type, at once (the real call reads a local cache too). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(ownedOfType(skuType));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener historyListener) {
        List<Purchase> history = ownedOfType(skuType);
        post(() -> historyListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), history));
    }

    /** Answers the catalogue entries whose sku is asked for and whose type matches. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue()) {
            if (params.skusList.contains(details.getSku()) && details.type.equals(params.skuType)) {
                found.add(details);
            }
        }
        post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * The flow is launched (OK); its end reaches the PurchasesUpdatedListener: USER_CANCELED with
     * no purchases, or, when test code allowed purchases, OK with a new unacknowledged purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (purchasesAllowed) {
            SkuDetails details = params.skuDetails;
            Purchase purchase = own(details.getSku(), details.type, false);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought));
        } else {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /** Marks the owned purchase with the token acknowledged; may be called from any thread. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        synchronized (owned) {
            for (int i = 0; i < owned.size(); i++) {
                Purchase p = owned.get(i);
                if (p.getPurchaseToken().equals(params.purchaseToken)) {
                    owned.set(i, new Purchase(p.getSku(), p.skuType, p.getPurchaseState(), p.getPurchaseToken(), true));
                }
            }
        }
        post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    /** Adds a purchased item of the sku to the owned list and returns it. */
    static Purchase own(String sku, String skuType, boolean acknowledged) {
        synchronized (owned) {
            tokens++;
            Purchase purchase = new Purchase(sku, skuType, Purchase.PurchaseState.PURCHASED,
                    "token-" + sku + "-" + tokens, acknowledged);
            owned.add(purchase);
            return purchase;
        }
    }

    /** The products of the catalogue file on the class path. */
    static List<SkuDetails> catalogue() {
        try (InputStream in = BillingClient.class.getResourceAsStream(CATALOGUE)) {
            if (in == null) {
                throw new IllegalStateException(CATALOGUE + " is not on the class path");
            }
            SkuDetails[] all = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), SkuDetails[].class);
            return Arrays.asList(all);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + CATALOGUE, e);
        }
    }

    private static List<Purchase> ownedOfType(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase p : owned) {
                if (p.skuType.equals(skuType)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
