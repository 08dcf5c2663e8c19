/*
 * Contracts between the ad network and the banner view, with one plain implementation.
 * AdViewBanner takes a size and unit from configure and builds a network AdView on load. It
 * reports loads, failures and clicks both to the interaction listener that receives the view and
 * to the AdListener set earlier. BannerViewBinding supplies the views the banner fills, and
 * LoggedBannerEvent reports banner events to the log.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** A banner ad of the network, loaded into BannerView. */
interface AdBanner {
    /**
     * A width of -1 marks the adaptive sizes; getSize passes it through as -1 instead of scaling
     * it.
     */
    enum class Size(val widthDp: Int, val heightDp: Int) {
        AD_320X50(320, 50), AD_300X250(300, 250), AD_INLINE_ADAPTIVE_SMALL(-1, 50),
        AD_ANCHORED_ADAPTIVE(-1, 50), AD_INLINE_ADAPTIVE_LARGE(-1, 250)
    }

    fun setListener(listener: AdListener)
    fun configure(size: Size, adUnit: String, amazonAdUnit: String?)
    fun load(activity: Activity, keywords: Map<String, String>, interactionListener: AdInteractionListener)
    fun getSize(activity: Activity): Pair<Int, Int>
    fun clear()
    fun setVisible(visible: Boolean)
    fun resume()
}

/** Hears the banner's view once the network has it. */
interface AdInteractionListener {
    fun onAdViewLoaded(view: View)
    fun onAdViewRendered(view: View)
    fun onNativeBannerLoaded(nativeBannerView: ColoredButtonView)
}

/** What happens to a banner, for analytics and the close button. */
interface BannerEvent {
    fun onCloseClicked(context: Context)
    fun onAdRequested()
    fun onAdLoaded()
    fun onAdFailed(errorMessage: String)
    fun onAdClicked()
}

/** Builds the house banner shown when the network has none. */
interface FallbackBannerConstructor

abstract class BannerViewBase(context: Context, attributeSet: android.util.AttributeSet) :
    LinearLayout(context, attributeSet)

/** The network's plain banner (an AdView), as the mediator hands it to BannerView. */
class AdViewBanner : AdBanner {
    private var listener: AdListener? = null
    /**
     * Defaults that hold until configure runs.
     */
    private var size = AdBanner.Size.AD_320X50
    private var adUnit = ""
    private var adView: AdView? = null
    private var visible = true

    override fun setListener(listener: AdListener) {
        this.listener = listener
    }

    override fun configure(size: AdBanner.Size, adUnit: String, amazonAdUnit: String?) {
        this.size = size
        this.adUnit = adUnit
    }

    /**
     * Each call makes a new AdView and keeps only that one for clear and resume.
     */
    override fun load(activity: Activity, keywords: Map<String, String>, interactionListener: AdInteractionListener) {
        val view = AdView(activity).also { adView = it }
        // The size's dp values go to AdSize unscaled, a -1 width included.
        view.setAdSize(AdSize(size.widthDp, size.heightDp))
        view.adUnitId = adUnit
        view.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                // The view reaches the interaction listener before the AdListener hears of the
                // load.
                interactionListener.onAdViewLoaded(view)
                listener?.onAdLoaded()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                listener?.onAdFailed(error.message)
            }

            override fun onAdClicked() {
                listener?.onAdClicked()
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }

    override fun getSize(activity: Activity): Pair<Int, Int> {
        val density = activity.resources.displayMetrics.density
        // At density 2.0, AD_300X250 gives 600 by 500, and AD_ANCHORED_ADAPTIVE gives -1 by 100.
        val width = if (size.widthDp < 0) -1 else (size.widthDp * density).toInt()
        return width to (size.heightDp * density).toInt()
    }

    override fun clear() {
        // After clear, resume does nothing until load builds a new view.
        adView?.destroy()
        adView = null
    }

    override fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    override fun resume() {
        // Only the flag is checked: setVisible hides nothing itself and only stops resume from
        // requesting a new ad.
        if (visible) adView?.loadAd(AdRequest.Builder().build())
    }
}

/** Banner events as the app reports them: to the log. */
object LoggedBannerEvent : BannerEvent {
    /**
     * Every event is logged under the tag Ads; the context of the close is not used.
     */
    override fun onCloseClicked(context: Context) = Logger.info("Ads", "banner close clicked")
    override fun onAdRequested() = Logger.info("Ads", "banner requested")
    override fun onAdLoaded() = Logger.info("Ads", "banner loaded")
    override fun onAdFailed(errorMessage: String) = Logger.info("Ads", "banner failed: $errorMessage")
    override fun onAdClicked() = Logger.info("Ads", "banner clicked")
}

/** The views of layout banner_view, merged into BannerView. */
class BannerViewBinding private constructor(root: android.view.ViewGroup) {
    val bannerFrame: android.widget.FrameLayout = root.findViewById(R.id.banner_frame)
    val closeButton: View = root.findViewById(R.id.close_button)
    val adLabel: android.widget.TextView = root.findViewById(R.id.ad_label)
    val bannerContainer: android.widget.FrameLayout = root.findViewById(R.id.banner_container)

    companion object {
        // Inflates into parent and attaches, then looks the views up from parent, so the four ids
        // are found among parent's descendants.
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): BannerViewBinding {
            inflater.inflate(R.layout.banner_view, parent, true)
            return BannerViewBinding(parent)
        }
    }
}
