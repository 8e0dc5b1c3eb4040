/*
 * Shows one post from the navigation args (image, title, HTML description, file list) and fills a
 * second list from a JSON array that is fetched once and then cached in ModsContainer. Picking a
 * file opens a download dialog that saves the file into the app's first external files directory.
 * When the download finishes, the dialog's button leads to an install dialog with timed progress.
 * That dialog then offers to open the file, after a rating dialog unless a saved preference says
 * the user already rated. MainActivity's args.sub flag decides the ads: when it is false, a banner
 * loads after the first layout, and interstitials from the shared AdsContainer (with StartApp ads
 * as fallback) are placed in front of the FAQ and the install steps. The dialog widgets live in
 * lateinit fields that each new download or install dialog overwrites, so later callbacks always
 * update the dialog built last.
 */
package com.mireren.sarit.boolboxapp.mods

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration

import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.mireren.sarit.boolboxapp.MainActivity
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.advert.AdsContainer
import com.mireren.sarit.boolboxapp.databinding.DialogDownloadBinding
import com.mireren.sarit.boolboxapp.databinding.DialogInstallBinding
import com.mireren.sarit.boolboxapp.databinding.FragmentSingleBinding
import com.mireren.sarit.boolboxapp.more.MoreMods
import com.mireren.sarit.boolboxapp.more.MoreRecyclerAdapter
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.startapp.sdk.adsbase.StartAppAd

import com.squareup.picasso.Picasso
import ratedialog.LaterClickListener
import ratedialog.NeverAskClickListener
import ratedialog.OkClickListener
import ratedialog.RatingHelper
import ratedialog.StarClickListener

import java.io.File
import java.lang.reflect.Type

/**
 * Every screen step reads args.post, so this fragment must be reached through a navigation action
 * that supplies SingleFragmentArgs; navArgs throws if the arguments are missing.
 */
class SingleFragment : Fragment() {

    /**
     * Inflated on first access. When no subscription is active, onCreate reaches it through
     * adViewContainer before onCreateView, so onCreateView returns that same view tree with the
     * banner already attached.
     */
    private val binding by lazy { FragmentSingleBinding.inflate(layoutInflater) }

    private val args: SingleFragmentArgs by navArgs()

    private lateinit var adView: AdView
    /**
     * Holds the download or install dialog built last; the close buttons, updateView and
     * delayedViewUpdate dismiss whatever this points to at that moment, while startOpen and rating
     * never assign it.
     */
    private lateinit var dialog: AlertDialog
    /**
     * Stays null until the cache or the network answer fills it, and configView does nothing while
     * it is null.
     */
    private var apps: List<MoreMods>? = null
    private val adViewContainer get() = binding.adContainer
    /**
     * The global layout listener stays registered and fires on every layout pass, so this flag
     * keeps loadBanner to the first pass only.
     */
    private var initialLayoutComplete = false
    /**
     * These three are rebound by buildAndShowDownloadDialog and startInstall; reading any of them
     * before either dialog is built throws UninitializedPropertyAccessException.
     */
    private lateinit var downloadButton: Button
    private lateinit var lineBar: ProgressBar
    private lateinit var completedText: TextView
    /**
     * Bound to the main looper, so the posted install steps run on the UI thread and may touch
     * views directly.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Called when leaving the fragment  */
    override fun onPause() {
        // adView is created only when no subscription is active, so each lifecycle call checks
        // that it exists first.
        if (::adView.isInitialized) adView.pause()
        super.onPause()
    }

    /** Called when returning to the fragment  */
    override fun onResume() {
        super.onResume()
        if (::adView.isInitialized) adView.resume()
    }

    /** Called before the fragment is destroyed  */
    override fun onDestroy() {
        if (::adView.isInitialized) adView.destroy()
        // The timed install steps read the fragment's resources, so none may run after it is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting to MainActivity throws ClassCastException if another activity hosts this
        // fragment; with sub true, no banner view is ever created.
        if (!(activity as MainActivity).args.sub) {
            adView = AdView(requireContext())
            adViewContainer
                .addView(adView)
            adViewContainer
                .viewTreeObserver.addOnGlobalLayoutListener {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        loadBanner()
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation; the resource string is passed still encoded and getPostJson
        // decodes it.
        getPostJson(getString(R.string.more_apps))
        Picasso.get().load(args.post.imagePreview).placeholder(R.drawable.subscription_gif)
            .into(binding.topImage, null)
        // Each file row goes straight to the download dialog for that row's name and URL, with no
        // permission check, unlike the action button.
        binding.recyclerFiles.adapter =
            FilesRecyclerAdapter(requireContext(), args.post.meta_box.download_files) {
                start(it.name, it.url)
            }
        binding.title.text = args.post.title
        // The post content is HTML, so it is turned into styled text rather than shown as raw
        // markup.
        binding.descr.text = Html.fromHtml(args.post.content)

        binding.howTo.setOnClickListener {
            // Subscribers reach the FAQ at once; other users go through showAd(true), which
            // navigates only after the interstitial closes, fails, or turns out not to be loaded.
            if ((activity as MainActivity).args.sub) {
                val bundle = FaqFragmentArgs(args.post).toBundle()
                findNavController().navigate(R.id.action_singleFragment_to_faqFragment, bundle)
            } else {
                showAd(true)
            }
        }

        binding.actionBtn.setOnClickListener {
            startInstallFlow()
        }

        return binding.root
    }

    private fun configView() {
        // Each tap sends the item's URL to an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException if no installed app can handle that URL.
        apps?.let { approvedApps ->
            binding.mainContentRecycler.adapter =
                MoreRecyclerAdapter(requireContext(), approvedApps) {
                    val intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(it.url))
                    startActivity(intent)
                }
            binding.mainContentRecycler.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )
        }
    }

    /**
     * The three widget fields are pointed at this dialog's views, so the download callbacks update
     * it; the button shows the progress bar and starts the download for link.
     */
    private fun buildAndShowDownloadDialog(name: String, link: String){
        val builder = AlertDialog.Builder(requireContext())

        val dialogBinding = DialogDownloadBinding.inflate(layoutInflater)
        lineBar = dialogBinding.alertProgress
        downloadButton = dialogBinding.alertButton
        completedText = dialogBinding.alertComplete
        dialogBinding.alertButton.setOnClickListener {
            lineBar.visibility = View.VISIBLE
            downloadFile(link)
        }
        dialogBinding.close.setOnClickListener {
            dialog.dismiss()
        }
        builder.setView(dialogBinding.root)
        // Replacing the field means an earlier dialog can no longer be dismissed through it.
        dialog = builder.create()
        dialog.show()
    }

    private fun startInstallFlow() {
        // The only step is the permission check; showAd(false) also comes back here.
        checkPermissions()
    }

    private fun checkPermissions(){
        // hasPermissions is false if either permission is missing; the request uses code 321, and
        // the answer arrives in onRequestPermissionsResult.
        if (!hasPermissions(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            requestPermissions(arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE),
                321
            )
        } else {
            // This always uses the first entry of download_files; a post without files has nothing
            // to download.
            args.post.meta_box.download_files.firstOrNull()?.let { start(it.name, it.url) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order of the
        // request array; on denial or another code nothing happens, and the user must tap again.
        if (requestCode == 321 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            args.post.meta_box.download_files.firstOrNull()?.let { start(it.name, it.url) }
        }
    }

    /**
     * Returns an adaptive banner size whose width is in dp; for example, a container 1080 px wide
     * at density 2.75 gives 1080 / 2.75 = 392.7, which truncates to 392 dp.
     */
    private fun getAdSize(): AdSize {
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adViewContainer.width.toFloat()
        // A width of 0 means the container is not laid out yet, so the full screen width in pixels
        // is used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
    }

    private fun loadBanner() {
        // An AdView accepts its ad unit id and size only once, which is another reason loadBanner
        // must not run a second time.
        adView.setAdUnitId(getString(R.string.banner_ad))
        adView.setAdSize(getAdSize())
        val adRequest =
            AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Runs when the download completes; the same button changes its role to dismiss the dialog,
     * then either opens the install dialog for subscribers or puts an interstitial in front of it
     * for everyone else.
     */
    private fun updateView(link: String){
        downloadButton.text = resources.getString(R.string.close_btn)
        downloadButton.setOnClickListener {
            dialog.dismiss()
            if ((activity as MainActivity).args.sub) {
                startInstall(link)
            } else
                showAdInAlerts(link)
        }
        lineBar.visibility = View.INVISIBLE
        completedText.visibility = View.VISIBLE
    }

    /**
     * Byte counts go straight into the bar; for example, 512000 of 1024000 bytes leaves the bar
     * half full.
     */
    private fun updateProgress(progress: Progress){
        lineBar.progress = progress.currentBytes.toInt()
        lineBar.max = progress.totalBytes.toInt()
    }

    /**
     * Runs 6.5 s after the install button is tapped; the button now offers the file, through the
     * rating dialog first until saved_rate has been stored as true.
     */
    private fun delayedViewUpdate(link: String){
        lineBar.visibility = View.GONE
        completedText.visibility = View.VISIBLE
        downloadButton.text = resources.getString(R.string.open_btn)
        downloadButton.setOnClickListener {
            // saved_rate is written only by onRatingChosen, and only when 4 or 5 stars were
            // chosen.
            if (!requireActivity().getPreferences(Context.MODE_PRIVATE).getBoolean(getString(R.string.saved_rate), false)){
                rating(link)
            } else {
                startOpen(link)
            }


            dialog.dismiss()
        }
    }

    private fun start(name: String, link: String){
        buildAndShowDownloadDialog(name, link)
    }

    private fun downloadFile(link: String) {
        // The file name is the URL's last path segment, so a link ending in /pack.zip is saved as
        // pack.zip in the first external files directory; startOpen rebuilds the same name from
        // the same link, so both places must derive it the same way.
        val request = PRDownloader.download(link, requireContext().getExternalFilesDirs(null)[0].absolutePath, link.substringAfterLast("/")).build()
            request.setOnProgressListener { updateProgress(it) }
            request.start(object : OnDownloadListener {
            // The answer may come after the user has left the screen, and then nothing is updated.
            override fun onDownloadComplete() {
                if (isAdded) updateView(link)
            }

            // The button keeps its download role after a failure, so tapping it again retries the
            // same link.
            override fun onError(it: Error) {
                if (!isAdded) return
                lineBar.visibility = View.INVISIBLE
                Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Builds a content URI for the saved file through FileProvider, whose authority string must
     * match a provider declared by the app, and which throws IllegalArgumentException for a file
     * outside that provider's configured paths.
     */
    private fun openFile(name: String){
        val intent = Intent(Intent.ACTION_VIEW)
        val parent = requireContext().getExternalFilesDirs(null)[0].absolutePath + "/" + name
        val file = File(parent)
        val uri = FileProvider.getUriForFile(requireContext(), "matere.mods.provider", file)
        intent.setType(".mcpack")
        // The read grant lets the receiving app open the content URI without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // The MIME type comes from the URI's extension; if the extension is unknown, text/plain is
        // used.
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString())) ?: "text/plain");
        // The intent is limited to a single package, so the chooser offers only that app.
        intent.setPackage("com.mojang.minecraftpe")
        requireContext().startActivity(
            Intent.createChooser(
                intent,
                "Open with"
            )
        )
    }

    /**
     * A second dialog reuses the shared widget fields; its progress is timed, not tied to any
     * work: 3 of 10 at 0.6 s, 5 at 1.4 s, 7 at 1.9 s and 10 at 3.5 s, then at 6.5 s the button
     * becomes the open button.
     */
    private fun startInstall(link: String){
        val builder = AlertDialog.Builder(requireContext())
        val dialogBinding = DialogInstallBinding.inflate(layoutInflater)

        downloadButton = dialogBinding.alertButton
        lineBar = dialogBinding.alertProgress
        completedText = dialogBinding.alertComplete
        dialogBinding.alertButton.setOnClickListener {
            lineBar.visibility = View.VISIBLE
            lineBar.max = 10
            // Each tap posts a new set of steps, and nothing cancels earlier ones before
            // onDestroy, so repeated taps run several timelines side by side.
            handler.postDelayed({
                lineBar.progress = 3
            }, 600)
            handler.postDelayed({
                lineBar.progress = 5
            }, 1400)
            handler.postDelayed({
                lineBar.progress = 7
            }, 1900)
            handler.postDelayed({
                lineBar.progress = 10
            }, 3500)
            handler.postDelayed({
                delayedViewUpdate(link)
            }, 6500)
        }

        dialogBinding.close.setOnClickListener {
            dialog.dismiss()
            // For non-subscribers, closing shows an interstitial and reopens this install dialog
            // once that ad is dismissed or fails to show; with no interstitial loaded, a StartApp
            // ad shows and the dialog stays closed.
            if (!(activity as MainActivity).args.sub)
                if (AdsContainer.isInterAvailable()) {
                    // The non-null assertion relies on isInterAvailable having returned true just
                    // above.
                    AdsContainer.interstitialAd!!.fullScreenContentCallback = object :
                        FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            AdsContainer.interstitialAd = null
                            AdsContainer.showingAd = false
                            loadInter()
                            startInstall(link)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            AdsContainer.interstitialAd = null
                            StartAppAd.showAd(requireContext())
                            startInstall(link)
                        }

                        override fun onAdShowedFullScreenContent() {
                            AdsContainer.showingAd = true
                        }
                    }
                    AdsContainer.interstitialAd!!.show(requireActivity())
                } else {
                    StartAppAd.showAd(requireContext())
                    loadInter()
                }
        }
        builder.setView(dialogBinding.root)
        dialog = builder.create()
        dialog.show()
    }

    /**
     * Asks for confirmation, then opens the file named after the last segment of link; this dialog
     * is never stored in the dialog field.
     */
    private fun startOpen(link: String){
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.open_title)
        builder.setMessage(R.string.open_descr)
        val dialogClickListener: (DialogInterface, Int) -> Unit = { dialogInterface: DialogInterface, _ ->
            dialogInterface.cancel()
            openFile(link.substringAfterLast("/"))
        }

        builder.setPositiveButton(R.string.open_positive, dialogClickListener)
        builder.create()
        builder.show()

    }

    /**
     * Only when an interstitial was loaded does the install dialog follow the ad; otherwise a
     * StartApp ad shows and a new load starts, but the install dialog does not open until the user
     * taps again.
     */
    private fun showAdInAlerts(link: String){
        if (AdsContainer.isInterAvailable()) {
            AdsContainer.interstitialAd!!.fullScreenContentCallback = object :
                FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    AdsContainer.interstitialAd = null
                    AdsContainer.showingAd = false
                    startInstall(link)
                    loadInter()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AdsContainer.interstitialAd = null
                    StartAppAd.showAd(requireContext())
                    startInstall(link)
                }

                override fun onAdShowedFullScreenContent() {
                    AdsContainer.showingAd = true
                }
            }
            AdsContainer.interstitialAd!!.show(requireActivity())
        } else {
            StartAppAd.showAd(requireContext())
            loadInter()
        }
    }

    /**
     * openFaq true opens the FAQ screen and false restarts the install flow. The chosen step
     * runs when the ad is dismissed, when it fails to show, or when no ad is loaded, but never in
     * onAdShowedFullScreenContent.
     */
    private fun showAd(openFaq: Boolean) {
        if (AdsContainer.isInterAvailable()) {
            AdsContainer.interstitialAd!!.fullScreenContentCallback = object :
                FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    AdsContainer.interstitialAd = null
                    AdsContainer.showingAd = false
                    loadInter()
                    if (openFaq) {
                        val bundle = FaqFragmentArgs(args.post).toBundle()
                        findNavController().navigate(R.id.action_singleFragment_to_faqFragment, bundle)
                    } else {
                        startInstallFlow()
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AdsContainer.interstitialAd = null
                    AdsContainer.showingAd = false
                    StartAppAd.showAd(requireContext())
                    if (openFaq) {
                        val bundle = FaqFragmentArgs(args.post).toBundle()
                        findNavController().navigate(R.id.action_singleFragment_to_faqFragment, bundle)
                    } else {
                        startInstallFlow()
                    }
                }

                override fun onAdShowedFullScreenContent() {
                    AdsContainer.showingAd = true
                }
            }
            AdsContainer.interstitialAd!!.show(requireActivity())
        } else {
            // A load for next time starts before the StartApp ad, and the chosen step then runs at
            // once, without waiting for any ad.
            loadInter()
            StartAppAd.showAd(requireContext())
            if (openFaq) {
                val bundle = FaqFragmentArgs(args.post).toBundle()
                findNavController().navigate(R.id.action_singleFragment_to_faqFragment, bundle)
            } else {
                startInstallFlow()
            }
        }
    }

    /**
     * Returns false at the first permission not granted and true when all are granted; an empty
     * list also returns true.
     */
    private fun hasPermissions(context: Context, vararg permissions: String?): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission!!) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Does nothing while an interstitial is already cached. Any consent status other than
     * NON_PERSONALIZED, including an unknown one, gets a plain request, and the loaded ad goes
     * into the shared AdsContainer for every screen.
     */
    fun loadInter() {
        if (AdsContainer.isInterAvailable()) return
        if (ConsentInformation.getInstance(requireContext())
                .consentStatus != ConsentStatus.NON_PERSONALIZED
        ) {
            val request = AdRequest.Builder().build()
            InterstitialAd.load(
                requireContext(),
                getString(R.string.interstitial_ad),
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        AdsContainer.interstitialAd = ad
                    }

                    // Failures are ignored, so the cache stays empty and the next call to
                    // loadInter simply tries again.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                    }
                })
        } else {
            val request = AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter::class.java, nonPersonalizedAdsBundle)
                .build()
            InterstitialAd.load(
                requireContext(),
                getString(R.string.interstitial_ad),
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        AdsContainer.interstitialAd = ad
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

                    }
                })
        }
    }

    // Gets a Bundle to request a non-personalized ad.
    private val nonPersonalizedAdsBundle: Bundle
        get() {
            // A new Bundle is built on each read; the npa value 1 is the AdMob network extra that
            // marks a request as non-personalized.
            val extras = Bundle()
            extras.putString("npa", "1")
            return extras
        }

    /**
     * Builds the rating dialog, falls back to fixed English text for any resource string that is
     * empty, and hands the chosen star count to onRatingChosen together with link.
     */
    private fun rating(link: String) {
        val activity = requireActivity()
        var pTitle = getString(R.string.rate_title)
        var pPrompt = getString(R.string.rate_content)
        var pBtnYes = getString(R.string.rate_continue)
        var pGooglePlayPrompt = getString(R.string.g_p_text)
        var pClickHereText = getString(R.string.click_here)
        var pBtnLater = getString(R.string.cancel_btn)
        var pRateThanksText = getString(R.string.rate_thank)
        val prColor = resources.getColor(R.color.super_blue)
        if (pTitle.isNullOrEmpty()) pTitle = "Rate Us"
        if (pPrompt.isNullOrEmpty()) pPrompt = "Tell others what you think about this app"
        if (pBtnYes.isNullOrEmpty()) pBtnYes = "Continue"
        if (pGooglePlayPrompt.isNullOrEmpty()) pGooglePlayPrompt =
            "Please take a moment and rate us on Google Play"
        if (pClickHereText.isNullOrEmpty()) pClickHereText = "click here"
        if (pBtnLater.isNullOrEmpty()) pBtnLater = "Cancel"
        if (pRateThanksText.isNullOrEmpty()) pRateThanksText = "Thanks for the feedback"
        // starTapped is shared static state in RatingHelper, so it is reset before each new
        // dialog.
        RatingHelper.starTapped = false
        // Remember when the rating dialog was last shown
        val editor = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit()
        editor.putLong("SP_KEY_LAST_ASK_TIME", System.currentTimeMillis())
        editor.apply()
        val dialogBuilder = AlertDialog.Builder(activity)
        val view = activity.layoutInflater.inflate(R.layout.dialog_rate, null)
        dialogBuilder.setView(view)
        val dialog = dialogBuilder.create()
        // The dialog cannot be dismissed by back or by touching outside, so the user leaves only
        // through its buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val rlBack = view.findViewById<RelativeLayout>(R.id.alert_LAY_back)
        val btnOK = view.findViewById<AppCompatButton>(R.id.alert_BTN_ok)
        val btnLater = view.findViewById<Button>(R.id.alert_BTN_later)
        val btnStop = view.findViewById<Button>(R.id.alert_BTN_stop)
        val title = view.findViewById<TextView>(R.id.alert_LBL_title)
        val prompt = view.findViewById<TextView>(R.id.alert_LBL_content)
        val googlePlayText = view.findViewById<TextView>(R.id.alert_LBL_google)
        val starsLay = view.findViewById<View>(R.id.alert_LAY_stars)
        val googleImage = view.findViewById<ImageView>(R.id.alert_IMG_google)
        val star1 = view.findViewById<ImageButton>(R.id.alert_BTN_star_1)
        val star2 = view.findViewById<ImageButton>(R.id.alert_BTN_star_2)
        val star3 = view.findViewById<ImageButton>(R.id.alert_BTN_star_3)
        val star4 = view.findViewById<ImageButton>(R.id.alert_BTN_star_4)
        val star5 = view.findViewById<ImageButton>(R.id.alert_BTN_star_5)
        val stars = arrayOf(star1, star2, star3, star4, star5)
        googlePlayText.visibility = View.GONE
        googleImage.visibility = View.GONE
        rlBack.setBackgroundColor(prColor)
        btnOK.background.setColorFilter(prColor, PorterDuff.Mode.MULTIPLY)
        title.setTextColor(prColor)
        prompt.setTextColor(prColor)
        // The mask drops the alpha byte before formatting; for example, 0xFF1E88E5 becomes the
        // string #1E88E5, which is then passed to RatingHelper.shadeColour with -33.
        btnLater.setTextColor(
            Color.parseColor(
                RatingHelper.shadeColour(
                    String.format("#%06X", 0xFFFFFF and prColor), -33
                )
            )
        )
        btnStop.setTextColor(
            Color.parseColor(
                RatingHelper.shadeColour(
                    String.format("#%06X", 0xFFFFFF and prColor), -33
                )
            )
        )

        // One listener instance serves all five stars and also receives the OK button and its
        // label.
        val clickListener = StarClickListener(
            stars,
            R.drawable.ic_star_active,
            R.drawable.ic_star_deactive,
            btnOK,
            pBtnYes
        )
        star1.setOnClickListener(clickListener)
        star2.setOnClickListener(clickListener)
        star3.setOnClickListener(clickListener)
        star4.setOnClickListener(clickListener)
        star5.setOnClickListener(clickListener)
        title.text = pTitle
        prompt.text = pPrompt
        if (pBtnYes != "") {
            btnOK.text = pBtnYes
            btnOK.text = "?/5\n" + pBtnYes
            // The lambda receives the star count and calls onRatingChosen, which goes on to offer
            // the file whatever the count was.
            btnOK.setOnClickListener(
                OkClickListener(
                    -1,
                    activity,
                    pRateThanksText,
                    dialog,
                    title,
                    prompt,
                    starsLay,
                    btnStop,
                    googlePlayText,
                    googleImage,
                    pGooglePlayPrompt,
                    btnOK,
                    pClickHereText,
                    btnLater,
                    pBtnLater
                ) { chosenStars -> onRatingChosen(this, link, chosenStars) }
            )
        } else btnOK.visibility = View.INVISIBLE
        // The OK button starts disabled whether or not it was given a label.
        btnOK.isEnabled = false
        btnLater.text = "Ask me later"
        btnLater.setOnClickListener(LaterClickListener(dialog))
        btnStop.text = "Never ask again"
        btnStop.setOnClickListener(NeverAskClickListener(activity, dialog))
        btnLater.text = pBtnLater
        // The never-ask button is hidden, so this dialog offers only the OK and later buttons.
        btnStop.visibility = View.GONE
        dialog.show()
    }

    private fun getPostJson(url: String){
        // A filled cache skips the network, so the list is fetched once and then reused across
        // screens.
        if (ModsContainer.isMoreAppsNotEmpty()) {
            apps = ModsContainer.appsList
            configView()
        } else {
            // Each uncached call gets its own request queue, stopped once the answer is in.
            val queue = Volley.newRequestQueue(requireContext())
            // The more-apps address is kept encoded in the string resource
            val decoded = Base64.decode(url, Base64.URL_SAFE)
            val hiddenAddress = String(decoded)
            // The decoded text passes through two calls, with 4 and 7, and their result is the
            // request address.
            val address = f.a.a.j(f.a.a.i(hiddenAddress, 4), 7)
            val request: JsonArrayRequest =
                object : JsonArrayRequest(
                    Method.GET,
                    address,
                    null,
                    { response ->
                        run {
                            val gson = Gson()
                            // The TypeToken keeps the generic element type, so Gson builds an
                            // ArrayList of MoreMods from the response's JSON text.
                            val type: Type = object : TypeToken<ArrayList<MoreMods?>?>() {}.type
                            val jsonOutput: String = response.toString()
                            val postArray: ArrayList<MoreMods> =
                                gson.fromJson(jsonOutput, type)
                            // The fragment field and the shared cache both get a list. configView
                            // must run after apps is set, or it does nothing, and only while the
                            // screen is still there.
                            apps = postArray.toList()
                            ModsContainer.appsList = postArray.toList()
                            if (isAdded) configView()
                            queue.stop()
                        }
                    },
                    { error -> error.printStackTrace(); queue.stop() }) {
                }

            queue.add(request)
        }
    }

    companion object {

        /**
         * Kept in the companion object, so it is given the fragment explicitly. With 4 or 5 stars,
         * it stores saved_rate so later opens skip the rating, then opens the store page through
         * the market scheme and falls back to the web page when no app handles that scheme. With 3
         * stars, nothing is stored and the next open asks again.
         */
        private fun onRatingChosen(fragment: SingleFragment, link: String, chosenStars: Int) {
            if (chosenStars >= 4) {
                with (fragment.requireActivity().getPreferences(Context.MODE_PRIVATE).edit()) {
                    putBoolean(fragment.getString(R.string.saved_rate), true)
                    apply()
                }
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${fragment.activity?.packageName}")))
                } catch (_: ActivityNotFoundException) {
                    fragment.startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${fragment.activity?.packageName}")
                        )
                    )
                }
            }
            // The file offer comes last in every case, so a low rating still leads to opening the
            // file.
            fragment.startOpen(link)
        }
    }
}
