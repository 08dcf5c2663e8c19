// Plain stand-in of Google Mobile Ads (not served here) for this build: no ad network is reached.
// A load posts its answer on the main thread: it fills with a placeholder ad while `fill` is true,
// else it fails with "No fill" (code 3), as the SDK reports an unfilled request.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    @JvmStatic
    var fill = true

    @JvmStatic
    fun initialize(context: Context, onInitialized: () -> Unit = {}) {
        Handler(Looper.getMainLooper()).post(onInitialized)
    }
}

class ResponseInfo internal constructor(private val adUnit: String) {
    override fun toString() = "Ad unit: $adUnit\nMediation Adapter Class Name: \"\","
}

open class AdError(val code: Int, val message: String) {
    open val responseInfo: ResponseInfo? get() = null
}

class LoadAdError(code: Int, message: String, override val responseInfo: ResponseInfo?) :
    AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
    open fun onAdShowedFullScreenContent() {}
}
