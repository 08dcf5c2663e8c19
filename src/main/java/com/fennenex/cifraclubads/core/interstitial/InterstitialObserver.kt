package com.fennenex.cifraclubads.core.interstitial

import android.app.Activity
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.InterstitialManager

/**
 * Call [loadInterstitial] with activity on `ON_RESUME` and [releaseInterstitial] on ON_DESTROY.
 *
 * @property interstitialManager The instance that loads and releases the interstitial ad.
 * @property adUnit The ad unit id.
 * @property amazonAdUnit The Amazon ad unit id.
 */
class InterstitialObserver(
    activity: AppCompatActivity,
    private val adUnit: String,
    private val amazonAdUnit: String?,
    private val interstitialManager: InterstitialManager,
) : LifecycleObserver {

    /**
     * Registering in the constructor means the observer gets events at once; the lifecycle first
     * replays the events up to the activity's current state.
     */
    init {
        activity.lifecycle.addObserver(this)
    }

    fun releaseInterstitial(activity: Activity) {
        interstitialManager.releaseActivity(activity)
    }

    fun loadInterstitial(activity: Activity) {
        interstitialManager.loadWithUnits(activity, adUnit, amazonAdUnit)
    }

    /**
     * This fires on every resume, so a load is requested each time the activity returns to the
     * foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Keep
    fun onActivityResume(source: LifecycleOwner) = loadInterstitial(source as Activity)

    /**
     * The cast assumes the lifecycle owner is an Activity, as the AppCompatActivity passed in is.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Keep
    fun onActivityDestroyed(source: LifecycleOwner) = releaseInterstitial(source as Activity)
}
