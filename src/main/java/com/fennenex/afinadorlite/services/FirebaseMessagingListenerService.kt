package com.fennenex.afinadorlite.services

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import unnamed.PushHelper

class FirebaseMessagingListenerService: FirebaseMessagingService() {
    /**
     * Runs when Firebase issues a new token; the current token is then fetched asynchronously and
     * kept where FcmInterfaceImpl reads it.
     */
    override fun onNewToken(token: String) {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { fcmToken ->
                "Device registered, token = $fcmToken"
                PushHelper.saveToken(this, fcmToken)
            }
    }

    companion object {
        const val TAG = "GCM"
    }
}
