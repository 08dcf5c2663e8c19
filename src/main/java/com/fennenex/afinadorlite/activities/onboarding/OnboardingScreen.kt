/*
 * Renders one onboarding page at a time from the view model's state: a body for the page, an
 * action button for the page, and a Next or Start button below, with a close button pinned
 * top-right. Entering the screen resets the view model's items, Next calls advance, and each new
 * state recomposes the screen. The close button and Start both log an onboarding event before
 * calling goToMainActivity. The Pro and Academy buttons go straight to their callbacks. Layout
 * sizes come from one configuration, chosen by tablet and orientation.
 */
package com.fennenex.afinadorlite.activities.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.onboarding.components.OnboardingViewModel
import unnamed.AcademyOnboarding
import unnamed.AnalyticsTracker
import unnamed.OnboardingPage
import unnamed.OnboardingTitle
import unnamed.ProOnboarding
import unnamed.onboardingScreenConfiguration

/**
 * The onboarding pages, one at a time: the selected page's content, its action (try Pro, open the
 * Academy app) and a button to the next page; the last page and the close button go to the tuner.
 */
@Composable
fun OnboardingScreen(
    isTablet: Boolean,
    isSmallScreen: Boolean,
    goToMainActivity: () -> Unit,
    goToProInterstitial: () -> Unit,
    openAppOrMarket: () -> Unit,
    viewModel: OnboardingViewModel,
) {
    // Keyed on the view model, so the reset runs when the screen enters composition or the view
    // model changes, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.resetItems() }
    val state by viewModel.getState().collectAsState()
    // Landscape only when the width exceeds the height; a square screen counts as portrait.
    val isLandscape = LocalConfiguration.current.screenWidthDp > LocalConfiguration.current.screenHeightDp
    val configuration = onboardingScreenConfiguration(isTablet = isTablet, isLandscape = isLandscape)
    // last() throws on an empty page list, so the view model must hold at least one page. With
    // three pages, the first two show Next and the third shows Start.
    val isLast = state.onboardingPage == state.onboardingPageList.last()

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // Logs CloseX, an event distinct from the CloseButton event of Start, before leaving for
        // the tuner.
        TextButton(
            onClick = {
                AnalyticsTracker.logOnboarding(OnboardingEvent.CloseX.name)
                goToMainActivity()
            },
            modifier = Modifier.align(Alignment.TopEnd).padding(configuration.closePadding)
        ) { Text(stringResource(R.string.onboarding_close), color = Color.White) }

        Column(
            modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(horizontal = configuration.contentHorizontalPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (state.onboardingPage) {
                OnboardingPage.INITIAL -> OnboardingTitle(
                    text = stringResource(R.string.onboarding_welcome),
                    fontSize = configuration.titleSize,
                    lineHeight = configuration.titleLineHeight
                )
                OnboardingPage.PRO -> ProOnboarding(isLandscape = isLandscape, isTablet = isTablet)
                OnboardingPage.ACADEMY -> AcademyOnboarding(isCompact = isSmallScreen, isWide = isTablet)
            }
            Spacer(Modifier.height(configuration.spacerBetweenPagerAndButton))
            // INITIAL has no action button, but the spacers around it still render.
            when (state.onboardingPage) {
                OnboardingPage.PRO -> Button(onClick = goToProInterstitial) { Text(stringResource(R.string.onboarding_try_pro)) }
                OnboardingPage.ACADEMY -> Button(onClick = openAppOrMarket) { Text(stringResource(R.string.onboarding_academy)) }
                OnboardingPage.INITIAL -> Unit
            }
            Spacer(Modifier.height(configuration.spacerBetweenButtons))
            if (isLast) {
                TextButton(onClick = {
                    AnalyticsTracker.logOnboarding(OnboardingEvent.CloseButton.name)
                    goToMainActivity()
                }) { Text(stringResource(R.string.onboarding_start), color = Color.White) }
            } else {
                // Only tells the view model to advance; the page shown changes once the new state
                // is collected.
                TextButton(onClick = { viewModel.advance() }) { Text(stringResource(R.string.onboarding_next), color = Color.White) }
            }
        }
    }
}
