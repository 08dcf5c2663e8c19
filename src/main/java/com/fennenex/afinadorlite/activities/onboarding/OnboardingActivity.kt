/*
 * Shows the Compose onboarding screen and wires its three actions: go to main, try pro, or open
 * the academy app. Both the main and pro paths clear the onboarding flag through the view model
 * and bring back the existing MainActivity; the pro path then opens an upsell interstitial. The
 * view model field is assigned inside composition, so these actions only work once the content has
 * been composed, which holds because the screen itself triggers them.
 */
package com.fennenex.afinadorlite.activities.onboarding

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.base.BaseActivity
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.activities.onboarding.components.OnboardingViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsTracker
import unnamed.FeatureFlag
import unnamed.PackageLauncher
import unnamed.UpsellLauncher
import unnamed.rememberWindowWidth

/**
 * Onboarding screen
 */
@AndroidEntryPoint(BaseActivity::class)
class OnboardingActivity : Hilt_OnboardingActivity() {

    companion object

    private lateinit var viewModel: OnboardingViewModel
    private var academyInstalled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from a boolean resource, so the value follows the device's resource qualifiers.
        val isTablet = this.resources.getBoolean(R.bool.isTablet)

        checkAcademyInstalled()

        // On-boarding screen content
        setContent {
            // True when the window is narrower than 580 dp; a 411 dp phone gives true, an 800 dp
            // tablet false.
            val width = rememberWindowWidth(this).width < 580.dp

            // Assigned during composition; startMainActivity depends on this having run.
            viewModel = hiltViewModel()
            OnboardingScreen(
                isTablet = isTablet,
                isSmallScreen = width,
                goToMainActivity = { startMainActivity() },
                goToProInterstitial = { showProInterstitial() },
                openAppOrMarket = { openAppOrMarket() },
                viewModel = viewModel)
        }
    }

    /**
     * Check if Cifra Club Academy is installed.
     */
    private fun checkAcademyInstalled() {
        val isInstalled = PackageLauncher.isInstalled(this, getString(R.string.package_cifra_club_academy))

        if (isInstalled != academyInstalled) {
            academyInstalled = isInstalled
        }
    }

    /**
     * Open Cifra Club Academy or its market page.
     */
    private fun openAppOrMarket() {
        PackageLauncher.openPackage(this, getString(R.string.package_cifra_club_academy))
        // The analytics event is logged after the open call returns.
        AnalyticsTracker.logOnboarding(OnboardingEvent.AcademyButton.name)
    }

    /**
     * On-boarding try-pro button action, start [MainActivity] then [UpsellLauncher]
     */
    private fun showProInterstitial() {
        // Logged before any navigation starts.
        AnalyticsTracker.logOnboarding(OnboardingEvent.TryProButton.name)
        // MainActivity is brought back before the interstitial is shown.
        startMainActivity()
        // Launched with no anchor view, as a banner interstitial tagged with the onboarding
        // feature flag.
        UpsellLauncher(
            context = this,
            view = null,
            type = UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL,
            featureFlag = FeatureFlag.ONBOARDING).launch()
    }

    /**
     * Start [MainActivity].
     */
    private fun startMainActivity() {
        // The flag is cleared before navigating away.
        viewModel.setShowOnboarding(false)
        // Back to the MainActivity that opened the onboarding, not a second one above it.
        startActivity(Intent(this@OnboardingActivity, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
}
