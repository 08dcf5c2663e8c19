/*
 * Copies each lifecycle event of the owner it is added to into a Compose MutableState, so whatever
 * reads that state recomposes; TopVideo reads it to pause or resume playback.
 */
package com.fennenex.cifraclubpatrocine.presentation.interstitial.components

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TopVideoObserver(
    private val event: MutableState<Lifecycle.Event>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        this.event.currentEvent = event
    }

    private var MutableState<Lifecycle.Event>.currentEvent: Lifecycle.Event
        get() = value
        set(newValue) {
            value = newValue
        }
}
