/*
 * Custom view that reads ad units, size and background colour from XML attributes, sizes its
 * frame, and loads a banner through AdMediator and AdBanner into its container. Construction reads
 * attributes before applying the size, so an unknown size value fails inflation. show fills any
 * unset mediator, banner and event logger before loading, hide clears a loaded banner, and
 * isBannerLoaded gates both. Banner callbacks place the ad view in bannerContainer and report to
 * bannerEvent, while the ConnectionMonitor listener, registered only while attached to a window,
 * resumes a loaded banner when the network returns.
 */
package com.fennenex.cifraclubads.presentation

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.fennenex.cifraclubads.R
import com.fennenex.cifraclubads.core.util.services.ConnectionMonitor
import unnamed.AdBanner
import unnamed.AdInteractionListener
import unnamed.AdListener
import unnamed.AdMediator
import unnamed.AdNetwork
import unnamed.AdSize2
import unnamed.BannerEvent
import unnamed.BannerViewBase
import unnamed.BannerViewBinding
import unnamed.ColoredButtonView
import unnamed.FallbackBannerConstructor
import unnamed.LoggedBannerEvent

/**
 * View that shows banner ads.
 *
 * @property adMediator Chooses the ad network and tells when ads can be loaded.
 * @property banner Banner views manager.
 * @property bannerEvent Listener for banner events.
 * @property isBannerLoaded Verifies if it is necessary to reload the ad.
 * @property adSize Banner size that will be used to encapsulate the ads.
 */
class BannerView(context: Context, attributeSet: AttributeSet) : BannerViewBase(context, attributeSet),
    AdListener,
    ConnectionMonitor.ConnectionListener,
    AdInteractionListener {

    /**
     * Public so callers can inject it; show falls back to AdMediator.current when it is still
     * unset.
     */
    lateinit var adMediator: AdMediator
    lateinit var fallbackBannerConstructor: FallbackBannerConstructor
    /**
     * Assigned from adMediator.getBanner() in show when not injected; loadAd and reset read it, so
     * they need it set first.
     */
    lateinit var banner: AdBanner
    private val binding: BannerViewBinding
    lateinit var bannerEvent: BannerEvent

    /**
     * Holds -1 when the adSize attribute is absent, and applyAdSize throws for any value that
     * matches no AdSize2 entry.
     */
    private var adSizeValue: Int? = null
    private var backgroundColor: Int? = null
    private var admobAdUnit: String? = null
    private var adManagerAdUnit: String? = null
    private var amazonAdUnit: String? = null
    /**
     * Null only until applyAdSize runs; loadAd falls back to 320x50 if it is still null.
     */
    private var adSize: AdBanner.Size? = null
    /**
     * True from a loadAd call until reset; show skips loading and onConnectionChanged resumes only
     * while it is true.
     */
    private var isBannerLoaded = false

    init {
        // binding must exist before setAttributes, which sets the close button through it.
        binding = BannerViewBinding.inflate(LayoutInflater.from(context), this)
        // Attributes must be set before anything else.
        setAttributes(attributeSet)
        // Runs after setAttributes because it switches on adSizeValue and reads backgroundColor.
        applyAdSize()
    }

    private fun setAttributes(attrs: AttributeSet) {
        val typedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BannerView)

        backgroundColor = readBackgroundColor(typedArray)
        admobAdUnit = readAdMobAdUnit(typedArray)
        adManagerAdUnit = readAdManagerAdUnit(typedArray)
        amazonAdUnit = readAmazonAdUnit(typedArray)
        adSizeValue = readAdSizeValue(typedArray)
        setCloseButtonVisible(readCloseButtonVisible(typedArray))

        // TypedArray comes from a shared pool, so it is returned once all attributes are read.
        typedArray.recycle()
    }

    private fun setViewSize(pair: Pair<Int, Int>) {
        val (width, height) = pair
        binding.bannerFrame.layoutParams = LinearLayout.LayoutParams(width, height)
    }

    // Attributes reading
    private fun readCloseButtonVisible(a: TypedArray): Boolean =
        a.getBoolean(
            R.styleable.BannerView_closeButtonVisible,
            false)
    private fun readBackgroundColor(a: TypedArray): Int =
        a.getColor(
            R.styleable.BannerView_backgroundColor,
            ContextCompat.getColor(context, R.color.banner_background)
        )
    /**
     * -1 is the value returned when the attribute is absent.
     */
    private fun readAdSizeValue(a: TypedArray): Int =
        a.getInteger(
            R.styleable.BannerView_adSize,
            -1
        )
    private fun readAmazonAdUnit(a: TypedArray): String? =
        a.getString(
            R.styleable.BannerView_amazonAdUnit
        )
    private fun readAdManagerAdUnit(a: TypedArray): String? =
        a.getString(
            R.styleable.BannerView_adManagerAdUnit
        )
    private fun readAdMobAdUnit(a: TypedArray): String? =
        a.getString(
            R.styleable.BannerView_admobAdUnit
        )

    // Listeners

    private fun onCloseClick(v: View) {
        bannerEvent.onCloseClicked(context)
    }

    /**
     * Maps adSizeValue to an AdBanner.Size and frame dimensions in pixels. Width -1 is
     * MATCH_PARENT and height -2 is WRAP_CONTENT in LayoutParams, so adaptive sizes fill the
     * parent's width; for example BANNER_INLINE_ADAPTIVE_SMALL takes the full width and the height
     * of the 320x50 dimension.
     */
    private fun applyAdSize() {
        var width: Int
        var height: Int
        when (adSizeValue) {
            AdSize2.BANNER_320_50.value -> {
                adSize = AdBanner.Size.AD_320X50
                width = resources.getDimensionPixelSize(R.dimen.banner_320_50_width)
                height = resources.getDimensionPixelSize(R.dimen.banner_320_50_height)
            }
            AdSize2.BANNER_300_250.value -> {
                adSize = AdBanner.Size.AD_300X250
                width = resources.getDimensionPixelSize(R.dimen.banner_300_250_width)
                height = resources.getDimensionPixelSize(R.dimen.banner_300_250_height)
            }
            AdSize2.BANNER_INLINE_ADAPTIVE_SMALL.value -> {
                adSize = AdBanner.Size.AD_INLINE_ADAPTIVE_SMALL
                width = -1
                height = resources.getDimensionPixelSize(R.dimen.banner_320_50_height)
            }
            AdSize2.BANNER_ANCHORED_ADAPTIVE.value -> {
                adSize = AdBanner.Size.AD_ANCHORED_ADAPTIVE
                width = -1
                height = -2
            }
            AdSize2.BANNER_INLINE_ADAPTIVE_LARGE.value -> {
                adSize = AdBanner.Size.AD_INLINE_ADAPTIVE_LARGE
                width = -1
                height = resources.getDimensionPixelSize(R.dimen.banner_300_250_height)
            }
            else -> throw IllegalArgumentException("adSize is invalid for BannerView!")
        }

        // setAttributes always stores an Int here, falling back to R.color.banner_background, so
        // the throw is reached only if this runs before it.
        binding.bannerFrame.apply {
            backgroundColor?.let { this.setBackgroundColor(it) }
                ?: throw NullPointerException("Background color is null")
            layoutParams = LinearLayout.LayoutParams(width, height)
        }
    }

    /**
     * Defines if the close button is visible or not.
     */
    fun setCloseButtonVisible(visible: Boolean) {
        // The click listener is bound whether or not the button is shown; clicks go to
        // bannerEvent.onCloseClicked.
        binding.closeButton.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
            setOnClickListener { onCloseClick(it) }
        }
    }

    /**
     * Requests an banner ad.
     *
     * @param activity Activity used to load the ad.
     * @param keywords The targeting parameters.
     */
    fun loadAd(activity: Activity, keywords: Map<String, String>) {
        // The local shadows the field, so the 320x50 fallback is used without changing adSize.
        val adSize = adSize ?: AdBanner.Size.AD_320X50
        // The unit follows the mediator's current network; a null unit for that network, such as a
        // view with only admobAdUnit while ADMANAGER is current, throws.
        val adUnit = when (adMediator.currentAdNetwork()) {
            AdNetwork.ADMOB -> admobAdUnit
            AdNetwork.ADMANAGER -> adManagerAdUnit
        } ?: throw IllegalStateException("Ad unit not found for mediator ${adMediator.currentAdNetwork()}")

        banner.setListener(this)
        banner.configure(
            adSize,
            adUnit,
            amazonAdUnit)

        // Sets everything before loading
        binding.let {
            it.adLabel.visibility = View.VISIBLE
            it.bannerContainer.visibility = View.VISIBLE
        }

        // The load is deferred until the mediator is ready, so the request and onAdRequested may
        // run after loadAd returns.
        adMediator.runWhenReady(object : AdMediator.Listener {
            override fun onReady() {
                banner.load(
                    activity,
                    keywords,
                    this@BannerView)
                bannerEvent.onAdRequested()
            }
        })

        // Set at once, before the deferred load runs, so a second show does not request again and
        // hide can reset a pending banner.
        isBannerLoaded = true
        // The frame takes the size the banner reports, replacing the one applyAdSize set.
        setViewSize(banner.getSize(activity))
    }

    /**
     * Resets state of the view.
     */
    /** Shows the banner, loading it for [activity] first if needed. */
    fun show(activity: Activity, keywords: Map<String, String>) {
        // Unset dependencies get defaults here, so injected ones must be assigned before the first
        // show.
        if (!::adMediator.isInitialized) adMediator = AdMediator.current
        if (!::banner.isInitialized) banner = adMediator.getBanner()
        if (!::bannerEvent.isInitialized) bannerEvent = LoggedBannerEvent
        visibility = View.VISIBLE
        if (!isBannerLoaded) loadAd(activity, keywords)
    }

    fun hide() {
        visibility = View.GONE
        // reset runs only when a banner was requested, so hide on a fresh view does not touch
        // banner.
        if (isBannerLoaded) reset()
    }

    fun reset() {
        // Clearing the banner, emptying the container and clearing isBannerLoaded lets the next
        // show load again.
        banner.clear()
        binding.apply {
            bannerContainer.apply {
                // Removes all views and hides the view
                removeAllViews()
                visibility = View.GONE
            }
            adLabel.visibility = View.GONE
        }

        isBannerLoaded = false
    }

    /**
     * Attach or move the banner to remove duplicates if needed.
     */
    private fun attachBannerView(view: View) {
        // The same view may arrive from both onAdViewLoaded and onAdViewRendered; if it already
        // sits in the container it is left alone, otherwise the container is emptied first so only
        // one ad view is shown.
        val currentParent = view.parent
        if (currentParent != binding.bannerContainer) {
            binding.bannerContainer.apply {
                removeAllViews()
                addView(view)
            }
        }
    }

    // Delegation methods

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing the listener on detach keeps the ConnectionMonitor singleton from calling a
        // view that is off screen.
        ConnectionMonitor.addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ConnectionMonitor.removeListener(this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        (visibility == View.VISIBLE).let {
            // The banner learns whether the window is shown: VISIBLE gives true, while INVISIBLE
            // or GONE give false.
            banner.setVisible(it)
        }
    }

    // AdInteractionListener implementations

    override fun onAdViewLoaded(view: View) {
        attachBannerView(view)
    }

    override fun onAdViewRendered(view: View) {
        attachBannerView(view)
    }

    override fun onNativeBannerLoaded(nativeBannerView: ColoredButtonView) {
        // Without a mediator colour, the button keeps the background tint from its layout.
        val buttonColor = adMediator.buttonColor()
        buttonColor?.let { nativeBannerView.setButtonColor(it.toInt()) }

        attachBannerView(nativeBannerView.getView())
    }

    override fun onAdFailed(errorMessage: String) {
        bannerEvent.onAdFailed(errorMessage)
    }

    override fun onAdClicked() {
        bannerEvent.onAdClicked()
    }

    override fun onAdLoaded() {
        bannerEvent.onAdLoaded()
        // The container is made visible again on load, since reset hides it.
        binding.bannerContainer.visibility = View.VISIBLE
    }

    // Resumes banner when connection returns
    override fun onConnectionChanged(isConnected: Boolean) {
        // Only a loaded banner is resumed, and only on a change to connected, since
        // ConnectionMonitor calls this just when the state flips.
        if (isConnected && isBannerLoaded) {
            adMediator.runWhenReady(object: AdMediator.Listener {
                override fun onReady() {
                    banner.resume()
                }
            })
        }
    }
}
