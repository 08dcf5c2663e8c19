package com.fennenex.cifraclubads.core.util.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.util.Vector
import unnamed.isNetworkConnected

/**
 * Listens to connection changes.
 */
object ConnectionMonitor : BroadcastReceiver() {

    /**
     * Vector makes each add and remove call synchronized.
     */
    private val listeners = Vector<ConnectionListener>()
    /**
     * This starts false, so the first broadcast that reports a connection counts as a change and
     * notifies listeners.
     */
    var isConnected = false

    /**
     * Adds [listener].
     */
    fun addListener(listener: ConnectionListener) = listeners.add(listener)

    /**
     * Removes [listener].
     */
    fun removeListener(listener: ConnectionListener) = listeners.remove(listener)

    override fun onReceive(context: Context, intent: Intent) {
        val currentlyConnected = context.isNetworkConnected()
        if (currentlyConnected != isConnected) {
            // Listeners are notified before the flag is updated, so reading isConnected inside a
            // callback still gives the old state.
            listeners.forEach { it.onConnectionChanged(currentlyConnected) }
            isConnected = currentlyConnected
        }
    }

    /**
     * Listener for any connection events. [onConnectionChanged] is called when the network goes
     * from disconnected to connected and vice versa.
     */
    interface ConnectionListener {
        fun onConnectionChanged(isConnected: Boolean)
    }
}
