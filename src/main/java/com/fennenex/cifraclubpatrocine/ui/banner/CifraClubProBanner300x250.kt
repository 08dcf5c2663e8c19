/*
 * Builds a tappable promotional card: the constructor inflates its layout, tints the container
 * with the color from the current ProBannerConfig, and reports one impression; each tap on the
 * card runs onClickCallback first, then reports a click.
 */
package com.fennenex.cifraclubpatrocine.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ProBanner300x250Binding
import unnamed.ProBannerConfig
import unnamed.ProBannerTracker
import unnamed.ResourceColors

internal class CifraClubProBanner300x250 : FrameLayout {
    private val binding: ProBanner300x250Binding
    private val config: ProBannerConfig

    /**
     * Null by default, so a tap only records the click until a callback is assigned after
     * construction.
     */
    var onClickCallback: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ProBanner300x250Binding.inflate(LayoutInflater.from(context), this, true)
        config = ProBannerConfig.current()

        binding.cifraBannerContainer.setBackgroundColor(ResourceColors.getColor(context, config.color))
        binding.cifraBannerCard.setOnClickListener {
            onClickCallback?.invoke()

            ProBannerTracker.trackClick(config.toString())
        }

        ProBannerTracker.trackImpression(config.toString())
    }
}
