/*
 * Fills a small native ad layout from a NativeAd and registers its views with a NativeAdView. Each
 * constructor inflates the layout and looks up the child views, which setData and the
 * ColoredButtonView methods then rely on. setData shows or hides each part by whether the ad has
 * it and uses a default call-to-action text. It then assigns the views to the NativeAdView and
 * calls setNativeAd last.
 */
package com.fennenex.cifraclubads.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.fennenex.cifraclubads.R
import unnamed.ColoredButtonView

class NativeBannerView320x50 : LinearLayout, ColoredButtonView {

    private lateinit var adView: NativeAdView
    private lateinit var iconView: ImageView
    private lateinit var headlineView: TextView
    private lateinit var starRatingView: SmartRatingBar
    private lateinit var bodyView: TextView
    private lateinit var callToActionView: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Inflating with this as root attaches the layout, so findViewById below searches its
        // children.
        inflate(context, R.layout.native_banner_320x50, this)
        iconView = findViewById(R.id.native_banner_icon)
        headlineView = findViewById(R.id.native_banner_headline)
        starRatingView = findViewById(R.id.star_view)
        callToActionView = findViewById(R.id.rounded_button)
        adView = findViewById(R.id.native_banner_ad_view)
        bodyView = findViewById(R.id.native_banner_body)
    }

    override fun getView(): LinearLayout {
        return this
    }

    /**
     * The tint goes on the button's background drawable, so the button keeps its shape.
     */
    override fun setButtonColor(color: Int) {
        callToActionView.background.setTint(color)
    }

    override fun destroy() {
        adView.destroy()
    }

    /**
     * Sets ad data to this view.
     */
    fun setData(adData: NativeAd) {
        // Set the icon
        if (adData.icon == null) {
            iconView.visibility = View.GONE
        } else {
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(adData.icon!!.drawable)
        }

        // Set the headline
        adData.headline?.let { headlineView.text = it }

        // Set the star rating
        if (adData.starRating == null && adData.starRating != 0.0) {
            starRatingView.visibility = View.GONE
        } else {
            starRatingView.visibility = View.VISIBLE
            // starRating is a Double and setRatingNum takes a Float, so 4.5 becomes 4.5f.
            starRatingView.setRatingNum(adData.starRating!!.toFloat())
        }

        // Set the call-to-action text
        if (adData.callToAction != null) callToActionView.text = adData.callToAction else {
            callToActionView.text = context.getString(R.string.call_to_action)
        }

        // Set the body text
        if (adData.body == null) {
            bodyView.visibility = View.GONE
            // Clearing the text keeps an earlier ad's body from showing if the view is filled
            // again.
            bodyView.text = ""
        } else {
            bodyView.visibility = View.VISIBLE
            bodyView.text = adData.body
        }

        // Hook up our custom view IDs to the NativeAdView
        adView.headlineView = headlineView
        // Registering each child view tells the SDK which view holds which asset, such as the
        // call-to-action, before setNativeAd binds the ad.
        adView.iconView = iconView
        adView.starRatingView = starRatingView
        adView.callToActionView = callToActionView
        adView.bodyView = bodyView

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(adData)
    }
}
