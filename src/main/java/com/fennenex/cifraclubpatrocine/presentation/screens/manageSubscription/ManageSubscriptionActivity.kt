/*
 * Hosts the subscription-management screens in Compose, themed light or dark by a flag from the
 * starting intent. createIntent writes that flag and onCreate reads it back under the same key,
 * using light when the flag is absent. Navigation starts on the manage route. The options route
 * has no UI of its own: it opens Play's subscriptions page for the given id and this package, then
 * pops itself.
 */
package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppRoutes
import unnamed.ManageSubscriptionScreen
import unnamed.SubscriptionTheme

@AndroidEntryPoint(ComponentActivity::class)
class ManageSubscriptionActivity : Hilt_ManageSubscriptionActivity() {

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun createIntent(context: Context, isDarkMode: Boolean): Intent {
            return Intent(context, ManageSubscriptionActivity::class.java).run {
                putExtra("is_dark_mode", isDarkMode)
                this
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isDarkMode = intent.extras?.getBoolean("is_dark_mode") ?: false
        setContent {
            SubscriptionTheme(
                darkTheme = isDarkMode
            ) {
                // The screen closes this activity through onBackAction; its overflow leads to the
                // subscription's options, which are Play's page for that subscription.
                val navController = rememberNavController()
                NavHost(navController, startDestination = AppRoutes.Subscription.Manage.route) {
                    composable(AppRoutes.Subscription.Manage.route) {
                        ManageSubscriptionScreen(onBackAction = ::finish, navController = navController)
                    }
                    composable(AppRoutes.Subscription.Options.route) { entry ->
                        LaunchedEffect(entry) {
                            val id = entry.arguments?.getString("subscriptionId")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/account/subscriptions?sku=$id&package=$packageName")))
                            navController.popBackStack()
                        }
                    }
                }
            }
        }
    }
}
