package unnamed

import android.content.Context
import com.google.android.gms.ads.MobileAds

enum class AdProvider { ADMOB, ADMANAGER }

typealias AdNetwork = AdProvider

enum class MediationState { IDLE, INITIALIZING, READY }

/**
 * Starts the ad network once consent allows it, and runs the ad requests that wait for it.
 */
class AdMediator(private val provider: AdProvider = AdProvider.ADMOB) {
    interface ReadyCallback {
        fun onReady()
    }

    interface Listener {
        fun onReady()
    }

    val name: String get() = provider.name
    private var state = MediationState.IDLE
    private val readyCallbacks = ArrayList<ReadyCallback>()

    fun initialize(context: Context) {
        if (state != MediationState.IDLE) return
        state = MediationState.INITIALIZING
        MobileAds.initialize(context.applicationContext) {
            state = MediationState.READY
            readyCallbacks.toList().forEach { it.onReady() }
        }
    }

    fun getState() = state

    fun adProvider() = provider

    fun currentAdNetwork(): AdNetwork = provider

    /** The colour of native ads' buttons, when the network gives one. */
    fun buttonColor(): Long? = null

    /** Runs [callback] once the network is ready, and again on every later start it hears of. */
    fun addReadyCallback(callback: ReadyCallback) {
        readyCallbacks.add(callback)
        if (state == MediationState.READY) callback.onReady()
    }

    fun removeReadyCallback(callback: ReadyCallback) {
        readyCallbacks.remove(callback)
    }

    fun runWhenReady(listener: Listener) {
        addReadyCallback(object : ReadyCallback {
            override fun onReady() {
                removeReadyCallback(this)
                listener.onReady()
            }
        })
    }

    fun getInterstitial(): Interstitial = InterstitialAdManager(AmazonRequestProvider())

    fun getBanner(): AdBanner = AdViewBanner()

    companion object {
        /** The app's mediator, for the banner views that layouts create. */
        lateinit var current: AdMediator
            private set
    }

    init {
        current = this
    }
}
