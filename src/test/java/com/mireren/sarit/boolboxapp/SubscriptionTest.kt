/*
 * Robolectric tests of the subscription screen, opened with or without the needInter extra.
 * screen() waits until the catalogue has filled the title. A test then clicks the decline or
 * continue button and checks which MainActivity start follows, with which sub extra, and what is
 * stored. Ads are steered through stubs.ads.fill and loads made by the test; billing is steered
 * through TestStore.
 */
package com.mireren.sarit.boolboxapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestStore
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class SubscriptionTest : AppTest() {
    private val prefs get() = app.getSharedPreferences("premium_prefs", Context.MODE_PRIVATE)

    /** The subscription screen with its catalogue shown; the app-open manager's start ad is forgotten. */
    private fun screen(needInter: Boolean): SubscriptionActivity {
        val intent = Intent(app, SubscriptionActivity::class.java).putExtra("needInter", needInter)
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // The billing stub posts every answer to the main looper, so setup() returns before the
        // catalogue is shown.
        waitUntil("the catalogue") { activity.text(R.id.title) == "Premium access" }
        ShadowLog.clear()
        return activity
    }

    private fun SubscriptionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun click(activity: SubscriptionActivity, id: Int) = activity.findViewById<TextView>(id).performClick()

    private fun assertMainOpened(sub: Boolean) {
        val intent = awaitStarted("the main screen")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The default is the opposite of sub, so a missing extra fails the check either way.
        assertEquals(sub, intent.getBooleanExtra("sub", !sub))
    }

    @Test
    fun catalogueTitlePriceAndTrialAreShown() {
        val activity = screen(needInter = false)
        assertEquals("Download without ads for $1.99", activity.text(R.id.sub_download_no_ad))
        assertEquals("3 days free, then $1.99. Cancel any time.", activity.text(R.id.sub_text))
        assertNotNull(activity.findViewById<ImageView>(R.id.topImage).drawable)
    }

    @Test
    fun noWithoutInterOpensMainAtOnce() {
        click(screen(needInter = false), R.id.sub_no)
        assertMainOpened(sub = false)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun noWithInterShowsTheLoadedAdThenOpensMain() {
        val activity = screen(needInter = true)
        // The interstitial is loaded and the looper idled, so the ad is held before the click.
        // Fill is then turned off so no fresh ad can take its place, and a null afterwards shows
        // the held ad was used.
        AdsContainer.loadInterAd(app, "inter")
        shadowOf(Looper.getMainLooper()).idle()
        System.setProperty("stubs.ads.fill", "false")
        click(activity, R.id.sub_no)
        assertNull("main opened before the ad was dismissed", nextStarted())
        assertMainOpened(sub = false)
        assertNull("the interstitial was not used", AdsContainer.interstitialAd)
        assertTrue(logged("StartAppAd").isEmpty())
    }

    @Test
    fun noWithInterButNoneLoadedShowsStartAppThenOpensMain() {
        // This is set before the screen exists, so no interstitial is held when the button is
        // clicked.
        System.setProperty("stubs.ads.fill", "false")
        click(screen(needInter = true), R.id.sub_no)
        assertEquals(listOf("showAd"), logged("StartAppAd"))
        assertMainOpened(sub = false)
    }

    @Test
    fun continueCompletesAcknowledgesAndStoresThePurchase() {
        // The stub's billing flow completes only when purchases are allowed, and then reports a
        // new, unacknowledged purchase instead of a cancel.
        TestStore.allowPurchases()
        click(screen(needInter = true), R.id.continuee)
        assertMainOpened(sub = true)
        assertTrue(prefs.getBoolean("premium", false))
        assertTrue(MyApplication.getSubStatus())
        // A second client sees the same purchases, because the stub keeps owned purchases in a
        // static list; single() also fails on a duplicate. The acknowledgement is awaited because
        // it may land after the main screen opens.
        val store = BillingClient.newBuilder(app).setListener { _, _ -> }.build()
        waitUntil("the acknowledgement") {
            store.queryPurchases(BillingClient.SkuType.SUBS).purchasesList.single().isAcknowledged
        }
    }

    @Test
    fun continueWithoutPaymentOpensAndStoresNothing() {
        click(screen(needInter = true), R.id.continuee)
        // Idling delivers the stub's posted USER_CANCELED answer. After it, nothing may start and
        // premium must be stored as false.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(nextStarted())
        assertFalse(prefs.getBoolean("premium", true))
        assertFalse(MyApplication.getSubStatus())
    }
}
