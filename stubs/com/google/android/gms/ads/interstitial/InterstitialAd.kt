// Plain stand-in of Google Mobile Ads' InterstitialAd (not served here) for this build.
// The ad is a placeholder view laid over the activity with a close button; closing it reports the
// dismissal, as the SDK does when the user closes a full-screen ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.ResponseInfo

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class InterstitialAd private constructor(val adUnitId: String) {
    val responseInfo = ResponseInfo(adUnitId)
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        val root = activity.window.decorView as ViewGroup
        val overlay = FrameLayout(activity).apply {
            tag = TAG
            setBackgroundColor(Color.DKGRAY)
            isClickable = true
        }
        overlay.addView(TextView(activity).apply {
            text = "Ad"
            setTextColor(Color.WHITE)
            textSize = 32f
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        overlay.addView(Button(activity).apply {
            text = "Close"
            setOnClickListener {
                root.removeView(overlay)
                fullScreenContentCallback?.onAdDismissedFullScreenContent()
            }
        }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
        root.addView(overlay, ViewGroup.LayoutParams(-1, -1))
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
    }

    companion object {
        /** Tag of the placeholder view while it is shown. */
        const val TAG = "stand-in interstitial"

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (MobileAds.fill) callback.onAdLoaded(InterstitialAd(adUnitId))
                else callback.onAdFailedToLoad(LoadAdError(3, "No fill.", ResponseInfo(adUnitId)))
            }
        }
    }
}
