/*
 * Robolectric tests of where the splash screen sends the user at start-up. Each test builds
 * SplashActivity, waits for the activity it starts, and checks that activity's class and extras,
 * the premium flag in premium_prefs and MyApplication.getSubStatus(). Subscriber state is set
 * before the splash is built, through the stored flag and an owned TestStore purchase. Most tests
 * then run the main looper on and assert that nothing else was started.
 */
package com.mireren.sarit.boolboxapp

import android.content.Context
import android.os.Looper
import com.android.billingclient.api.TestStore
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.splash.SplashActivity
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : AppTest() {
    /**
     * A getter, so each use reads the preferences of the current app.
     */
    private val prefs get() = app.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE)

    @Test
    fun newUserReachesTheSubscriptionScreenAfterAnAd() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val intent = awaitStarted("the subscription screen")
        assertEquals(SubscriptionActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("needInter", false))
        // The default is true, so this passes only if the splash stored premium as false, not if
        // the key is absent.
        assertFalse(prefs.getBoolean("premium", true))
        assertFalse(MyApplication.getSubStatus())
        // The splash bar fills to its maximum in about four seconds.
        waitUntil("the splash bar") {
            splash.findViewById<CircularProgressIndicator>(R.id.progressSplash).progress == 10
        }
        // This is checked once the bar is full, so a second start queued while the bar counted up
        // would be caught.
        assertNull("moved on once", nextStarted())
    }

    @Test
    fun anAppOpenAdThatFailsToShowGivesWayToOneInterstitialAndOneMove() {
        // The app-open ad is loaded while stubs.ads.show is false, and the property is restored
        // before the splash runs. That makes this held ad the only one that fails to show.
        System.setProperty("stubs.ads.show", "false")
        AdsContainer.loadOpenAd(app, "open")
        waitUntil("an app-open ad") { AdsContainer.isOpenAvailable() }
        // The ad is kept so the test can check by identity that the manager no longer holds it
        // after the failure.
        val failed = AdsContainer.appOpenAd
        System.setProperty("stubs.ads.show", "true")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(SubscriptionActivity::class.java.name, awaitStarted("the subscription screen").component!!.className)
        // Five seconds of main-looper time run any delayed posts before the check for a second
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull("moved on once", nextStarted())
        assertNotSame("the failed app-open ad is dropped", failed, AdsContainer.appOpenAd)
    }

    @Test
    fun storedAndBilledSubscriberGoesStraightToTheMainScreenWithoutAds() {
        prefs.edit().putBoolean("premium", true).commit()
        // Both the flag and an owned purchase are set. With the flag alone, as in the
        // lapsed-subscriber test, the splash clears the flag and goes to the subscription screen.
        TestStore.ownPurchase("premium_access")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = awaitStarted("the main screen")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("sub", false))
        assertTrue(MyApplication.getSubStatus())
        assertNull(AdsContainer.interstitialAd)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun subscriberCoveredByTheMainScreenIsNotSentThereAgain() {
        prefs.edit().putBoolean("premium", true).commit()
        TestStore.ownPurchase("premium_access")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, awaitStarted("the main screen").component!!.className)
        // The main screen now covers the splash, as on a device.
        splash.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull("moved on once", nextStarted())
    }

    @Test
    fun lapsedSubscriberIsStoredUnsubscribedAndReachesTheSubscriptionScreenOnce() {
        prefs.edit().putBoolean("premium", true).commit()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = awaitStarted("the subscription screen")
        assertEquals(SubscriptionActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("needInter", false))
        // The default is true again, so the stale flag must have been overwritten with false.
        assertFalse(prefs.getBoolean("premium", true))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull("moved on once", nextStarted())
    }

    @Test
    fun relaunchInTheSameProcessWithAdsHeldMovesOnOnceAgain() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        awaitStarted("the subscription screen")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // The first splash is fully destroyed and two more seconds pass, while the process keeps
        // AdsContainer's static state for the second launch.
        first.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val intent = awaitStarted("the subscription screen again")
        assertEquals(SubscriptionActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("needInter", false))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull("moved on once", nextStarted())
    }
}
