/*
 * Loads banner ads for one ad unit through a single AdLoader that can return either a native ad or
 * an ad manager banner view, hands whichever arrives to the BannerReceivedListener, and destroys
 * what was shown before. loadBanner must run first, because it builds the loader that loadAd,
 * refresh and the refresh loop all use. Each load result, success or failure, restarts a coroutine
 * that reloads on a fixed interval while the banner is showing.
 */
package unnamed

import android.app.Activity
import android.widget.FrameLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.fennenex.cifraclubads.presentation.NativeBannerView300x250
import com.fennenex.cifraclubads.presentation.NativeBannerView320x50
import com.fennenex.cifraclubads.presentation.NativeBannerViewAdaptive

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.Banner.Format

class AdManagerBanner(

  private val refreshAdsIntervalInSeconds: Long,
  private val coroutineScope: CoroutineScope

    ) : AdBannerBase() {

  /**
   * Native ad behind currentBannerView; destroyed and cleared when a manager banner arrives.
   */
  private var nativeAd: NativeAd? = null
  /**
   * Null before loadBanner and after destroy, which makes loadAd and refresh do nothing.
   */
  private var adLoader: AdLoader? = null
  /**
   * At most one refresh loop runs, since every start and every new loadBanner cancels the previous
   * one.
   */
  private var refreshJob: Job? = null
  private var currentBannerView: ColoredButtonView? = null

  override fun loadBanner(
    activity: Activity,
    keywords: Map<String, String>,
    bannerReceivedListener: BannerReceivedListener
  ) {
    refreshJob?.cancel()

    // With no ad unit nothing loads, and the refresh loop has already been cancelled above.
    val adId = adUnit ?: return

    val adLoaderBuilder = AdLoader.Builder(activity, adId)
    adLoaderBuilder.forNativeAd { nativeAd ->
      onNativeAdLoaded(activity, bannerReceivedListener, nativeAd!!)
    }
    // Banner results are sized by selectAdSize, while native results pick a layout from adSize in
    // onNativeAdLoaded.
    adLoaderBuilder.forAdManagerAdView(
      {
        onManagerBannerLoaded(bannerReceivedListener, activity, it!!)
      },
      selectAdSize(activity)
    )
      .withAdListener(createAdListener())

    adLoader = adLoaderBuilder.build()
    loadAd()
  }

  override fun refresh() {
    loadAd()
  }

  private fun onNativeAdLoaded(

    activity: Activity,
    bannerReceivedListener: BannerReceivedListener,
    nativeAd: NativeAd
  ) {
    this.nativeAd?.destroy()
    // This is the inherited adView field; the local adView declared below shadows it for the rest
    // of the method.
    adView?.destroy()
    this.nativeAd = nativeAd
    val oldInflatedView = currentBannerView
    val adView: ColoredButtonView = if (adSize == Format.AD_300X250 || adSize == Format.AD_INLINE_ADAPTIVE_LARGE) {
      NativeBannerView300x250(activity).apply { setData(nativeAd) }
    } else if (adSize == Format.AD_ANCHORED_ADAPTIVE || adSize == Format.AD_INLINE_ADAPTIVE_SMALL) {
      NativeBannerViewAdaptive(activity).apply { setData(nativeAd) }
    } else {
      NativeBannerView320x50(activity).apply { setData(nativeAd) }
    }
    // The listener receives the new view while the old one still exists, and the old one is
    // destroyed only afterwards.
    bannerReceivedListener.onNativeBannerReceived(adView)
    oldInflatedView?.destroy()
    currentBannerView = adView
  }

  private fun onManagerBannerLoaded(bannerReceivedListener: BannerReceivedListener,  activity:Activity, bannerView: AdManagerAdView) {
    bannerReceivedListener.onAdManagerBannerReceived(bannerView)
    currentBannerView?.destroy()
    currentBannerView = null
    nativeAd?.destroy()
    nativeAd = null
    // The view's unit id, sizes and layout are set after the listener already holds it.
    configureBannerView(activity, bannerView)
    adView?.destroy()
    adView = bannerView
  }

  override fun destroy() {
    refreshJob?.cancel()
    // Without a loader, later refresh calls do nothing.
    adLoader = null
    adView?.destroy()
    adView = null

    currentBannerView?.destroy()
    currentBannerView = null

    nativeAd?.destroy()
    nativeAd = null
    super.destroy()
  }

  private fun createAdListener(): AdListener {
    return object : AdListener() {
      override fun onAdLoaded() {
        AdsConsentManager.logMessage("Banner loaded", adView?.responseInfo)
        listener?.onAdLoaded()
        // Each success restarts the countdown, so the next reload comes a full interval after this
        // one.
        keepRefreshing()
      }

      override fun onAdImpression() {
        AdsConsentManager.logMessage("Banner impressed", adView?.responseInfo)
        super.onAdImpression()
      }

      override fun onAdFailedToLoad(adError: LoadAdError) {
        try {
          // Called first so a retry is scheduled even if the logging or the listener below throws.
          keepRefreshing()
          AdsConsentManager.logMessage("Banner failed To Load :" + adError.message, adView?.responseInfo)
          listener?.onAdFailedToLoad(adError.message)
        } catch (e: Exception) {
          // Errors while handling a failed load are ignored.
        }
      }

      override fun onAdClicked() {
        AdsConsentManager.logMessage("Banner clicked", adView?.responseInfo)
        listener?.onAdClicked()
      }
    }
  }

  private fun keepRefreshing() {
    refreshJob?.cancel()
    refreshJob = coroutineScope.launch {
      if (!isActive) return@launch
      // An interval of 30 waits 30000 ms before the first check and between later ones.
      delay(refreshAdsIntervalInSeconds * 1000)
      while (isActive) {
        withContext(CoroutineContexts.mainDispatcher) {
          // Loading switches to the main dispatcher and is skipped while hidden or while a request
          // is in flight; the loop keeps ticking either way.
          if (isShowing() && adLoader?.isLoading != true) {
            loadAd()
          }
        }
        if (!isActive) break
        delay(refreshAdsIntervalInSeconds * 1000)
      }
    }
  }

  private fun loadAd() {
    adLoader?.let { loader ->
      val builder = AdRequest.Builder()
      addKeywords(builder, keywords)
      loader.loadAd(builder.build())
    }
  }

  private fun configureBannerView(activity: Activity, view: AdManagerAdView) {
    val adSize = selectAdSize(activity)

    with(view) {
      adUnitId = adUnit ?: ""
      setAdSizes(adSize)
      // Layout size matches the chosen ad size, converted to pixels for this activity.
      layoutParams = FrameLayout.LayoutParams(
        adSize.getWidthInPixels(activity),
        adSize.getHeightInPixels(activity),
        )
    }
  }
}
