/*
 * Moves one interstitial ad through IDLE, LOADING, LOADED and SHOWING. Loads are queued on the
 * mediator's ready callback, and the ad's listener callbacks move the state and fire the optional
 * onLoaded, onFailed and onClosed hooks. showAd shows a loaded ad or falls back to starting
 * another load. showInterstitialWithTimeout points the hooks at cancelling a timed wait, then
 * shows the ad or releases the activity once the wait ends. The hooks and state are shared mutable
 * fields, so overlapping timed shows would overwrite each other's hooks.
 */
package unnamed

import android.app.Activity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

class InterstitialManager(
    private var interstitial: Interstitial,
    private var appStrategy: AppStrategy,
    private var interstitialEvent: InterstitialController,
    private var adMediator: AdMediator
) : AdListener2 {

    interface AppStrategy {
        fun canShow(activity: Activity): Boolean
        fun canLoad(state: State): Boolean
        fun onBeforeShow(activity: Activity)
    }

    enum class State {
        IDLE, LOADING, LOADED, SHOWING
    }

    enum class ShowResult {
        SUCCESS, FALLBACK, NOT_ALLOWED, INTERNAL_FAILURE;

        /**
         * FALLBACK counts as shown although it only restarted a load.
         */
        fun hasShown() = this == SUCCESS || this == FALLBACK
    }

    var adUnitId: String? = null
    var amazonUnitId: String? = null
    var activity: Activity? = null

    var onLoaded: (() -> Unit)? = null
    var onFailed: (() -> Unit)? = null
    var onClosed: (() -> Unit)? = null

    var state: State = State.IDLE

    /** The network whose ad units the screens pick. */
    val adWrapper: AdProvider get() = adMediator.adProvider()


    fun loadWithUnits(activity: Activity, adUnit: String, amazonUnit: String?) {
        this.adUnitId = adUnit
        this.amazonUnitId = amazonUnit
        loadIfAllowed(activity)
    }


    override fun onAdLoaded() {
        interstitialEvent.onAdLoaded()
        state = State.LOADED
        onLoaded?.invoke()
    }

    override fun onAdClosed() {
        interstitialEvent.onAdClosed()

        state = State.IDLE
        interstitial.destroy()
        onClosed?.invoke()
    }

    override fun onAdFailed(errorMessage: String) {
        interstitialEvent.onAdFailed(errorMessage)

        state = State.IDLE
        onFailed?.invoke()
    }

    override fun onAdDisplayed() {
        interstitialEvent.onAdDisplayed()

        state = State.SHOWING
    }

    /**
     * Keeps the first alive activity passed in. Later calls never replace a bound activity and
     * only report whether the bound one is still alive; false means nothing alive is bound.
     */
    fun bindActivity(activity: Activity): Boolean {
        if (this.activity == null && activity.isActivityAlive()) {
            this.activity = activity
        } else if (this.activity == null || !this.activity!!.isActivityAlive()) {
            return false
        }
        return true
    }

    fun releaseActivity(activity: Activity) {
        if (activity == this.activity) {
            state = State.IDLE
            interstitial.destroy()
            this.activity = null
        }
    }

    fun getMediationState(): MediationState = adMediator.getState()

    fun loadIfAllowed(activity: Activity) {
        if (!bindActivity(activity)) return
        if (appStrategy.canShow(activity)) {
            // adUnitId!! throws if no unit was set, e.g. when loadIfAllowed runs before
            // loadWithUnits.
            loadAd(activity, adUnitId!!, amazonUnitId)
        }
    }

    fun loadAd(activity: Activity, adUnit: String, amazonUnit: String?) {
        // Only an IDLE manager starts a load, so repeat calls while LOADING, LOADED or SHOWING are
        // ignored; the request itself waits for the mediator's ready signal.
        if (state == State.IDLE) {
            state = State.LOADING

            adMediator.addReadyCallback(object : AdMediator.ReadyCallback {
                override fun onReady() {
                    interstitial.setListener(this@InterstitialManager)
                    interstitial.load(activity, adUnit, amazonUnit, EmptyMapProvider.empty())
                    interstitialEvent.onAdRequested()
                }

            })
        }
    }

    fun showAd(): ShowResult {
        val activity = activity ?: return ShowResult.INTERNAL_FAILURE
        // canLoad gets the current state; false returns NOT_ALLOWED without touching state.
        if (!appStrategy.canLoad(state)) return ShowResult.NOT_ALLOWED

        // Resets to IDLE so the IDLE guard in loadAd lets loadIfAllowed start a fresh load, then
        // reports FALLBACK.
        fun loadWithFailure(): ShowResult{
            state = State.IDLE

            appStrategy.onBeforeShow(activity)
            this.loadIfAllowed(activity)

            interstitialEvent.onShowRequested(interstitial.getInfo())
            return ShowResult.FALLBACK
        }

        return when (state) {
            State.LOADED -> {
                interstitial.show(activity)
                interstitialEvent.onShowRequested(interstitial.getInfo())
                ShowResult.SUCCESS
            }
            else -> loadWithFailure()
        }
    }

    /**
     * Waits up to [timeout] ms while the ad loads, then shows it if it is loaded.
     * [onFinished] runs once the shown ad is closed, or right away when nothing is shown.
     */
    suspend fun showInterstitialWithTimeout(
        activity: Activity,
        timeout: Long,
        adUnit: String,
        amazonUnit: String? = null,
        onFinished: () -> Unit
    ) {
        // Holds whatever ended the timed block; cancellations are dropped at the end, and any
        // other error is rethrown after cleanup.
        var failure: Throwable? = null
        val callback = object : AdMediator.ReadyCallback{
            override fun onReady() {
                interstitial.setListener(this@InterstitialManager)
                interstitial.load(activity, adUnit, amazonUnit, EmptyMapProvider.empty())
                interstitialEvent.onAdRequested()
            }

        }
        try {
            // Load, failure or close cancels this block early. Otherwise delay keeps it waiting the
            // full timeout.
            withTimeout(timeout) {

                // onLoaded and onFailed are cleared after the wait; onClosed is replaced only when
                // a loaded ad goes on to be shown.
                onLoaded = {
                    cancel()
                }
                onFailed = {
                    cancel()
                }
                onClosed = {
                    cancel()
                }

                if (bindActivity(activity)) {
                    if (appStrategy.canShow(activity)) {
                        adMediator.addReadyCallback(callback)
                    }
                }

                // Waiting the same length as the timeout means an uneventful wait ends in
                // TimeoutCancellationException, which is a CancellationException and so is not
                // rethrown.
                delay(timeout)
            }

        } catch (e: Throwable) {
            failure = e
        }

        adMediator.removeReadyCallback(callback)
        // Example: with a 5000 ms timeout and a load at 2000 ms, onLoaded cancels the wait, state
        // is LOADED, and onFinished waits for the close; with no load by 5000 ms the activity is
        // released and onFinished runs at once.
        if (state == State.LOADED) {
            // Puts release and onFinished inside the close hook so they run when the ad closes,
            // and the hook clears itself afterwards.
            onClosed = {
                releaseActivity(activity)
                onFinished()

                onClosed = null
            }
            // If showAd doesn't show (NOT_ALLOWED, or INTERNAL_FAILURE with no bound activity),
            // the hook runs now so onFinished still fires.
            if (!showAd().hasShown()) {
                onClosed?.invoke()
            }
        } else {
            releaseActivity(activity)
            onFinished()
        }

        onLoaded = null
        onFailed = null

        // The wait always ends by timeout or by cancel(); only another failure is passed on.
        failure?.takeIf { it !is CancellationException }?.also { throw it }
    }

    /**
     * Passes plc as the timeout in milliseconds and no Amazon unit.
     */
    suspend fun show(activity: Activity, adId: String, plc: Long, onClosed: () -> Unit) =
        showInterstitialWithTimeout(activity, plc, adId, null, onClosed)

}
