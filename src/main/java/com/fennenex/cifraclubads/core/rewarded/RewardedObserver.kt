/*
 * Receives activity lifecycle events through annotated handlers and ad callbacks through
 * AdListener2, holding the mediator, ad unit, activity and downstream listener in lateinit fields
 * that must be assigned before any handler reads them. Of the ad callbacks, only failures are
 * passed on, to listener; load, display, click and close events are dropped here.
 */
package com.fennenex.cifraclubads.core.rewarded

import android.app.Activity
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.AdListener2
import unnamed.AdMediator

/**
 * Follows the activity lifecycle for rewarded ads.
 *
 * @property adMediator Instance used to show ads.
 * @property moPubAdUnit Mopub ad unit.
 */
class RewardedObserver : LifecycleObserver, AdListener2 {

    private lateinit var adMediator: AdMediator
    private lateinit var moPubAdUnit: String
    private lateinit var activity: AppCompatActivity
    private lateinit var listener: AdListener2

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Keep
    fun onActivityCreated() {
        adMediator.initialize(activity)
        // Rewarded ads are not supported by this observer.
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @Keep
    fun onActivityResume(source: LifecycleOwner) {
        source as Activity
        moPubAdUnit
        throw NullPointerException()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Keep
    fun onActivityDestroyed(source: LifecycleOwner) {
        source as Activity
        throw NullPointerException()
    }

    override fun onAdLoaded() {}

    override fun onAdDisplayed() {}

    override fun onAdClicked() {}

    override fun onAdClosed() {}

    override fun onAdFailed(errorMessage: String) = listener.onAdFailed(errorMessage)
}
