package com.mireren.sarit.boolboxapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.TestStore
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.mods.ModsContainer
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import com.sun.net.httpserver.HttpServer
import stubs.server.PostServer
import java.time.Duration

/**
 * Runs the app under its own Application and resets the process-wide state that outlives one
 * Robolectric test: the app's singletons, the stand-ins' stores and ProcessLifecycleOwner.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun resetState() {
        // Robolectric 4.18 installs no content provider from the manifest: start the two the app relies on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "matere.mods.lifecycle-process")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "matere.mods.com.squareup.picasso")
        AdsContainer.interstitialAd = null
        AdsContainer.appOpenAd = null
        AdsContainer.showingAd = false
        ModsContainer.modsList = emptyList()
        ModsContainer.appsList = emptyList()
        MyApplication.setSubStatus(false)
        TestStore.reset()
        System.setProperty("stubs.ads.fill", "true")
        System.setProperty("stubs.ads.show", "true")
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN, "test")
        ShadowLog.clear()
    }

    /** The next test's Application attaches to a fresh process lifecycle, without this one's observers. */
    @After
    fun resetProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        fun set(name: String, value: Any) =
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        set("mRegistry", LifecycleRegistry(owner))
        set("mStartedCounter", 0)
        set("mResumedCounter", 0)
        set("mPauseSent", true)
        set("mStopSent", true)
    }

    /** Lets the main looper and the clock run until the condition holds (network answers come from other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Waits for the next activity the app starts and returns its intent. */
    fun awaitStarted(what: String): Intent {
        var intent: Intent? = null
        waitUntil(what) { intent = nextStarted(); intent != null }
        return intent!!
    }

    fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Lays the list out so that its rows exist, and returns row [position]. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    companion object {
        /** Starts the post server stand-in once for the whole run, on the port the app's addresses name. */
        fun startServer() {
            if (server == null) server = PostServer.start("stubs/server-data", PostServer.PORT)
        }

        fun stopServer() {
            server?.stop(0)
            server = null
        }

        private var server: HttpServer? = null
    }
}
