/*
 * Tracks internet reachability with a process-wide singleton receiver that listens to connectivity
 * broadcasts. It keeps the last known state in a static flag and calls the registered listeners
 * only when that state flips.
 */
package com.fennenex.afinadorlite.Backend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennenex.utillibrary.IO.NetworkConnection
import java.util.Vector
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionMonitor private constructor() : BroadcastReceiver() {

    interface ConnectivityListener {
        fun onConnectionChanged(isConnected: Boolean)
    }

    companion object {
        private val instance = ConnectionMonitor()

        fun getInstance() = instance

        /**
         * Starts false, so a first broadcast that finds the internet reachable notifies the
         * listeners, while a first broadcast that finds it unreachable notifies nobody.
         */
        private val isConnected = AtomicBoolean()
        private val hasReceivedEvent = AtomicBoolean(false)
        private val listeners = Vector<ConnectivityListener>()
    }

    fun addListener(listener: ConnectivityListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConnectivityListener) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        hasReceivedEvent.set(true)
        val connectionChanged = NetworkConnection.isInternetAvailable(context)
        if (connectionChanged != isConnected.get()) {
            // Vector is synchronized, so listeners can be added or removed from other threads; the
            // new state is stored only after every listener has been called.
            listeners.forEach { listener ->
                listener.onConnectionChanged(connectionChanged)
            }
            isConnected.set(connectionChanged)
        }
    }

}
