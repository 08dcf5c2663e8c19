package unnamed

import android.content.Context
import android.view.View
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial

/**
 * Opens the Pro paywall from a locked feature or a "be Pro" entry, carrying what the user tapped
 * ([featureFlag]) as the purchase origin.
 */
class UpsellLauncher(
    private val context: Context,
    private val view: View?,
    private val type: EntryPoint,
    private val featureFlag: FirebaseValueProvider
) {
    enum class EntryPoint { BANNER_INTERSTITIAL }

    fun launch() {
        when (type) {
            EntryPoint.BANNER_INTERSTITIAL -> BannerPatrocineInterstitial.open(context, featureFlag)
        }
    }
}
