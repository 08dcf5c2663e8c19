/*
 * Trampoline launched with push and link intents: it first inspects the extras, and when an update
 * is demanded it opens the store page and finishes. Otherwise it forwards the data URI and
 * extra_tag to IntentReceiverActivity, logging the push open beforehand.
 */
package com.fennenex.afinadorlite.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.RemoteMessage
import unnamed.AnalyticsTracker

class ProxyActivity : AppCompatActivity() {

    companion object {

        private const val marketUrl = "market://details?id=com.fennenex.afinadorlite"

    }

    private var handled = false
    private var updateRequired = false
    private var pendingMessage: RemoteMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handled = false
        val data = intent.data

        // handleExtras must run first because it sets updateRequired and pendingMessage, which the
        // branch below reads.
        handleExtras(intent.extras)

        if (handled.not() && updateRequired.not()) {
            val intent = Intent(this, IntentReceiverActivity::class.java)
            intent.data = data
            if (getIntent().extras != null) {
                intent.putExtra("extra_tag", getIntent().extras!!.getString("extra_tag"))
            }
            // A null bundle means a fresh launch, so a recreation after a configuration change
            // does not log the same push open twice.
            if (savedInstanceState == null) {
                pendingMessage?.let { AnalyticsTracker.logPushOpened(it) }
            }
            startActivity(intent)
        }
    }

    private fun handleExtras(extras: Bundle?) {
        extras?.let { bundle ->
            if (bundle.containsKey("extras_remote_message")) {
                pendingMessage = bundle.getParcelable("extras_remote_message")
            }
            // A missing key reads as false, so only an explicit true triggers the store redirect.
            updateRequired = bundle.getBoolean("update_version")
            if (updateRequired) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The store view is started with NEW_TASK so it opens in its own task while this
                // activity finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.data = Uri.parse(marketUrl)
                startActivity(intent)
                finish()
            }
        }
    }

}
