/*
 * Holds at most one preloaded interstitial ad and one app-open ad in process-wide fields, so any
 * screen can load them early and show them later. Each load method returns at once while its ad
 * still counts as available; otherwise it starts an asynchronous load, and the success callback
 * fills the field. An app-open ad counts as available only within four hours of its load time. An
 * interstitial counts as available whenever its field is non-null.
 */
package com.mireren.sarit.boolboxapp.advert

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

object AdsContainer {
    var interstitialAd: InterstitialAd? = null
    /**
     * Java callers see this getter as isShowingAd().
     */
    @get:JvmName("isShowingAd") var showingAd = false
    var appOpenAd: AppOpenAd? = null



    fun isInterAvailable(): Boolean{
        return interstitialAd!=null
    }

    fun isOpenAvailable(): Boolean{
        return appOpenAd!=null && wasLoadTimeLessThanNHoursAgo(4)
    }

    private var loadTime: Long = 0
    /**
     * Compares the current epoch milliseconds with loadTime. For 4 hours the limit is 4 ×
     * 3,600,000 = 14,400,000 ms, so an ad loaded 14,400,001 ms ago reports false.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean{
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return (dateDifference < numMilliSecondsPerHour * numHours)
    }





    fun loadInterAd(context: Context, adId: String) {
        // A failed load leaves interstitialAd null, so the next call simply starts another
        // request.
        if (isInterAvailable()){
            return
        }
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            context,
            adId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                }
            }
        )
    }

    fun loadOpenAd(context: Context, openAdId: String) {
        if (isOpenAvailable()){
            return
        }
        AppOpenAd.load(context, openAdId, AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                // Recording the time here starts the four-hour window that isOpenAvailable checks.
                loadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {

            }
        })
    }
}
