/*
 * Walks the app's start path once and prints it: launcher activity, the screen the splash opens,
 * that screen's offer texts, and after "no" the post list's titles. Each next screen is built from
 * the intent the previous one started, since Robolectric records starts without running them.
 */
package com.mireren.sarit.boolboxapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.robolectric.Robolectric

/**
 * README's start: `mvn -q test -Dtest=AppStart` starts the app from its launcher activity under
 * Robolectric, with the post server stand-in running, and prints where it lands.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        startServer()
        // The launcher intent comes from the manifest, so the walk follows whatever activity it
        // names.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launch.component!!.className, launch)
        val next = awaitStarted("the screen after the splash")
        println("Landed on ${next.component!!.className} (needInter=${next.getBooleanExtra("needInter", false)})")
        val sub = open(next.component!!.className, next)
        waitUntil("the subscription offer") { sub.findViewById<View>(R.id.whole_view).visibility == View.VISIBLE }
        for (id in listOf(R.id.title, R.id.sub_download_no_ad, R.id.sub_text)) println("  " + sub.findViewById<TextView>(id).text)
        // Pressing "no" on the offer is what starts the post list.
        sub.findViewById<View>(R.id.sub_no).performClick()
        val toMain = awaitStarted("the post list")
        val main = open(toMain.component!!.className, toMain)
        val list = main.findViewById<RecyclerView>(R.id.mainContentRecycler)
        waitUntil("the posts") { list.adapter != null }
        println("Then \"no\" leads to the post list:")
        for (i in 0 until list.adapter!!.itemCount) println("  " + list.row(i).findViewById<TextView>(R.id.name).text)
    }

    private fun open(name: String, intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
