/*
 * Loads a Google Mobile Ads interstitial, keeps the loaded ad, and passes its load, show-failure,
 * impression and dismissal events to the inherited adCallback. A successful loadAd must come
 * before show does anything. show attaches the shared full-screen listener to the stored ad and
 * then presents it. destroy detaches that listener and drops the ad before running the base
 * cleanup.
 */
package unnamed

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdManager(amazonRequestProvider: AmazonRequestProvider) :
    AdManager() {
    private var interstitialAd: InterstitialAd? = null

    /**
     * Null until a load succeeds, and null again after a failed load or destroy, because it reads
     * from the stored ad.
     */
    override val adUnitId: String?
        get() {
            return interstitialAd?.adUnitId
        }

    override fun loadAd(
        activity: Activity,
        adUnit: String,
        adSize: String?,
        keywords: Map<String, String?>
    ) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, adUnit, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The ad is stored before the listener is told, so a call to show from inside
                // onAdLoaded finds it.
                interstitialAd = ad
                adCallback?.onAdLoaded()
                AdDebugLogger.logSuccessfulLoad("Interstitial Loaded", ad.responseInfo)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                AdDebugLogger.logSuccessfulLoad(
                    msg = "Interstitial failed to load: " + adError.message,
                    responseInfo = adError.responseInfo
                )
                // Clearing the ad here makes show do nothing and adUnitId return null, even if an
                // earlier load had succeeded.
                interstitialAd = null
                adCallback?.onAdFailed(adError.message)
            }
        })
    }

    /**
     * The same listener instance is reused for every show. onAdClicked is empty, so clicks never
     * reach adCallback.
     */
    private val fullScreenCallback: FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                adCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                adCallback?.onAdFailed(adError.message)
            }

            override fun onAdImpression() {
                adCallback?.onAdDisplayed()
            }

            override fun onAdClicked() {}
        }

    /**
     * Display an Interstitial Ad.
     *
     * @param activity the `Activity` context.
     */
    override fun show(activity: Activity) {
        // With no loaded ad, nothing is shown and no callback fires.
        interstitialAd?.run {
            fullScreenContentCallback = fullScreenCallback
            show(activity)
        }
    }

    override fun destroy() {
        // The listener is detached first so that late full-screen events cannot reach adCallback
        // after destroy.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
        super.destroy()
    }
}
