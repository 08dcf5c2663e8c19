package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ManageSubscriptionActivity : ComponentActivity() {

    companion object {
        fun createIntent(context: Context, isDarkMode: Boolean): Intent {
            return Intent(context, ManageSubscriptionActivity::class.java).run {
                // This key must match the one read in onCreate.
                putExtra("is_dark_mode", isDarkMode)
                this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, as when started without createIntent, the screen falls back to light
        // mode.
        val isDarkMode = intent.extras?.getBoolean("is_dark_mode") ?: false
        setContent {
            SubscriptionTheme(
                darkTheme = isDarkMode
            ) {
                // The screen closes this activity through onFinish.
                ManageSubscriptionScreen(
                    onFinish = ::finish,
                    isDarkMode = isDarkMode
                )
            }
        }
    }
}
