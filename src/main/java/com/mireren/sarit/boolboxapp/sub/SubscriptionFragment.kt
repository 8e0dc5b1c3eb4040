/*
 * Shows the subscription offer and handles its two buttons. Declining goes to the main activity
 * with a false argument, first showing an interstitial when the activity's needInter is set.
 * Continuing hands off to the host through IOnSubscribeClick. The interstitial is kept in the
 * shared AdsContainer: loadInter fills it when it is empty, and showInter uses it, falling back to
 * a StartApp ad when none is ready or it fails to show. updateView needs onCreateView to have run
 * first, because binding is lateinit.
 */
package com.mireren.sarit.boolboxapp.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mireren.sarit.boolboxapp.MainActivityArgs
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.databinding.FragmentSubscriptionBinding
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

class SubscriptionFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it before that, for example through an early updateView
     * call, throws.
     */
    private lateinit var binding: FragmentSubscriptionBinding

    /**
     * The extra "npa" = "1" asks the AdMob adapter for non-personalized ads.
     */
    private fun getNonPersonalizedAdsBundle(): Bundle {
        val extras = Bundle()
        extras.putString("npa", "1")
        return extras
    }

    private fun showInter() {
        if (AdsContainer.isInterAvailable()) {
            AdsContainer.interstitialAd!!.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    // The dismissed ad is cleared from the container, the showing flag is reset
                    // and a new load starts, all before navigating to the main screen.
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        AdsContainer.interstitialAd = null
                        AdsContainer.showingAd = false
                        loadInter()
                        findNavController().navigate(
                            R.id.action_subscriptionFragment_to_mainActivity,
                            MainActivityArgs(false).toBundle()
                        )

                    }

                    // Even when the interstitial cannot be shown, a StartApp ad is shown and
                    // navigation still happens, so declining always leaves this screen.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        StartAppAd.showAd(requireContext())
                        findNavController().navigate(
                            R.id.action_subscriptionFragment_to_mainActivity,
                            MainActivityArgs(false).toBundle()
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Set only once the ad is on screen; the dismiss callback sets it back to
                        // false.
                        AdsContainer.showingAd = true
                    }
                }
            AdsContainer.interstitialAd!!.show(requireActivity())
        } else {
            // With no interstitial ready, a StartApp ad is shown instead, a load is started for
            // next time and navigation happens right away.
            StartAppAd.showAd(requireContext())
            loadInter()
            findNavController().navigate(
                R.id.action_subscriptionFragment_to_mainActivity,
                MainActivityArgs(false).toBundle()
            )
        }
    }

    /**
     * Does nothing while an interstitial is already available. Loading is asynchronous: a
     * successful load stores the ad in AdsContainer, and a failure is ignored, so the container
     * stays empty and the next call tries again.
     */
    fun loadInter() {
        if (!AdsContainer.isInterAvailable()) {
            // Initiate a request to load an interstitial
            // Check the consent status
            val consentInfo = ConsentInformation.getInstance(requireContext())
            val consentStatus = consentInfo.consentStatus
            // Every consent status other than NON_PERSONALIZED, including one not yet determined,
            // gets the default request.
            if (consentStatus != ConsentStatus.NON_PERSONALIZED) {
                // Building a default adReq
                val adReq = AdRequest.Builder()
                    .build()
                InterstitialAd.load(
                    requireContext(),
                    getString(R.string.interstitial_ad),
                    adReq,
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            AdsContainer.interstitialAd = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        }
                    })
            } else {
                // Building a nonpersonalized adReq
                val adReq = AdRequest.Builder()
                // Attaches the npa extras so this load is non-personalized.
                adReq.addNetworkExtrasBundle(AdMobAdapter::class.java, getNonPersonalizedAdsBundle())
                InterstitialAd.load(
                    requireContext(),
                    getString(R.string.interstitial_ad),
                    adReq.build(),
                    object : InterstitialAdLoadCallback() {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            AdsContainer.interstitialAd = interstitialAd
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        }
                    })
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSubscriptionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subNo.setOnClickListener(View.OnClickListener {
            // The needInter argument decides between the ad path and direct navigation; the host
            // must be a SubscriptionActivity for this cast to work.
            if ((activity as SubscriptionActivity).args.needInter) showInter() else findNavController().navigate(
                R.id.action_subscriptionFragment_to_mainActivity,
                MainActivityArgs(false).toBundle()
            )
        })
        // The host activity must implement IOnSubscribeClick, or this cast throws on click.
        binding.continuee.setOnClickListener(View.OnClickListener {
            (activity as IOnSubscribeClick).onShowSubscription()
        })
    }

    /**
     * Makes the whole view visible and fills in the title and price texts; model.period is read at
     * index 1, so it needs at least two elements.
     */
    fun updateView(model: SubscriptionActivity.SubModel) {
        binding.wholeView.visibility = View.VISIBLE

        binding.title.text = model.title
        binding.subDownloadNoAd.text =
            getString(R.string.sub_download_no_ad, model.price)
        binding.subText.text = getString(
            R.string.sub_info,
            model.period[1].toString(),
            model.price
        )
    }
}
