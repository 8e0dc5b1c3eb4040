package com.mireren.sarit.boolboxapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.splash.SplashActivity
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

class AdsTest : AppTest() {
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Loads the asked-for ads, then makes every later load fail so that a used slot stays empty. */
    private fun hold(open: Boolean, inter: Boolean) {
        System.setProperty("stubs.ads.fill", "true")
        if (open) AdsContainer.loadOpenAd(app, "open")
        if (inter) AdsContainer.loadInterAd(app, "inter")
        looper.idle()
        System.setProperty("stubs.ads.fill", "false")
    }

    private fun subscriptionScreen(): ActivityController<SubscriptionActivity> {
        val intent = Intent(app, SubscriptionActivity::class.java).putExtra("needInter", false)
        return Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().also { looper.idle() }
    }

    /** Sends the app to the background (past ProcessLifecycleOwner's 700 ms stop delay) and back. */
    private fun backgroundAndReturn(screen: ActivityController<out Activity>, meanwhile: () -> Unit = {}) {
        screen.pause().stop()
        // 800 ms of looper time is 100 ms past the 700 ms stop delay, so the process counts as
        // stopped before the restart.
        looper.idleFor(Duration.ofMillis(800))
        // Clearing here leaves only the log lines written on the way back, so StartAppAd checks
        // ignore anything earlier.
        ShadowLog.clear()
        screen.restart().resume()
        // Runs after resume but before idling, so its effect lands while the return's ad handling
        // is still queued.
        meanwhile()
        looper.idle()
    }

    @Test
    fun returningShowsTheHeldAppOpenAd() {
        val screen = subscriptionScreen()
        hold(open = true, inter = true)
        val inter = AdsContainer.interstitialAd
        backgroundAndReturn(screen)
        waitUntil("the app-open ad to be used") { AdsContainer.appOpenAd == null }
        assertSame(inter, AdsContainer.interstitialAd)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun returningWithoutAppOpenAdShowsTheInterstitial() {
        val screen = subscriptionScreen()
        hold(open = false, inter = true)
        backgroundAndReturn(screen)
        waitUntil("the interstitial to be used") { AdsContainer.interstitialAd == null }
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun anInterstitialThatFailsToShowIsDroppedAndStartAppShown() {
        val screen = subscriptionScreen()
        // With showing switched off, the held interstitial fails to show; it must still be dropped
        // and the fallback shown.
        System.setProperty("stubs.ads.show", "false")
        hold(open = false, inter = true)
        backgroundAndReturn(screen)
        assertNull(AdsContainer.interstitialAd)
        assertEquals(listOf("showAd"), logged("StartAppAd"))
    }

    @Test
    fun anEarlierScreenDestroyedWhileTheAdShowsLeavesTheCurrentOneForTheReload() {
        val earlier = subscriptionScreen()
        earlier.pause().stop()
        val screen = subscriptionScreen()
        hold(open = false, inter = true)
        val used = AdsContainer.interstitialAd
        System.setProperty("stubs.ads.fill", "true")
        // The earlier screen is destroyed while the return's ad is pending, and filling is back
        // on, so the reload that follows must still happen for the current screen.
        backgroundAndReturn(screen) { earlier.destroy() }
        waitUntil("fresh ads after the shown one") {
            AdsContainer.isOpenAvailable() && AdsContainer.interstitialAd.let { it != null && it !== used }
        }
    }

    @Test
    fun returningWithNoAdHeldShowsStartApp() {
        System.setProperty("stubs.ads.fill", "false")
        backgroundAndReturn(subscriptionScreen())
        assertEquals(listOf("showAd"), logged("StartAppAd"))
    }

    @Test
    fun subscribersGetNoAdOnReturn() {
        val screen = subscriptionScreen()
        // Set after the screen is built and before ads are held, so it is the return itself that
        // must see the subscription.
        MyApplication.setSubStatus(true)
        hold(open = true, inter = true)
        val open = AdsContainer.appOpenAd
        val inter = AdsContainer.interstitialAd
        backgroundAndReturn(screen)
        // An extra second lets any delayed ad call run, so the unchanged slots show that none was
        // made.
        looper.idleFor(Duration.ofSeconds(1))
        assertSame(open, AdsContainer.appOpenAd)
        assertSame(inter, AdsContainer.interstitialAd)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun splashScreenGetsOnlyItsOwnAdOnReturn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash goes on to the subscription screen by itself; this consumes that start, so
        // later nextStarted calls see only starts caused by the return.
        awaitStarted("the subscription screen")
        looper.idleFor(Duration.ofSeconds(1))
        // Filling goes off only after a second of idling, so whatever the splash loaded stays held
        // and any later load fails.
        System.setProperty("stubs.ads.fill", "false")
        val inter = AdsContainer.interstitialAd
        backgroundAndReturn(splash)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(SubscriptionActivity::class.java.name, nextStarted()!!.component!!.className)
        assertNull("moved on once", nextStarted())
        assertNull("the held app-open ad is used", AdsContainer.appOpenAd)
        assertSame(inter, AdsContainer.interstitialAd)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun aSecondInterstitialLoadKeepsTheHeldOne() {
        hold(open = false, inter = true)
        val first = AdsContainer.interstitialAd
        hold(open = false, inter = true)
        assertSame(first, AdsContainer.interstitialAd)
    }

    @Test
    fun appOpenAdCountsOnlyForFourHoursAfterItsLoad() {
        hold(open = true, inter = false)
        val fourHours = Duration.ofHours(4).toMillis()
        // Loaded four hours minus one second ago, which is still inside the window, so the ad
        // counts as available.
        setLoadTime(System.currentTimeMillis() - fourHours + 1000)
        assertTrue(AdsContainer.isOpenAvailable())
        // Four hours and one millisecond ago is just outside the window, so the held ad no longer
        // counts.
        setLoadTime(System.currentTimeMillis() - fourHours - 1)
        assertFalse(AdsContainer.isOpenAvailable())
        // An expired ad no longer blocks the next load.
        val old = AdsContainer.appOpenAd
        hold(open = true, inter = false)
        assertNotSame(old, AdsContainer.appOpenAd)
        assertTrue(AdsContainer.isOpenAvailable())
    }

    /**
     * Writes AdsContainer's private static loadTime by reflection, with a null receiver because
     * the field is static, moving the load into the past without waiting.
     */
    private fun setLoadTime(millis: Long) =
        AdsContainer::class.java.getDeclaredField("loadTime").apply { isAccessible = true }.setLong(null, millis)
}
