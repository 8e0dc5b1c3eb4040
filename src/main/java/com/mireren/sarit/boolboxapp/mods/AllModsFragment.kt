/*
 * Shows the list of posts in a recycler. When the activity's args.sub is false, it also shows an
 * adaptive banner ad and a card that opens the subscription screen. Posts come from ModsContainer
 * when it already holds some; otherwise they come from a JSON array fetched with Volley from an
 * address built out of two Base64 string resources. The parsed list is stored back in
 * ModsContainer, so later instances skip the request. The banner is created in onCreate, loaded
 * once after the first layout pass, and paused, resumed and destroyed along with the fragment.
 */
package com.mireren.sarit.boolboxapp.mods

import android.os.Bundle
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.mireren.sarit.boolboxapp.MainActivity
import com.mireren.sarit.boolboxapp.R
import com.mireren.sarit.boolboxapp.databinding.FragmentAllModsBinding
import com.mireren.sarit.boolboxapp.sub.SubscriptionActivityArgs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yandex.metrica.YandexMetrica

class AllModsFragment : Fragment() {
    /**
     * Inflated on first access and kept for the fragment's lifetime, so onCreate can reach
     * adContainer before onCreateView returns the same root.
     */
    private val binding by lazy { FragmentAllModsBinding.inflate(layoutInflater) }
    /**
     * Stays null until cached or downloaded posts arrive. A failed request leaves it null, and
     * then no adapter is set.
     */
    private var posts: List<Post>? = null
    private val adContainer by lazy { binding.adContainer }
    private lateinit var adView: AdView
    /**
     * The global layout listener fires on every layout pass; this flag makes the banner load only
     * on the first one.
     */
    private var initialLayoutComplete = false


    private fun configView(posts: List<Post>) {
        // Premium posts open only when args.sub is true; otherwise the tap goes to the
        // subscription screen with SubscriptionActivityArgs(true). Non-premium posts always open
        // directly.
        binding.mainContentRecycler.adapter = MainRecyclerAdapter(posts, onPostClick = { post: Post, isPremium: Boolean ->
            if (isPremium){
                if ((activity as MainActivity).args.sub){
                    findNavController().navigate(
                        R.id.action_mainFragment_to_postFragment,
                        SingleFragmentArgs(post).toBundle()
                    )
                }
                else findNavController().navigate(
                    R.id.action_allModsFragment_to_subscriptionActivity2,
                    SubscriptionActivityArgs(true).toBundle()
                )
            }
            else{
                findNavController()
                    .navigate(
                        R.id.action_mainFragment_to_postFragment,
                        SingleFragmentArgs(post).toBundle()
                    )
            }

        })
    }

    private fun showPosts() {
        if (posts!=null) {
            configView(posts!!)
        }
    }

    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = requireActivity().windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // This is the container's pixel width, which reads 0 before layout.
        var adWidthPixels = adContainer.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Converts pixels to density-independent units for the adaptive size. For example, 1080 px
        // at density 2.75 gives 392.7, truncated to 392.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth)
    }

    private fun getPostJson() {
        if (ModsContainer.isListNotEmpty()){
            posts = ModsContainer.modsList
            showPosts()
        }
        else {
            // Both halves of the address come from string resources, decoded as URL-safe Base64
            // and read as text.
            val urlStart = String(
                Base64.decode(
                    getString(R.string.post_url),
                    Base64.URL_SAFE
                )
            )
            val urlEnd = String(
                Base64.decode(
                    getString(R.string.post_url_end),
                    Base64.URL_SAFE
                )
            )
            // Each call that reaches the network gets its own queue, stopped once the answer is in.
            val queue = Volley.newRequestQueue(requireContext())
            // The stored start of the address is padded with six characters on each side
            val url = buildString {
                // For example, a 20-character decoded start keeps indices 6 to 13, which is eight
                // characters. A start of 12 characters or fewer gives an empty range and adds
                // nothing.
                append(urlStart.slice(6..urlStart.lastIndex - 6))
                append(urlEnd)
            }
            val request = object : JsonArrayRequest(
                Request.Method.GET,
                url, null,
                Response.Listener {
                    val gson = Gson()
                    val listType = object : TypeToken<java.util.ArrayList<Post>>() {}.type
                    // The TypeToken keeps the generic element type at runtime, so Gson builds real
                    // Post objects from the response text.
                    val res: java.util.ArrayList<Post> = gson.fromJson(it.toString(), listType)
                    val list = res.toList()
                    posts = list
                    // Caching here means the next getPostJson call takes the ModsContainer branch
                    // and makes no request.
                    ModsContainer.modsList = list
                    showPosts()
                    queue.stop()
                },
                Response.ErrorListener {
                    it.printStackTrace()
                    // The error text is reported to YandexMetrica under the event
                    // getPostJsonError, and posts is left as it was.
                    val map = HashMap<String, Any>()
                    map["Exception"] = it.toString()
                    YandexMetrica.reportEvent("getPostJsonError", map)
                    queue.stop()
                }
            ) {

            }
            queue.add(request)
        }
    }

    private fun loadBanner() {
        // The size and unit id must be set before loadAd. getAdSize needs a measured container,
        // which is why this runs from the layout listener.
        adView.adSize = getAdSize()
        adView.adUnitId = getString(R.string.banner_ad)

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ad view is created only when args.sub is false. Otherwise adView stays
        // uninitialized, which is why each lifecycle override checks isInitialized first.
        if (!(activity as MainActivity).args.sub) {
            adView = AdView(requireContext())
            adContainer.addView(adView)
            // The first global layout gives adContainer a real width, so getAdSize can use it
            // instead of the full screen width.
            adContainer.viewTreeObserver.addOnGlobalLayoutListener {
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
    ): View {

        // Runs each time the view is created. With a cached list, the adapter is set synchronously
        // before the root is returned.
        getPostJson()
        if (!(activity as MainActivity).args.sub) {
            binding.premiumCard.visibility = View.VISIBLE
            binding.premiumCard.apply {
                setOnClickListener {
                    findNavController().navigate(
                        R.id.action_allModsFragment_to_subscriptionActivity2,
                        SubscriptionActivityArgs(true).toBundle()
                    )
                }
            }
        }
        return binding.root
    }

    override fun onDestroy() {
        if (::adView.isInitialized) adView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        // The banner pauses before the fragment's own pause and resumes after its own resume.
        if (::adView.isInitialized) adView.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::adView.isInitialized) adView.resume()
    }
}
