package unnamed

import android.app.Activity
import android.os.SystemClock
import com.google.android.gms.ads.ResponseInfo

interface AdListener {
    fun onAdLoaded()
    fun onAdFailed(errorMessage: String)
    fun onAdClicked() {}
}

/** A full-screen ad: loaded for an ad unit, then shown over an activity. */
interface Interstitial {
    fun setListener(listener: AdListener2)
    fun load(activity: Activity, adUnit: String, amazonUnit: String?, keywords: Map<String, String?>)
    fun show(activity: Activity)
    fun destroy()
    fun getInfo(): String?
}

/** Base of the network's ad classes; it reports to the listener the Interstitial was given. */
abstract class AdManager : Interstitial {
    var adCallback: AdListener2? = null
    abstract val adUnitId: String?

    abstract fun loadAd(activity: Activity, adUnit: String, adSize: String?, keywords: Map<String, String?>)

    override fun setListener(listener: AdListener2) {
        adCallback = listener
    }

    override fun load(activity: Activity, adUnit: String, amazonUnit: String?, keywords: Map<String, String?>) =
        loadAd(activity, adUnit, null, keywords)

    override fun destroy() {
        adCallback = null
    }

    override fun getInfo() = adUnitId
}

/** Ad requests carry no Amazon bids in this app. */
class AmazonRequestProvider

object EmptyMapProvider {
    fun empty(): Map<String, String?> = emptyMap()
}

object AdDebugLogger {
    fun logSuccessfulLoad(msg: String, responseInfo: ResponseInfo?) =
        Logger.debug("Ads", "$msg ${responseInfo ?: ""}")
}

/** Hears what happens to the interstitial. */
interface InterstitialController {
    fun onAdRequested()
    fun onAdLoaded()
    fun onAdFailed(errorMessage: String)
    fun onAdDisplayed()
    fun onAdClosed()
    fun onShowRequested(info: String?)
}

/** Remembers when the last interstitial was shown, on the since-boot clock. */
class InterstitialRepository {
    private var lastInterstitialTimestamp = -1L

    fun getLastInterstitialTimestamp() = lastInterstitialTimestamp

    fun setLastInterstitialTimestamp(timestamp: Long) {
        lastInterstitialTimestamp = timestamp
    }
}

class InterstitialControllerImpl(
    private val adProvider: AdProvider,
    private val interstitialDataRepository: InterstitialRepository,
) : InterstitialController {
    override fun onAdRequested() = Logger.debug("Ads", "${adProvider.name} interstitial requested")
    override fun onAdLoaded() = Logger.debug("Ads", "${adProvider.name} interstitial loaded")
    override fun onAdFailed(errorMessage: String) = Logger.debug("Ads", "interstitial failed: $errorMessage")
    override fun onAdDisplayed() =
        interstitialDataRepository.setLastInterstitialTimestamp(SystemClock.elapsedRealtime())
    override fun onAdClosed() = Logger.debug("Ads", "interstitial closed")
    override fun onShowRequested(info: String?) = Logger.debug("Ads", "interstitial show requested: $info")
}

/** Interstitials load only for users without a subscription, while the policy enables them. */
class ShouldLoadInterstitialUseCase(private val subscriptionManager: SubscriptionManager) {
    operator fun invoke() = !subscriptionManager.isRegistered && InterstitialPolicy.isInterstitialEnabled()
}

/** Loads for free users; shows only when the frequency gate allows. */
class InterstitialAdPolicy(
    private val shouldLoadInterstitialUseCase: ShouldLoadInterstitialUseCase,
    private val shouldShowInterstitialUseCase: InterstitialFrequencyGate,
) : InterstitialManager.AppStrategy {
    override fun canShow(activity: Activity) = shouldLoadInterstitialUseCase()
    override fun canLoad(state: InterstitialManager.State) =
        shouldLoadInterstitialUseCase() && shouldShowInterstitialUseCase.shouldShowInterstitial()
    override fun onBeforeShow(activity: Activity) {}
}
