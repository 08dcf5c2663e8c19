/*
 * Abstract base activity that adds analytics tagging, error-report user ids and subscription
 * handling. onCreate records two analytics user properties and then starts observing the view
 * model. Each user emission tags both analytics and the error reporter with the user's id. Each
 * loggedIn emission opens the paywall while the view model reports itself active. Activity results
 * and resumes are passed on to the SubscriptionManager singleton.
 */
package com.fennenex.afinadorlite.activities.base

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.google.firebase.analytics.FirebaseAnalytics
import com.fennenex.afinadorlite.activities.ThemeAwareActivity
import unnamed.BaseViewModel2
import unnamed.DevicePerformance
import unnamed.ErrorReporter
import unnamed.PlayStoreChecker
import unnamed.SubscriptionManager

abstract class BaseActivity : ThemeAwareActivity() {

    companion object {

        /**
         * Builds a new array on each call, holding only the record-audio permission.
         */
        fun getRequiredPermissions(): Array<String> {
            return arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    /**
     * Lazy, so the instance is first fetched inside onCreate, after super.onCreate.
     */
    private val analytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    private val ccidManager by lazy { ErrorReporter.getInstance() }

    private val viewModel: BaseViewModel2 by viewModels()

    private fun observeData() {
        with(viewModel) {
            loggedIn.observe(this@BaseActivity) {
                // The emitted loggedIn value is ignored; only isActive decides whether the paywall
                // opens.
                if (viewModel.isActive) {
                    SubscriptionManager.getInstance().showPaywall(this@BaseActivity)
                }
            }
            // Tag analytics and error reports with the signed-in user's id
            user.observe(this@BaseActivity) { u ->
                analytics.setUserId(u.id.toString())
                ccidManager.setUserId(u.id.toString())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches the subscription manager, whatever its request code.
        SubscriptionManager.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics.setUserProperty("from_playstore", PlayStoreChecker.isInstalledFromPlayStore(this).toString())
        analytics.setUserProperty("performance", DevicePerformance.getLevel().value)
        observeData()
    }

    override fun onResume() {
        super.onResume()
        SubscriptionManager.getInstance().onResumeActivity(this)
    }
}
