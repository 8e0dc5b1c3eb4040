/*
 * Runs the subscription screen on the Play Billing client. On creation it connects and checks
 * existing subscription purchases, then queries details for the single subscription product and
 * pushes them into the hosted fragment. The fragment's subscribe callback starts the billing flow
 * with the cached details. Completed purchases arrive through onPurchasesUpdated, are acknowledged
 * in a coroutine, and set the premium flag in shared preferences and in MyApplication before
 * navigating to the main activity. skuDO and subscriptionInfo are filled only after the details
 * query succeeds, so a subscribe tap before then only reports an analytics event.
 */
package com.mireren.sarit.boolboxapp.sub

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.navigation.Navigation
import androidx.navigation.navArgs
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.mireren.sarit.boolboxapp.MainActivityArgs
import com.mireren.sarit.boolboxapp.MyApplication
import com.mireren.sarit.boolboxapp.R
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class SubscriptionActivity : AppCompatActivity(), IOnSubscribeClick, PurchasesUpdatedListener {

    private lateinit var billingClient: BillingClient
    private val skuList: MutableList<String> =
        ArrayList()
    /**
     * The only product id put into skuList; both the details results and incoming purchases are
     * matched against it.
     */
    private var sku = "premium_access"
    /**
     * Stays null until loadAllSkus finds a details entry whose sku equals sku; onShowSubscription
     * needs it to launch the flow.
     */
    private var skuDO: SkuDetails? = null
    private var isUserHasSubscription = false

    private lateinit var sharedPrefs: SharedPreferences
    private var subscriptionInfo: SubModel? = null

    val args: SubscriptionActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subscription)

        // Mode 0 is Context.MODE_PRIVATE; the "premium" boolean in this file is written only by
        // the billing callbacks below.
        sharedPrefs = applicationContext.getSharedPreferences("premium_prefs", 0)

        // Must run before setupBilling, because loadAllSkus sends skuList as the list of ids to
        // query.
        skuList.add(sku)

        setupBilling()
    }

    private fun setupBilling() {
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    val subscriptionPurchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    val allPurchases = subscriptionPurchases.purchasesList
                    // Only a null or empty subscription list clears the premium flag; a non-empty
                    // list leaves the stored flag and status as they were, since nothing here sets
                    // them true.
                    if (allPurchases == null || allPurchases.isEmpty()) {
                        isUserHasSubscription = false
                        MyApplication.setSubStatus(isUserHasSubscription)
                        sharedPrefs.edit { putBoolean("premium", false) }
                    }
                    // Product details are loaded only when this history query returns OK with a
                    // non-null list; any other outcome leaves skuDO null.
                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                            loadAllSkus()
                        }
                    }
                }
            }

            // Disconnection is not handled; loadAllSkus checks isReady, so its query is skipped
            // while the client is not connected.
            override fun onBillingServiceDisconnected() {
            }
        }
        )
    }

    private fun loadAllSkus() {
        if (billingClient.isReady) {
            val params: SkuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            billingClient.querySkuDetailsAsync(
                params
            ) { billingResult, skuDetailsList ->
                // Process the result.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A non-OK response does nothing, while OK with no entries is reported to
                    // analytics below.
                    if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {

                        // If several entries carried the same sku, the last one would win for both
                        // subscriptionInfo and skuDO.
                        skuDetailsList.forEach { skuDetails ->
                            if (skuDetails.sku == sku) {
                                subscriptionInfo = SubModel(skuDetails.title, skuDetails.freeTrialPeriod,
                                    skuDetails.price, skuDetails.description)
                                updateFragmentView()
                                skuDO = skuDetails
                            }
                        }

                    } else {
                        // Records whether the list was null or merely empty, adding its size (0)
                        // in the empty case.
                        val map: MutableMap<String, Any> = HashMap()
                        if (skuDetailsList == null) {
                            map["p1"] = "null"
                        } else {
                            map["p1"] = "not null"
                            map["p1.size"] = skuDetailsList.size
                        }
                        YandexMetrica.reportEvent("onSkuDetailsResponse p1 is empty or null", map)
                    }
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Cancelled or failed flows arrive with a non-OK code and are ignored.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                handlePurchase(purchase)
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {

        if (purchase.sku == sku) {

            // Acknowledgement runs only for a completed, not yet acknowledged purchase; the steps
            // after this block run for every purchase matching sku, whatever its state.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {

                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)

                // acknowledgePurchase is the suspending billing KTX extension, so it needs a
                // coroutine to run in.
                GlobalScope.launch {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
            }

            sharedPrefs.edit { putBoolean("premium", true) }
            isUserHasSubscription = true
            MyApplication.setSubStatus(isUserHasSubscription)
            val mainActivityArgs = MainActivityArgs(
                sub = true,
            ).toBundle()

            // Leaves the subscription screen for the main activity, passing sub = true as its
            // navigation argument.
            Navigation.findNavController(this,
                R.id.subscriptionFragmentContainer).navigate(R.id.action_subscriptionFragment_to_mainActivity, mainActivityArgs)
        }
    }

    private fun updateFragmentView() {
        val info = subscriptionInfo
        if (info != null) {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.subscriptionFragmentContainer)
            // Expects the nav host's first child fragment to be a SubscriptionFragment; first()
            // throws on an empty list, and a null result fails the cast.
            val fragment = navHostFragment?.childFragmentManager?.fragments?.first()
            (fragment as SubscriptionFragment).apply {
                updateView(info)
            }
        }
    }

    /**
     * Called from the fragment's subscribe action through IOnSubscribeClick.
     */
    override fun onShowSubscription() {
        val skuDetails = skuDO
        val map: MutableMap<String, Any> = HashMap()
        if (skuDetails != null) {
            launchBillingFlow(skuDetails)
        } else {
            map["skuDO"] = "null"
            val info = subscriptionInfo
            if (info == null) {
                map["subscriptionInfo"] = "null"
            } else {
                // The whole SubModel goes into the event map; its Serializable fields are plain
                // strings.
                map["subscriptionInfo"] = info
            }
            YandexMetrica.reportEvent("skuDO is null", map)
        }
    }

    private fun launchBillingFlow(skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        billingClient.launchBillingFlow(this, flowParams)
    }

    /**
     * Holds the display strings taken from SkuDetails; period carries the free-trial period, not
     * the billing period.
     */
    data class SubModel(
        val title: String,
        val period: String,
        val price: String,
        val description: String
    ) : Serializable
}
