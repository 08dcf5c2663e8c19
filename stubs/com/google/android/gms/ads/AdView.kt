// Plain stand-in of Google Mobile Ads' banner view (not served here) for this build: loading posts
// a placeholder "Ad" label and reports it loaded while MobileAds.fill is true, else a no-fill
// failure, as the SDK reports to its AdListener. Loading without a size set throws, as the SDK does.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdClicked() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId = ""
    var adListener: AdListener? = null
    private var size: AdSize? = null

    fun setAdSize(adSize: AdSize) {
        size = adSize
    }

    fun loadAd(request: AdRequest) {
        checkNotNull(size) { "The ad size must be set before loadAd is called." }
        Handler(Looper.getMainLooper()).post {
            if (!MobileAds.fill) {
                adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.", ResponseInfo(adUnitId)))
                return@post
            }
            removeAllViews()
            setBackgroundColor(Color.LTGRAY)
            addView(TextView(context).apply { text = "Ad"; setTextColor(Color.BLACK) },
                LayoutParams(-2, -2, Gravity.CENTER))
            adListener?.onAdLoaded()
        }
    }

    fun destroy() = removeAllViews()
}
