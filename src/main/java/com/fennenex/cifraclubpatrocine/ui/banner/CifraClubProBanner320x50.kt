/*
 * Works like CifraClubProBanner300x250 but also puts the config's imageMini resource in the card
 * image: it inflates, reads the current config, sets image and background color, reports one
 * impression at construction, and reports a click after each tap's callback.
 */
package com.fennenex.cifraclubpatrocine.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ProBanner320x50Binding
import unnamed.ProBannerConfig
import unnamed.ProBannerTracker
import unnamed.ResourceColors

internal class CifraClubProBanner320x50 : FrameLayout {
    private val binding: ProBanner320x50Binding
    private val config: ProBannerConfig

    var onClickCallback: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ProBanner320x50Binding.inflate(LayoutInflater.from(context), this, true)
        // The config is read once here, so its string labels both the impression and every later
        // click from this view.
        config = ProBannerConfig.current()

        binding.cifraBannerImage.setImageResource(config.imageMini)
        binding.cifraBannerContainer.setBackgroundColor(ResourceColors.getColor(context, config.color))
        binding.cifraBannerCard.setOnClickListener {
            onClickCallback?.invoke()

            ProBannerTracker.trackClick(config.toString())
        }

        ProBannerTracker.trackImpression(config.toString())
    }
}
