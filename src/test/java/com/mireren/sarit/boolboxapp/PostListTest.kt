package com.mireren.sarit.boolboxapp

import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.mireren.sarit.boolboxapp.mods.ModsContainer
import com.mireren.sarit.boolboxapp.mods.Post
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class PostListTest : AppTest() {
    @Before
    fun server() = startServer()

    /**
     * The "sub" extra is the key MainActivityArgs reads, so it decides between the subscriber and
     * non-subscriber views.
     */
    private fun main(sub: Boolean): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("sub", sub)).setup().get()

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.mainContentRecycler)
    /**
     * The id of the nav graph destination now shown in the main fragment container.
     */
    private val MainActivity.destination get() =
        Navigation.findNavController(this, R.id.mainFragmentContainer).currentDestination!!.id

    @Test
    fun nonSubscriberSeesPremiumMarkedAndIsSentToSubscribeForPremiumPosts() {
        val activity = main(sub = false)
        waitUntil("the posts") { activity.list.adapter?.itemCount == 4 }
        assertEquals(4, ModsContainer.modsList.size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.premium_card).visibility)
        // One child here, and none for a subscriber, is how the banner's presence is checked.
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.ad_container).childCount)
        // As drawn: the window laid out at the screen's size shows the first row, the banner below the list.
        waitUntil("the window's layout") { !activity.window.decorView.isLayoutRequested }
        val first = activity.list.findViewHolderForAdapterPosition(0)?.itemView
        assertTrue("first row on screen", first != null && first.height > 0 && first.getGlobalVisibleRect(Rect()))
        val banner = activity.findViewById<View>(R.id.ad_container)
        assertTrue("banner below the list", banner.height > 0 && banner.top >= activity.list.bottom)
        // row() lays the list out at 1080 by 4000, so all four rows exist at once.
        val rows = (0..3).map { activity.list.row(it) }
        assertEquals("Glowing Ores", rows[0].findViewById<TextView>(R.id.name).text)
        // Rows 1 and 3, the odd positions, carry the premium icon.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE),
            rows.map { it.findViewById<View>(R.id.premium_icon).visibility })

        rows[1].performClick()
        val intent = awaitStarted("the subscription screen")
        assertEquals(SubscriptionActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("needInter", false))
        // The free first row, pressed afterwards, navigates to the post screen inside the same
        // activity.
        rows[0].performClick()
        assertEquals(R.id.singleFragment, activity.destination)
    }

    @Test
    fun subscriberOpensPremiumPostsWithoutBannerOrPremiumCard() {
        val activity = main(sub = true)
        waitUntil("the posts") { activity.list.adapter?.itemCount == 4 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.premium_card).visibility)
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.ad_container).childCount)
        activity.list.row(1).performClick()
        assertEquals(R.id.singleFragment, activity.destination)
    }

    @Test
    fun cachedPostsAreShownWithoutARequest() {
        ModsContainer.modsList = listOf(Gson().fromJson("""{"id":7,"title":{"rendered":"Cached"}}""", Post::class.java))
        val activity = main(sub = true)
        // No waitUntil is needed: with the cache filled, the adapter is set during setup before
        // any network answer could arrive.
        assertEquals(1, activity.list.adapter!!.itemCount)
        assertEquals("Cached", activity.list.row(0).findViewById<TextView>(R.id.name).text)
    }

    @Test
    fun serverErrorDrawsNothingAndReportsTheEvent() {
        // The server is stopped so the request fails, and restarted in finally because one server
        // is shared by every test of the run.
        stopServer()
        try {
            val activity = main(sub = true)
            // The failure shows up as the log line the analytics call leaves under the
            // YandexMetrica tag.
            waitUntil("the error report") { logged("YandexMetrica").any { it.startsWith("getPostJsonError") } }
            assertNull(activity.list.adapter)
        } finally {
            startServer()
        }
    }
}
