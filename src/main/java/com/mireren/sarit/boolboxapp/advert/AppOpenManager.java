/*
 * Shows a full-screen ad each time the app process comes back to the foreground, unless the
 * visible screen is SplashActivity or the user is subscribed. It tries an app-open ad first, then
 * an interstitial, then a StartApp ad, with each ad taken from the shared AdsContainer singleton.
 * Activity callbacks keep currentActivity up to date, and the show and fetch paths run against
 * that activity. When an ad is dismissed, its slot is cleared and both ad kinds are reloaded.
 * Setting readyToSub makes the next resume of SplashActivity call goToSub.
 */
package com.mireren.sarit.boolboxapp.advert;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mireren.sarit.boolboxapp.MyApplication;
import com.mireren.sarit.boolboxapp.R;
import com.mireren.sarit.boolboxapp.splash.SplashActivity;
import com.startapp.sdk.adsbase.StartAppAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenManager implements
        Application.ActivityLifecycleCallbacks,
        LifecycleObserver {

    /**
     * The application is the context passed to the ad loaders, and it is also where this object
     * registers for activity callbacks.
     */
    private final MyApplication myApplication;
    /**
     * The activity most recently started or resumed, over which ads are shown. It is set back to
     * null only when that same activity is destroyed.
     */
    private @Nullable
    Activity currentActivity;
    /**
     * Records that an ad path has run. Every assignment in this class sets it to true, and once
     * set, each resume of SplashActivity calls goToSub.
     */
    private boolean readyToSub = false;

    /**
     * Registers for both per-activity callbacks and process-wide lifecycle events, so one instance
     * tracks the current activity and also reacts when the whole app returns to the foreground.
     */
    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Second step of the fallback chain. It uses a loaded interstitial if one exists and otherwise
     * shows a StartApp ad immediately.
     */
    private void showInter() {
        // This is set before the availability check, so the StartApp fallback also counts as an ad
        // having run for the SplashActivity hand-off.
        readyToSub = true;
        AdsContainer container = AdsContainer.INSTANCE;
        if (!container.isInterAvailable()) {
            StartAppAd.showAd(currentActivity);
            return;
        }


        // Callbacks for the interstitial. They keep the shared showing flag and ad slot in step
        // with what is on screen.
        FullScreenContentCallback interCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdsContainer container = AdsContainer.INSTANCE;
                // Clearing both values lets the next showAd go ahead rather than stop at the
                // isShowingAd guard, and stops a consumed ad from being shown again.
                container.setShowingAd(false);
                container.setInterstitialAd(null);
                // Try to fetch..
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // The showing flag is left unchanged here, because the ad never reached the
                // screen. The StartApp ad takes its place.
                AdsContainer.INSTANCE.setInterstitialAd(null);
                StartAppAd.showAd(currentActivity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdsContainer.INSTANCE.setShowingAd(true);
            }
        };

        // The callback is attached before show so that the showed, dismissed and failed events
        // reach it.
        container.getInterstitialAd().setFullScreenContentCallback(interCallback);
        container.getInterstitialAd().show(currentActivity);
    }

    /**
     * Entry point of the fallback chain. It returns early while another ad is on screen, so
     * foreground events do not stack ads.
     */
    private void showAd() {
        AdsContainer container = AdsContainer.INSTANCE;
        if (container.isShowingAd()) {
            return;
        }
        // With no app-open ad loaded, control moves straight to the interstitial path, which has
        // its own StartApp fallback.
        if (!container.isOpenAvailable()) {
            showInter();
            return;
        }
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                AdsContainer container = AdsContainer.INSTANCE;
                container.setShowingAd(false);
                container.setAppOpenAd(null);
                // The flag is set only after dismissal on the app-open path, so the SplashActivity
                // hand-off waits until the user has closed the ad.
                readyToSub = true;
                // Try to fetch..
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // A failed open ad is dropped and the interstitial path runs instead of showing nothing.
                AdsContainer.INSTANCE.setAppOpenAd(null);
                showInter();
                readyToSub = true;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                AdsContainer.INSTANCE.setShowingAd(true);
            }
        };

        // The callback is attached before show, the same as on the interstitial path.
        container.getAppOpenAd().setFullScreenContentCallback(callback);
        container.getAppOpenAd().show(currentActivity);

    }

    /**
     * Reloads both ad kinds, using ad unit ids from string resources. When the current screen is
     * SplashActivity, that activity's own loadAds runs first.
     */
    public void fetchAd() {
        if (currentActivity.getClass() == SplashActivity.class) {
            ((SplashActivity) currentActivity).loadAds();
        }
        AdsContainer container = AdsContainer.INSTANCE;
        container.loadOpenAd(myApplication, myApplication.getApplicationContext().getResources().getString(R.string.app_open_ad));
        container.loadInterAd(myApplication, myApplication.getApplicationContext().getResources().getString(R.string.interstitial_ad));

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the current activity itself is destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    /**
     * Updates the tracked activity and then checks for the hand-off. For example, after an
     * app-open ad over SplashActivity is dismissed, readyToSub is true, so the splash screen's
     * resume calls goToSub.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        if (currentActivity.getClass() == SplashActivity.class && readyToSub) {
            ((SplashActivity) currentActivity).goToSub();
        }

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    /**
     * Started also updates the tracked activity, so the target is set even before that activity
     * resumes.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    /**
     * Runs when the process moves to the foreground. It skips ads on the splash screen and for
     * users whose subscription status is true.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity.getClass() != SplashActivity.class && !MyApplication.Companion.getSubStatus()) {
            showAd();
        }
    }

    /**
     * On a process-level resume while SplashActivity is showing, ads are fetched only if that
     * activity reports no subscription.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (currentActivity.getClass() == SplashActivity.class) {
            if (!((SplashActivity) currentActivity).getSub()) {
                fetchAd();
            }
        }
    }
}
