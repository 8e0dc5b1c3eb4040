/*
 * Runs the launch screen. It restores the last stored subscription flag, then asks Google Play
 * Billing for subscription purchases. If any exist, it marks the app subscribed and navigates to
 * the main activity. If none exist, or billing fails or disconnects, it stores false, runs the ad
 * consent check and, if the restored flag had been true, loads ads. Ads are tried from the shared
 * AdsContainer (app-open, then interstitial, then a StartApp ad) before goToSub moves to the
 * subscription screen, while sub, the stored key and MyApplication's status are kept in step along
 * the way.
 */
package com.mireren.sarit.boolboxapp.splash

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.mireren.sarit.boolboxapp.MainActivityArgs
import com.mireren.sarit.boolboxapp.MyApplication
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.databinding.ActivitySplashBinding
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivityArgs
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.startapp.sdk.adsbase.StartAppAd
import java.net.MalformedURLException
import java.net.URL

/**
 * Name of the preferences file, and below it the Boolean key inside that file that keeps the
 * subscription state between launches.
 */
private const val APP_PREFS = "premium_prefs"

private const val APP_PREFS_SUB = "premium"

class SplashActivity : AppCompatActivity(), PurchasesUpdatedListener {

    private lateinit var billingClient: BillingClient
    /**
     * False until checkSub finds a stored value or billing answers. noSub and goToSub both branch
     * on it.
     */
    var sub = false
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Assigned only in displayConsentForm, so reading it before a form has been built throws, as
     * it is lateinit.
     */
    private lateinit var consentForm: ConsentForm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefs = applicationContext.getSharedPreferences(
            APP_PREFS, Context.MODE_PRIVATE)
        // Must run after sharedPrefs is assigned above and before setupBilling, whose callbacks
        // overwrite sub. noSub depends on sub still holding the restored value.
        checkSub()
        val binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupBilling()
    }

    private fun checkSub() {
        // With no stored key, sub stays false and MyApplication is left untouched here.
        if (sharedPrefs.contains(APP_PREFS_SUB)) {
            sub = sharedPrefs.getBoolean(APP_PREFS_SUB, false)
            MyApplication.setSubStatus(sub)
        }
    }

    /**
     * Records the consent status with the consent SDK: true means personalized and false means
     * non-personalized. loadInter later reads this status to decide whether its ad request carries
     * the non-personalized extra.
     */
    private fun setupAds(access: Boolean) {
        if (access) {
            ConsentInformation.getInstance(this)
                .setConsentStatus(
                    ConsentStatus.PERSONALIZED,
                    "programmatic"
                )
        } else {
            ConsentInformation.getInstance(this)
                .setConsentStatus(
                    ConsentStatus.NON_PERSONALIZED,
                    "programmatic"
                )
        }
    }

    private fun setupBilling() {
        // The billing library requires enablePendingPurchases before build(). This activity is
        // passed as the purchase listener.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build()
        billingClient.startConnection(object : BillingClientStateListener {
            // A dropped connection is handled as no subscription, so the splash still goes on to
            // the consent and ad flow.
            override fun onBillingServiceDisconnected() {
                noSub()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==
                    BillingClient.BillingResponseCode.OK) {
                    // Only the SUBS query decides the outcome. Any returned purchase counts as
                    // subscribed, and a null or empty list counts as not subscribed.
                    val results =
                        billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                    billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    if (results.purchasesList.isNullOrEmpty()) {
                        noSub()
                    } else {
                        withSub()
                    }
                } else {
                    noSub()
                }
            }
        })
    }

    /**
     * Stores false so the next launch's checkSub starts unsubscribed, then continues into the
     * consent and ads flow. A stored subscription made AppOpenManager skip the splash's ads, so they
     * are loaded here instead.
     */
    private fun noSub() {
        // Taken before sub is reset, because at this point sub still holds the value checkSub
        // restored at startup.
        val adsSkipped = sub
        sub = false
        MyApplication.setSubStatus(false)
        val editor = sharedPrefs.edit()
        editor.putBoolean(APP_PREFS_SUB, false)
        editor.apply()
        checkConsentAndSetupAds()
        if (adsSkipped) {
            loadAds()
        }
    }

    private fun checkConsentAndSetupAds() {
        val consentInfo =
            ConsentInformation.getInstance(this)
        // The consent SDK is queried with the single publisher id held in resources.
        val publisherIds =
            arrayOf(resources.getString(R.string.publisher_id))

        val consentInfoUpdateListener =
            object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    when (consentStatus) {
                        // UNKNOWN shows the form only when the request location is in the EEA or
                        // cannot be determined. Elsewhere, personalized ads are set without
                        // asking.
                        ConsentStatus.UNKNOWN -> {
                            if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                                displayConsentForm()
                            } else {
                                setupAds(true)
                            }
                        }
                        ConsentStatus.NON_PERSONALIZED -> {
                            setupAds(false)
                        }
                        ConsentStatus.PERSONALIZED -> {
                            setupAds(true)
                        }
                    }
                }

                // If the consent info cannot be fetched, the status falls back to
                // non-personalized.
                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                    ConsentInformation.getInstance(baseContext)
                        .setConsentStatus(
                            ConsentStatus.NON_PERSONALIZED,
                            "programmatic"
                        )
                    setupAds(false)
                }
            }

        consentInfo.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener)
    }

    /**
     * The privacy policy address from resources becomes the link shown in the consent form.
     */
    private fun getPrivacyUrl(): URL {
        var url: URL? = null
        try {
            url = URL(resources.getString(R.string.privacy_url))
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return url!!
    }

    /**
     * The listener reads consentForm, so it must be assigned before load() is called, as it is just
     * above.
     */
    private fun displayConsentForm() {
        val builder =
            ConsentForm.Builder(this, getPrivacyUrl())
        // The form offers both personalized and non-personalized choices but no ad-free option,
        // and userPrefersAdFree is not read.
        consentForm = builder.withListener(object : ConsentFormListener() {
            override fun onConsentFormClosed(
                consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?
            ) {
                // A null status, or any status other than PERSONALIZED (UNKNOWN included), is
                // stored as non-personalized.
                if (consentStatus == ConsentStatus.PERSONALIZED) {
                    setupAds(true)
                } else {
                    setupAds(false)
                }
            }

            override fun onConsentFormLoaded() {
                consentForm.show()
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build()
        consentForm.load()
    }

    fun loadAds() {
        // Loads Interstitial Ad
        loadInter()
    }

    private fun withSub() {
        sub = true
        MyApplication.setSubStatus(true)
        // The subscription flag goes to the main activity as a navigation argument. The controller
        // comes from the fragment in the splash container, and the cast throws if that fragment is
        // not a NavHostFragment.
        val args = MainActivityArgs(sub)
        val bundle = args.toBundle()
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.splashFragmentContainer)
        val navController = (navHostFragment as NavHostFragment).navController
        navController.navigate(R.id.action_splashFragment_to_mainActivity2, bundle)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
    }

    fun goToSub() {
        // Both branches open the subscription screen and differ only in the argument, which is the
        // inverse of sub: subscribed passes false, and not subscribed passes true.
        if (sub) {
            val args = SubscriptionActivityArgs(false)
            val bundle = args.toBundle()
            Navigation.findNavController(this, R.id.splashFragmentContainer).navigate(
                R.id.action_splashFragment_to_subscriptionActivity, bundle)
        } else {
            val args = SubscriptionActivityArgs(true)
            val bundle = args.toBundle()
            Navigation.findNavController(this, R.id.splashFragmentContainer).navigate(
                R.id.action_splashFragment_to_subscriptionActivity, bundle)
        }
    }

    /**
     * If an interstitial is already held, the ads held are shown at once, so a second load is never
     * started on top of it.
     */
    fun loadInter() {
        if (AdsContainer.isInterAvailable()) {
            showAdAndNavigate()
            return
        }
        // When the stored consent is non-personalized, the plain request is replaced by one
        // carrying the npa=1 extra for the AdMob adapter, which asks for non-personalized ads.
        var adRequest = AdRequest.Builder().build()
        val consentInformation = ConsentInformation.getInstance(this)
        if (consentInformation.consentStatus == ConsentStatus.NON_PERSONALIZED) {
            adRequest = AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter::class.java,
                getNonPersonalizedAdsBundle()).build()
        }
        InterstitialAd.load(this,
            getString(R.string.interstitial_ad), adRequest, object : InterstitialAdLoadCallback() {
                // Load success and failure both go on to showAdAndNavigate, so navigation never
                // waits on the interstitial. A failure clears the container so that the app-open
                // or StartApp branch is taken.
                override fun onAdLoaded(ad: InterstitialAd) {
                    AdsContainer.interstitialAd = ad
                    showAdAndNavigate()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AdsContainer.interstitialAd = null
                    showAdAndNavigate()
                }
            })
    }

    private fun getNonPersonalizedAdsBundle(): Bundle {
        val extras = Bundle()
        extras.putString("npa", "1")
        return extras
    }

    /**
     * Picks one ad in order: a held app-open ad, else a held interstitial, else a StartApp ad.
     * With an app-open ad, goToSub waits for its dismissal or its failure to show. In the other
     * branches, goToSub runs right after show() is called, without waiting for the ad to close.
     */
    private fun showAdAndNavigate() {
        if(AdsContainer.isOpenAvailable()) {
            AdsContainer.appOpenAd!!.setFullScreenContentCallback(
                object : FullScreenContentCallback() {
                    // Clears the used ad and the showing flag, starts loading the next app-open ad
                    // into the container, then navigates.
                    override fun onAdDismissedFullScreenContent() {
                        AdsContainer.appOpenAd = null
                        AdsContainer.showingAd = false
                        AdsContainer.loadOpenAd(this@SplashActivity, getString(R.string.app_open_ad))
                        goToSub()
                    }

                    // If the app-open ad cannot be shown, the same interstitial-then-StartApp
                    // fallback as the branches below runs. Here too, navigation follows right
                    // after show().
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        AdsContainer.appOpenAd = null
                        if(AdsContainer.isInterAvailable()) {
                            AdsContainer.interstitialAd!!.setFullScreenContentCallback(
                                object : FullScreenContentCallback() {
                                    override fun onAdDismissedFullScreenContent() {
                                        AdsContainer.interstitialAd = null
                                        AdsContainer.loadInterAd(this@SplashActivity, getString(R.string.interstitial_ad))
                                    }

                                    // An interstitial that fails to show is dropped, and a
                                    // StartApp ad is shown in its place.
                                    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                                        AdsContainer.interstitialAd = null
                                        StartAppAd.showAd(this@SplashActivity)
                                    }

                                    override fun onAdShowedFullScreenContent() {
                                    }
                                })
                            AdsContainer.interstitialAd!!.show(this@SplashActivity)
                            goToSub()
                        } else {
                            StartAppAd.showAd(this@SplashActivity)
                            goToSub()
                        }
                    }

                    override fun onAdShowedFullScreenContent() {
                        // showingAd stays true from here until the dismissal handler above resets
                        // it.
                        AdsContainer.showingAd = true
                    }
                })
            AdsContainer.appOpenAd!!.show(this)
        } else if(AdsContainer.isInterAvailable()) {
            AdsContainer.interstitialAd!!.setFullScreenContentCallback(
                object : FullScreenContentCallback() {
                    // Dismissal drops the used interstitial and loads a new one into the container,
                    // without showing it or navigating again.
                    override fun onAdDismissedFullScreenContent() {
                        AdsContainer.interstitialAd = null
                        AdsContainer.showingAd = false
                        AdsContainer.loadInterAd(this@SplashActivity, getString(R.string.interstitial_ad))
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                        AdsContainer.interstitialAd = null
                        StartAppAd.showAd(this@SplashActivity)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Set only once the interstitial is actually on screen. The dismissal
                        // handler above resets it.
                        AdsContainer.showingAd = true
                    }
                })
            AdsContainer.interstitialAd!!.show(this)
            goToSub()
        } else {
            // With neither ad held, a StartApp ad is shown and navigation follows immediately.
            StartAppAd.showAd(this)
            goToSub()
        }
    }
}
