/*
 * Runs a login and account flow built with Compose navigation inside a modal bottom sheet layout
 * and hands a logged-in user back to the caller. onCreate collects the view model's state, shows
 * nothing until loading ends, then starts at the login or account graph depending on whether the
 * state holds a user. Destinations get the injected social login handler, the activity's finish,
 * the view model's app info and the window size class as dependencies. Three destinations are
 * built by hand so that their login and close callbacks reach onLogin and finish, and onLogin
 * writes the user into the result before closing.
 */
package com.fennenex.ccid.presentation.screens.initial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.defaults.NestedNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.manualcomposablecalls.composable
import com.ramcosta.composedestinations.navigation.dependency
import com.fennenex.ccid.domain.user.model.User
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AccountScreenDestination
import unnamed.AppInfoScreenDestination
import unnamed.CcidManager
import unnamed.CcidTheme
import unnamed.CreateUserScreenDestination
import unnamed.CcidViewModel
import unnamed.FinishScreenDestination
import unnamed.LoginScreenDestination
import unnamed.LoginWithEmailDestination
import unnamed.CcidLoginScreen
import unnamed.MyAccountScreen
import unnamed.SocialLoginScreen
import unnamed.NavGraphs
import unnamed.SocialLoginHandler
import unnamed.SocialLoginScreenDestination
import unnamed.ViewModelFactory
import unnamed.WindowSizeScreenDestination

/**
 * Activity that shows the CCID login flow inside a bottom sheet and returns the logged user
 * to the caller as its result.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class CcidActivity: Hilt_CcidActivity() {

    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * The same handler instance goes both to SocialLoginScreenDestination as a dependency and
     * straight to SocialLoginScreen for the login destination.
     */
    @Inject
    lateinit var socialLoginHandler: SocialLoginHandler

    /**
     * Scoped to this activity. Its state drives the loading gate and the start route, and its
     * appInfo is supplied to AppInfoScreenDestination.
     */
    private val ccidViewModel: CcidViewModel by viewModels()

    @OptIn(
        ExperimentalMaterialNavigationApi::class,
        ExperimentalAnimationApi::class,
        ExperimentalMaterial3WindowSizeClassApi::class
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call does nothing when the theme gives no action bar.
        supportActionBar?.hide()
        setContent {
            // Each new state emission recomposes this content, so the loading gate always reflects
            // the latest value.
            val state by ccidViewModel.state.collectAsState()
            val navController = rememberNavController()
            val bottomSheetNavigator = rememberBottomSheetNavigator()
            // The navigator must be registered with the controller, and the same instance passed
            // to ModalBottomSheetLayout below, so that bottom-sheet destinations open inside that
            // layout.
            navController.navigatorProvider.addNavigator(bottomSheetNavigator)

            CcidTheme {
                // Nothing is shown while the state is loading
                if (state.isLoading) return@CcidTheme

                ModalBottomSheetLayout(
                    bottomSheetNavigator = bottomSheetNavigator,
                    sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        // The account graph is used when the state already holds a user
                        val startRoute = remember {
                            // remember has no keys, so the graph is chosen once, on the first
                            // composition after loading ends. A user who appears or disappears
                            // later does not switch graphs unless loading starts again and this
                            // subtree is rebuilt.
                            if (state.user == null) NavGraphs.login else NavGraphs.account
                        }
                        // Both nested graphs use the same animations. A new screen slides in from
                        // a fixed 1000 px offset and the old one fades out over 700 ms. On back,
                        // the revealed screen fades in over 700 ms and the popped one slides out
                        // 1000 px to the right.
                        val navHostEngine = rememberAnimatedNavHostEngine(
                            rootDefaultAnimations = RootNavGraphDefaultAnimations.ACCOMPANIST_FADING,
                            defaultAnimationsForNestedNavGraph = mapOf(
                                NavGraphs.login to NestedNavGraphDefaultAnimations(
                                    enterTransition = { slideInHorizontally(initialOffsetX = { 1000 }) },
                                    exitTransition = { fadeOut(animationSpec = tween(700)) },
                                    popEnterTransition = { fadeIn(animationSpec = tween(700)) },
                                    popExitTransition = { slideOutHorizontally(targetOffsetX = { 1000 }) }
                                ),
                                NavGraphs.account to NestedNavGraphDefaultAnimations(
                                    enterTransition = { slideInHorizontally(initialOffsetX = { 1000 }) },
                                    exitTransition = { fadeOut(animationSpec = tween(700)) },
                                    popEnterTransition = { fadeIn(animationSpec = tween(700)) },
                                    popExitTransition = { slideOutHorizontally(targetOffsetX = { 1000 }) }
                                )
                            )
                        )
                        // Destinations receive the dependencies from the builder below. The manual
                        // calls replace the default composable for the login, email login and
                        // account destinations.
                        DestinationsNavHost(
                            navGraph = NavGraphs.root,
                            startRoute = startRoute,
                            engine = navHostEngine,
                            navController = navController,
                            dependenciesContainerBuilder = {
                                dependency(SocialLoginScreenDestination) { socialLoginHandler }
                                dependency(FinishScreenDestination) { this@CcidActivity::finish }
                                dependency(AppInfoScreenDestination) { ccidViewModel.appInfo }
                                dependency(WindowSizeScreenDestination) {
                                    // Computed from this activity's window each time this
                                    // dependency is requested.
                                    calculateWindowSizeClass(this@CcidActivity)
                                }
                            },
                            manualComposableCallsBuilder = {
                                composable(LoginScreenDestination) {
                                    // Closing here finishes without calling setResult, so the
                                    // caller gets Activity's default RESULT_CANCELED. A successful
                                    // login goes through onLogin instead.
                                    SocialLoginScreen(
                                        destinationsNavigator,
                                        socialLoginHandler = socialLoginHandler,
                                        onCloseClicked = ::finish,
                                        onLogin = ::onLogin
                                    )
                                }
                                composable(LoginWithEmailDestination) {
                                    // Email login ends the same way as social login: the same
                                    // onLogin returns the user and the same finish closes without
                                    // a result.
                                    CcidLoginScreen(destinationsNavigator, onCloseClicked = ::finish, onLogin = ::onLogin)
                                }
                                composable(AccountScreenDestination) {
                                    // The account screen gets the raw navController rather than
                                    // destinationsNavigator, and its back action closes the whole
                                    // activity.
                                    MyAccountScreen(navController = navController, onBackClicked = ::finish)
                                }
                            }
                        )
                        // Opened for account creation (CcidManager.openAccountRegistration): once, not again after a restore.
                        LaunchedEffect(Unit) {
                            if (savedInstanceState == null && intent.getBooleanExtra(CcidManager.EXTRA_REGISTER, false))
                                // The creation screen is pushed on top of the start route, so
                                // going back from it returns to that start screen.
                                navController.navigate(CreateUserScreenDestination.route)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the logged user to the calling activity and closes this one.
     */
    private fun onLogin(user: User) {
        // The caller must read the user under this exact "LOGGED_USER" key.
        val returnIntent = Intent().putExtra("LOGGED_USER", user)
        // The result has to be set before finish so that it reaches the caller.
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
