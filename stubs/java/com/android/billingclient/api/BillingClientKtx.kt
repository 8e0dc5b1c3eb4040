// Stand-in for the Play Billing ktx extension: acknowledgePurchase as a suspending call.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Suspends until the listener-based acknowledgePurchase answers (on the main thread). */
suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    suspendCoroutine { continuation ->
        acknowledgePurchase(params, AcknowledgePurchaseResponseListener { result ->
            continuation.resume(result)
        })
    }
