package com.fennenex.afinadorlite.services

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService

class FirebaseMessagingListenerService: FirebaseMessagingService() {
    /**
     * Runs when Firebase issues a new token; the current token is then fetched asynchronously.
     */
    override fun onNewToken(token: String) {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { fcmToken ->
                "Device registered, token = $fcmToken"
            }
    }

    companion object {
        const val TAG = "GCM"
    }
}
