/*
 * Shows a Google Mobile Ads native ad as a banner inside a frame layout, exposed to callers
 * through AdBannerView. Each constructor inflates the same layout and looks up the asset views
 * once. setData then fills those views from a NativeAd, hides the ones whose asset is missing, and
 * registers them with the NativeAdView before handing it the ad. destroy releases the ad through
 * the ad view, and getView returns this layout so callers can place it.
 */
package com.fennenex.cifraclubads.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import unnamed.AdBannerView
import unnamed.R

class NativeBannerViewAdaptive : FrameLayout, AdBannerView {

    /**
     * Every constructor assigns these from the inflated layout, so they can be non-null without
     * lateinit.
     */
    private var iconView: ImageView
    private var headlineView: TextView
    private var starRatingView: SmartRatingBar
    private var callToActionView: TextView
    private var adView: NativeAdView
    private var bodyView: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.native_banner_view_adaptive, this)

        iconView = findViewById(R.id.native_banner_icon)
        headlineView = findViewById(R.id.native_banner_headline)
        starRatingView = findViewById(R.id.star_view)
        callToActionView = findViewById(R.id.rounded_button)
        adView = findViewById(R.id.native_banner_ad_view)
        bodyView = findViewById(R.id.native_banner_body)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.native_banner_view_adaptive, this)

        iconView = findViewById(R.id.native_banner_icon)
        headlineView = findViewById(R.id.native_banner_headline)
        starRatingView = findViewById(R.id.star_view)
        callToActionView = findViewById(R.id.rounded_button)
        adView = findViewById(R.id.native_banner_ad_view)
        bodyView = findViewById(R.id.native_banner_body)
    }

    override fun destroy() {
        adView.destroy()
    }

    override fun getView(): FrameLayout {
        return this
    }

    override fun setButtonColor(color: Int) {
        // Tints the existing background drawable, so the layout must give the call-to-action view
        // a background.
        callToActionView.background.setTint(color)
    }

    fun setData(adData: NativeAd) {
        // A missing icon hides the view; a present one shows it and sets the drawable.
        adData.icon.also {
            if (it == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(it.drawable)
            }
        }

        // A null headline leaves any earlier ad's text in place instead of clearing it.
        adData.headline?.also {
            headlineView.text = it
        }

        // Only a null rating hides the bar, so a present rating is shown even when it is zero.
        adData.starRating.also {
            if (it == null && it != 0.0) {
                starRatingView.visibility = View.GONE
            } else {
                starRatingView.visibility = View.VISIBLE
                starRatingView.setRatingNum(it!!.toFloat())
            }
        }

        // Uses the app's default call-to-action string when the ad supplies none.
        adData.callToAction?.also {
            callToActionView.text = it
        } ?: run {
            callToActionView.text = context.getString(R.string.native_banner_call_to_action)
        }

        adData.body.also {
            // A null body also clears the old text, so hiding the view does not keep a previous
            // ad's body.
            bodyView.visibility = if (it == null) {
                bodyView.text = ""
                View.GONE
            } else {
                bodyView.text = it
                View.VISIBLE
            }
        }

        // The asset views are registered before setNativeAd, so the ad is bound with these
        // children already set as its headline, icon, rating, button and body.
        adView.headlineView = headlineView
        adView.iconView = iconView
        adView.starRatingView = starRatingView
        adView.callToActionView = callToActionView
        adView.bodyView = bodyView
        adView.setNativeAd(adData)
    }
}
