/*
 * Turns a configured banner format into an AdMob AdSize and a pixel width and height for an
 * activity. It also keeps the view, tag and keywords that a subclass needs to build a request.
 * configure must run before measure or selectAdSize, because both branch on adSize; while it is
 * still null, both fall back to the standard banner. For the inline formats, measure and
 * getInlineAdaptiveSize read the same two dimension resources, so the reported height matches the
 * height the size was built from.
 */
package unnamed

import android.app.Activity
import android.util.DisplayMetrics
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import kotlin.math.roundToInt

abstract class AdBannerBase : AdProvider() {
    /**
     * Set by subclasses; destroy tears it down and clears it before calling the parent's destroy.
     */
    protected var adView: BaseAdView? = null
    /**
     * Holds the last non-null map passed to addKeywords, so a later call without a map reuses it.
     */
    protected var keywords: Map<String, String>? = null
        private set
    protected var adTag: String? = null

    protected var adSize: AdProvider.AdFormat? = null
    protected var adUnit: String? = null

    override fun configure(adSize: AdProvider.AdFormat, adUnit: String, adTag: String?) {
        this.adSize = adSize
        this.adUnit = adUnit
        this.adTag = adTag
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
        super.destroy()
    }

    /**
     * Width always comes from the chosen AdSize. For the two inline formats, height is the
     * dimension resource in pixels rather than the AdSize height.
     */
    override fun measure(activity: Activity): pg6<Int, Int> {
        val selectedSize = selectAdSize(activity)
        val width = selectedSize.getWidthInPixels(activity)

        val height = when (adSize) {
            AdProvider.AdFormat.AD_INLINE_ADAPTIVE_LARGE -> activity.resources.getDimensionPixelSize(AdDimens.inlineAdaptiveLargeHeight)
            AdProvider.AdFormat.AD_INLINE_ADAPTIVE_SMALL -> activity.resources.getDimensionPixelSize(AdDimens.inlineAdaptiveSmallHeight)
            else -> selectedSize.getHeightInPixels(activity)
        }
        return pg6(width, height)
    }

    private fun getAdaptiveBannerSize(activity: Activity): AdSize {
        val outMetrics = activity.resources.displayMetrics
        val density = outMetrics.density
        val adWidthPixels = activity.resources.displayMetrics.widthPixels
        // Converts pixels to dp by truncating: 1080 px at density 2.75 is 392.7, which becomes 392
        // dp.
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun selectAdSize(activity: Activity): AdSize {
        return when (adSize) {
            AdProvider.AdFormat.AD_INLINE_ADAPTIVE_SMALL, AdProvider.AdFormat.AD_INLINE_ADAPTIVE_LARGE -> getInlineAdaptiveSize(activity)
            AdProvider.AdFormat.AD_320X50 -> AdSize.BANNER
            AdProvider.AdFormat.AD_300X250 -> AdSize.MEDIUM_RECTANGLE
            AdProvider.AdFormat.AD_ANCHORED_ADAPTIVE -> getAdaptiveBannerSize(activity)
            else -> AdSize.BANNER
        }
    }

    private fun getInlineAdaptiveSize(activity: Activity): AdSize {
        val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
        val density = displayMetrics.density
        val width = displayMetrics.widthPixels
        val height = when (adSize) {
            AdProvider.AdFormat.AD_INLINE_ADAPTIVE_LARGE -> activity.resources.getDimensionPixelSize(AdDimens.inlineAdaptiveLargeHeight)
            AdProvider.AdFormat.AD_INLINE_ADAPTIVE_SMALL -> activity.resources.getDimensionPixelSize(AdDimens.inlineAdaptiveSmallHeight)
            else -> activity.resources.getDimensionPixelSize(AdDimens.inlineAdaptiveSmallHeight)
        }
        // Both sides are converted to dp with rounding rather than truncation: 1080 px / 2.75 =
        // 392.7, which becomes 393.
        return AdSize.getInlineAdaptiveBannerAdSize((width / density).roundToInt(), (height / density).roundToInt())
    }

    protected fun addKeywords(request: com.google.android.gms.ads.AdRequest.Builder, keywordsToSend: Map<String, String>? = null) {
        // A non-null map replaces the stored one, while null keeps the previous map; each pair is
        // then added as one "key:value" keyword.
        keywordsToSend?.let { keywords = it }
        keywords?.forEach { (key, value) ->
            request.addKeyword("$key:$value")
        }
    }
}
