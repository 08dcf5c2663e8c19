/*
 * A banner ad view that hands BaseBannerAd a fixed 320x50 size and its layout ids.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

class BannerView(
    context: Context,
    container: ViewGroup
) : BaseBannerAd(
    context, container, BannerSize.BANNER_320_50, R.layout.banner_ad, R.id.banner_container
)
