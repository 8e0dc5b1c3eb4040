/*
 * Tests the post screen reached from the first row of MainActivity's list: its text, its file
 * rows, the "more apps" list and the dialog chain a file goes through. Downloading writes the
 * served file into the first external files dir. "Close" leads to an install dialog that turns to
 * "Open" after a timed wait, then to a rating dialog, and finally to a chooser that hands the file
 * to the game. The helpers build on each other in that order (download, installing, installed,
 * rate), each pressing a button on the dialog the previous one left open.
 */
package com.mireren.sarit.boolboxapp

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.google.gson.Gson
import com.mireren.sarit.boolboxapp.mods.AllModsFragment
import com.mireren.sarit.boolboxapp.mods.FaqFragment
import com.mireren.sarit.boolboxapp.mods.ModsContainer
import com.mireren.sarit.boolboxapp.mods.Post
import com.mireren.sarit.boolboxapp.mods.SingleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.io.File

class PostScreenTest : AppTest() {
    /**
     * Set by openPost; helpers that read the current fragment or the preferences need openPost to
     * have run first.
     */
    private lateinit var activity: MainActivity

    @Before
    fun server() = startServer()

    /** Opens the first post ("Glowing Ores", two files) from the list, as a user does. */
    private fun openPost(sub: Boolean, posts: Int = 4): SingleFragment {
        activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(app, MainActivity::class.java).putExtra("sub", sub)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mainContentRecycler)
        waitUntil("the posts") { list.adapter?.itemCount == posts }
        list.row(0).performClick()
        waitUntil("the post screen") { (current() as? SingleFragment)?.view != null }
        return current() as SingleFragment
    }

    /**
     * The nav host stays in the container, so the screen shown is the first fragment of its child
     * manager.
     */
    private fun current(): Fragment? = activity.supportFragmentManager
        .findFragmentById(R.id.mainFragmentContainer)!!.childFragmentManager.fragments.firstOrNull()

    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    private fun <T : View> AlertDialog.v(id: Int): T = findViewById(id)!!
    /**
     * The latest shown dialog; helpers call it right after the press that opens the next dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Presses the open download dialog's button and waits until the file is on disk. */
    private fun download(): AlertDialog {
        val dialog = dialog()
        dialog.v<Button>(R.id.alert_button).performClick()
        // The button's text turning to "Close" marks the end of the download.
        waitUntil("the download") { dialog.v<Button>(R.id.alert_button).text == "Close" }
        val file = File(app.getExternalFilesDirs(null)[0], "glowing_ores_bp.mcpack")
        assertEquals(File("stubs/server-data/files/glowing_ores_bp.mcpack").readText(), file.readText())
        // The progress bar's max equals the file's size in bytes; for example, a 2048-byte file
        // gives a max of 2048.
        assertEquals(file.length().toInt(), dialog.v<ProgressBar>(R.id.alert_progress).max)
        return dialog
    }

    /** Presses the first file's download button on the post screen. */
    private fun SingleFragment.downloadFirstFile() =
        v<RecyclerView>(R.id.recyclerFiles).row(0).findViewById<View>(R.id.actionBtn).performClick()

    /** Downloads the first file and presses "install"; returns the install dialog while it runs. */
    private fun installing(): AlertDialog {
        openPost(sub = true).downloadFirstFile()
        download().v<Button>(R.id.alert_button).performClick()
        val install = dialog()
        // Pressing its button starts the timed install, and the dialog is returned before the
        // install ends.
        install.v<Button>(R.id.alert_button).performClick()
        return install
    }

    /** Downloads the first file, installs it and returns the install dialog showing "Open". */
    private fun installed(): AlertDialog {
        val install = installing()
        waitUntil("the timed install") { install.v<Button>(R.id.alert_button).text == "Open" }
        return install
    }

    private fun rate(stars: Int) {
        installed().v<Button>(R.id.alert_button).performClick()
        val rating = dialog()
        // Star views are looked up by name at runtime; for example, rate(4) finds the id named
        // alert_BTN_star_4.
        rating.v<View>(resources("alert_BTN_star_$stars")).performClick()
        rating.v<View>(R.id.alert_BTN_ok).performClick()
    }

    private fun resources(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
    /**
     * Read from the activity's own preferences, where a high enough rating stores true under
     * "saved_rate".
     */
    private val rated get() = activity.getPreferences(Context.MODE_PRIVATE).getBoolean("saved_rate", false)

    @Test
    fun postScreenShowsThePostItsFilesAndTheMoreAppsList() {
        val post = openPost(sub = true)
        assertEquals("Glowing Ores", post.v<TextView>(R.id.title).text.toString())
        val text = post.v<TextView>(R.id.descr).text.toString()
        // No "<" left means the description's HTML was rendered to plain text.
        assertTrue(text, text.startsWith("Ores give off a soft glow in caves.") && !text.contains("<"))
        val files = post.v<RecyclerView>(R.id.recyclerFiles)
        assertEquals(2, files.adapter!!.itemCount)
        assertEquals("Glowing Ores (resources)", files.row(1).findViewById<TextView>(R.id.name).text)

        val apps = post.v<RecyclerView>(R.id.mainContentRecycler)
        // The more-apps list arrives by its own request, so it is waited for separately; once it
        // arrives, ModsContainer.appsList is filled too.
        waitUntil("the more apps") { apps.adapter?.itemCount == 2 }
        assertEquals(2, ModsContainer.appsList.size)
        apps.row(1).performClick()
        val page = awaitStarted("the more-app's page")
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://play.google.com/store/apps/details?id=example.sample.maps", page.dataString)
    }

    @Test
    fun aPostWithoutFilesOpensWithAnEmptyFileList() {
        // An empty meta_box gives a post with no download files.
        ModsContainer.modsList = listOf(Gson().fromJson("""{"id":9,"title":{"rendered":"No files"},"meta_box":{}}""", Post::class.java))
        val post = openPost(sub = true, posts = 1)
        assertEquals(0, post.v<RecyclerView>(R.id.recyclerFiles).adapter!!.itemCount)
        // Permissions are granted, so the empty file list is the only reason no dialog opens.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        post.v<View>(R.id.actionBtn).performClick()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aFailedDownloadHidesTheBarAndSaysSo() {
        ModsContainer.modsList = listOf(Gson().fromJson("""{"id":9,"title":{"rendered":"Gone"},"meta_box":{"download_files":
            [{"id":1,"url":"http://127.0.0.1:8765/files/gone.mcpack","name":"Gone"}]}}""", Post::class.java))
        openPost(sub = true, posts = 1).downloadFirstFile()
        val dialog = dialog()
        dialog.v<Button>(R.id.alert_button).performClick()
        waitUntil("the failure message") { ShadowToast.getTextOfLatestToast() == "Download failed" }
        assertEquals(View.INVISIBLE, dialog.v<ProgressBar>(R.id.alert_progress).visibility)
    }

    @Test
    fun nonSubscribersGetOneInstallDialogAfterTheAd() {
        val post = openPost(sub = false)
        // An interstitial is held before the download, so the close step has an ad to show.
        AdsContainer.loadInterAd(app, "test")
        waitUntil("an interstitial") { AdsContainer.isInterAvailable() }
        post.downloadFirstFile()
        val close = download().v<Button>(R.id.alert_button)
        // Counting the dialogs before "Close" lets the test check that exactly one more, the
        // install dialog, appears after the ad.
        val shown = ShadowDialog.getShownDialogs().size
        close.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size)
        assertEquals("Install", dialog().v<Button>(R.id.alert_button).text)
    }

    @Test
    fun leavingThePostDuringTheDownloadIsSafe() {
        openPost(sub = true).downloadFirstFile()
        dialog().v<Button>(R.id.alert_button).performClick()
        // The screen is popped while the download runs; the test passes if nothing fails when the
        // download finishes.
        Navigation.findNavController(activity, R.id.mainFragmentContainer).popBackStack()
        activity.supportFragmentManager.findFragmentById(R.id.mainFragmentContainer)!!.childFragmentManager.executePendingTransactions()
        assertTrue(current() is AllModsFragment)
        // The download still completes after the screen is gone.
        waitUntil("the download") { File(app.getExternalFilesDirs(null)[0], "glowing_ores_bp.mcpack").length() > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun leavingThePostDuringTheTimedInstallIsSafe() {
        installing()
        Navigation.findNavController(activity, R.id.mainFragmentContainer).popBackStack()
        waitUntil("the post list") { current() is AllModsFragment }
        // Seven seconds of looper time let the timed install's delayed work run after the screen
        // has been left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
    }

    @Test
    fun actionButtonAsksForStorageFirstAndDownloadsOnceGranted() {
        // Without storage permission, the action button opens no dialog and requests both
        // permissions instead.
        openPost(sub = true).v<View>(R.id.actionBtn).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        // Delivering the grant result by hand stands in for the system dialog; the download dialog
        // appears after it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        download()
    }

    @Test
    fun openAfterInstallAsksForARatingThenHandsTheFileToTheGame() {
        // Five stars stores the rating and opens the store app's page; the dialog left after that
        // leads on to opening the file.
        rate(5)
        assertTrue(rated)
        assertEquals("market://details?id=matere.mods", nextStarted()!!.dataString)
        // Its positive button starts a chooser that wraps the open intent.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val chooser = awaitStarted("the chooser")
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val open = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.mojang.minecraftpe", open.`package`)
        // The file is passed as the app's content provider URI, with read access granted by the
        // flag checked below.
        assertEquals("content://matere.mods.provider/downloads/glowing_ores_bp.mcpack", open.dataString)
        assertEquals("text/plain", open.type)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun storeRatingOpensTheWebPageWhenNoStoreAppIsThere() {
        // Only the web page is made resolvable, and checkActivities(true) makes starting an
        // unresolvable intent fail, so the store-app link fails and the web page is opened
        // instead.
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=matere.mods"))
        shadowOf(app.packageManager).addResolveInfoForIntent(page,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "web"; name = "Browser" } })
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        rate(4)
        assertTrue(rated)
        assertEquals(page.dataString, nextStarted()!!.dataString)
    }

    @Test
    fun lowRatingStoresNothingAndOpensNoStorePage() {
        // Two stars store nothing and open no page, and the dialog's positive button is still
        // shown.
        rate(2)
        assertFalse(rated)
        assertNull(nextStarted())
        assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isShown)
    }

    @Test
    fun onceRatedOpenGoesStraightToTheOpenDialog() {
        val install = installed()
        // Marks the user as already rated before "Open" is pressed, which skips the rating dialog.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("saved_rate", true).commit()
        install.v<Button>(R.id.alert_button).performClick()
        assertEquals("Open", dialog().getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun howToOpensForSubscribersAndOkGoesBack() {
        openPost(sub = true).v<View>(R.id.how_to).performClick()
        waitUntil("the how-to") { (current() as? FaqFragment)?.view != null }
        current()!!.v<View>(R.id.ok).performClick()
        waitUntil("the post screen again") { current() is SingleFragment }
    }

    @Test
    fun howToShowsNonSubscribersAnAdFirst() {
        val post = openPost(sub = false)
        AdsContainer.loadInterAd(app, "test")
        waitUntil("an interstitial") { AdsContainer.isInterAvailable() }
        val ad = AdsContainer.interstitialAd
        post.v<View>(R.id.how_to).performClick()
        assertTrue(current() is SingleFragment)
        waitUntil("the how-to after the ad") { current() is FaqFragment }
        // A different interstitial afterwards shows the held one was used and a new one loaded.
        assertNotSame(ad, AdsContainer.interstitialAd)
    }
}
