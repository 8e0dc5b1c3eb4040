// Stand-in for Play Billing's PurchaseHistoryResponseListener: hears the answer of queryPurchaseHistoryAsync.
package com.android.billingclient.api;

import java.util.List;

/** The stand-in reports history records as Purchase objects. */
public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List<Purchase> purchaseHistoryRecordList);
}
