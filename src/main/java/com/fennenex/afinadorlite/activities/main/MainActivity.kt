/*
 * Runs the app's bottom-navigation shell. onCreate inflates the layout, gives the fragment
 * container to NavigationController, restores the checked tab, and shows or hides banners by
 * registration state. Every tab change goes from selectTab to showTab. showTab may show an
 * interstitial, resets the immersive container, runs per-tab open hooks, then shows the fragment.
 * A view-model timer guards the keep-screen-on flag: it restarts on resume and on tuner callbacks,
 * and clears the flag when it finishes. A SubscriptionManager listener, added in setupInterstitial
 * and removed in onDestroy, switches banners and interstitial loading when registration changes.
 */
package com.fennenex.afinadorlite.activities.main

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.AudioActivity
import com.fennenex.afinadorlite.activities.onboarding.OnboardingActivity
import com.fennenex.cifraclubads.core.interstitial.InterstitialObserver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.ActivityMainBinding
import unnamed.AdProvider
import unnamed.AnalyticsTracker
import unnamed.ThemeMode
import unnamed.ConsentConfig
import unnamed.ConsentFlow
import unnamed.ConsentResult
import unnamed.ConsentResultListener
import unnamed.HomeType
import unnamed.InterstitialHost
import unnamed.InterstitialManager
import unnamed.InterstitialPolicy
import unnamed.NavigationController
import unnamed.RegisterPromptDialog
import unnamed.StartupInitializer
import unnamed.StringTunerModel
import unnamed.SubscriptionManager
import unnamed.SettingsStore
import unnamed.dpToPx
import unnamed.FeatureFlag
import unnamed.UpsellLauncher

@AndroidEntryPoint(AudioActivity::class)
class MainActivity : Hilt_MainActivity(),
    InterstitialHost {

    private val viewModel: MainViewModel by viewModels()

    private lateinit var binding: ActivityMainBinding
    @Inject
    lateinit var navController: NavigationController

    @Inject
    lateinit var subscriptionManager: SubscriptionManager
    @Inject
    lateinit var interstitialManager: InterstitialManager
    @Inject
    lateinit var tunerLocalPreferences: SettingsStore

    private lateinit var isRegisteredObserver: SubscriptionManager.SubscriptionListener
    private lateinit var theme: ThemeMode

    private lateinit var interstitialObserver: InterstitialObserver

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState means the framework restores no saved
        // fragments, so NavigationController sets up the container fresh each time.
        super.onCreate(null)
        // Onboarding only starts another activity on top, so the rest of onCreate still builds
        // this screen beneath it.
        startOnboardingIfNeeded()
        setThemeForMode(R.style.MainAppTheme_Light, R.style.MainAppTheme_Dark)
        // The theme is stored here so that onResume has a value to compare against.
        theme = tunerLocalPreferences.temperamentPref.value

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        runUxSetup()
        // The callback is installed before onResume first calls startScreenTimer, so the first
        // timer that finishes can already clear the flag.
        setupTimerCallback()

        // This must come before setupBottomNavigation, which reads navController.currentTag() to
        // check the matching menu item.
        navController.setup(supportFragmentManager, R.id.fragment_container)

        setupBottomNavigation()

        subscriptionManager.validate()
        selectTab(binding.bottomNavigation.selectedItemId)
        // This sets the banners from the registration state at start; later changes arrive through
        // the listener added in setupInterstitial.
        setBannersVisible(!subscriptionManager.isRegistered())

        // This assigns isRegisteredObserver, which onDestroy later reads to unregister it.
        setupInterstitial()
        openAppIndexingTarget()

        AnalyticsTracker.logAppStart()
    }

    override fun onDestroy() {
        SubscriptionManager.removeListener(isRegisteredObserver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The tuner is stopped before any navigation, whether going back a tab or leaving.
        StringTunerModel.getInstance().stop()
        // A null previous tag means there is no tab history, so the task moves to the background
        // and the activity is not finished.
        val currentTag = navController.previousTag()
        if (currentTag != null) {
            navController.showFragment(supportFragmentManager, currentTag, false)
            // This keeps the bottom bar's checked item in step with the fragment just shown.
            binding.bottomNavigation.selectedItemId = navController.menuItemIdForTag(currentTag)
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // Setting 0 clears every system UI visibility flag whenever the window enters or leaves
        // multi-window mode.
        window.decorView.systemUiVisibility = 0
    }

    override fun onResume() {
        super.onResume()
        val currentTheme = tunerLocalPreferences.temperamentPref.value
        // A changed preference is only recorded here; nothing is recreated or restyled.
        if (theme != currentTheme) {
            theme = currentTheme
        }
        startScreenTimer()
        // The consent flow is requested on every resume, with results reported to analytics.
        setupConsentFlow()
    }

    override fun onStop() {
        // Cancelling stops the timer callback from firing while the activity is stopped; onResume
        // starts a new timer.
        viewModel.cancelTimer()
        super.onStop()
    }

    override fun showInterstitial() {
        interstitialManager.showAd()
    }

    private fun runUxSetup() {
        // Initialization runs on a plain background thread that nothing waits for, so onCreate
        // continues at once.
        val uxThread = Thread { StartupInitializer.initialize() }
        uxThread.start()
    }

    private fun setupTimerCallback() {
        // Clearing the flag lets the screen turn off once the inactivity timer finishes.
        viewModel.onTimerFinishedCallback = {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun setupBottomNavigation() {
        val bottomNav = binding.bottomNavigation
        bottomNav.menu.findItem(R.id.games).apply {
            title = getString(viewModel.getGamesTitleResId())
        }
        // A null tint list keeps each icon's own colours instead of tinting them by state.
        bottomNav.itemIconTintList = null

        // Let the item labels wrap onto several lines
        val bottomNavigationMenuView =
            bottomNav.getChildAt(0) as BottomNavigationMenuView
        val itemsCount = bottomNavigationMenuView.childCount
        // Each item has a large (selected) and a small (unselected) label, so both are changed for
        // the text to wrap in either state.
        for (i in 0..itemsCount - 1) {
            val item = bottomNavigationMenuView.getChildAt(i)

            // With as?, a missing or non-TextView label gives null, and the apply block is
            // skipped.
            val tvLarge =
                item.findViewById<View>(R.id.navigation_bar_item_large_label_view) as? TextView
            tvLarge?.apply {
                setPadding(0, 0, 0, 0)
                isSingleLine = false
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER
            }

            val tvSmall =
                item.findViewById<View>(R.id.navigation_bar_item_small_label_view) as? TextView
            tvSmall?.apply {
                setPadding(0, 0, 0, 0)
                isSingleLine = false
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                gravity = Gravity.CENTER
            }
        }

        bottomNav.setOnNavigationItemSelectedListener { menuItem ->
            selectTab(menuItem.itemId)
            // Returning true tells the view to show the item as selected.
            return@setOnNavigationItemSelectedListener true
        }

        // This checks the item for whatever tab the controller currently holds, so the bar matches
        // the visible fragment.
        val currentTabTag = navController.currentTag()
        val currentTabId = navController.menuItemIdForTag(currentTabTag)
        bottomNav.menu.findItem(currentTabId).isChecked = true
    }

    private fun selectTab(id: Int) {
        val tab = navController.tabForMenuItem(id)
        showTab(tab)
    }

    private fun startOnboardingIfNeeded() {
        if (InterstitialPolicy.shouldShowOnboarding()) {
            startActivity(Intent(this, OnboardingActivity::class.java))
        }
    }

    /** A deep link, through IntentReceiverActivity, names what to open: the games tab or the paywall. */
    private fun openAppIndexingTarget() {
        // A missing or unrecognised extra matches no branch and does nothing; the games case sets
        // selectedItemId, which routes through the selection listener to selectTab.
        when (intent.getStringExtra("extraAppIndexing")) {
            "jogos_afinador" -> binding.bottomNavigation.selectedItemId = R.id.games
            "cifra_club_pro" -> UpsellLauncher(this, null, UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL, FeatureFlag.PRO_BUTTON).launch()
        }
    }

    private fun setupConsentFlow() {
        // 64 dp is converted to pixels and passed to the consent fragment in its arguments under
        // "bottom_margin".
        val bottomMarginPx = dpToPx(64f).toInt()
        val consentFlowFragmentArgs = Bundle().apply {
            putInt("bottom_margin", bottomMarginPx)
        }

        ConsentFlow.show(
            this,
            supportFragmentManager,
            ConsentConfig.get(),
            consentFlowFragmentArgs,
            resultListener = object : ConsentResultListener {
                override fun onResult(result: ConsentResult) {
                    // Only first-open and terms-agreed results are logged; every other result is
                    // ignored.
                    when (result) {
                        ConsentResult.FIRST_OPEN -> AnalyticsTracker.logLgpdDialogShown()
                        ConsentResult.TERMS_AGREED -> AnalyticsTracker.logLgpdTermsAccepted()
                        else -> { }
                    }
                }
            }
        )
    }

    private fun setupInterstitial() {
        // The ad unit id is chosen by the manager's provider; the when must cover every AdProvider
        // value to compile as an expression.
        val interstitialId = when (interstitialManager.adWrapper) {
            AdProvider.ADMOB -> getString(R.string.admob_id_interstitial_main)
            AdProvider.ADMANAGER -> getString(R.string.admanager_id_interstitial_main)
        }

        interstitialObserver = InterstitialObserver(
            this,
            interstitialId,
            null,
            interstitialManager,
        )

        // The collector lives as long as lifecycleScope and reacts only to ShowNoMailDialog, which
        // logs the popup and then shows the dialog.
        lifecycleScope.launch {
            viewModel.eventsFlow.collect { event ->
                if (event == MainViewEvent.ShowNoMailDialog) {
                    AnalyticsTracker.logEmailConfirmationPopupShown()
                    // The dialog's action logs the tap and then opens account registration from
                    // this activity.
                    RegisterPromptDialog.newInstance {
                        AnalyticsTracker.logEmailConfirmationAction()
                        AfinadorApp.openAccountRegistration(this@MainActivity)
                    }.show(
                        supportFragmentManager, "NoMailRegisteredDialog"
                    )
                }
            }
        }

        isRegisteredObserver = object :
            SubscriptionManager.SubscriptionListener {
            override fun onRegisteredChanged(
                isRegistered: Boolean
            ) {
                // runOnUiThread runs the block at once on the main thread, or posts it there
                // otherwise, so view changes stay on the UI thread.
                runOnUiThread {
                    setBannersVisible(!isRegistered)
                    if (isRegistered) {
                        // A registered user gets the interstitial released; an unregistered one
                        // gets it loaded again.
                        interstitialObserver.releaseInterstitial(this@MainActivity)
                    } else {
                        interstitialObserver.loadInterstitial(this@MainActivity)
                    }
                }
            }
        }
        SubscriptionManager.addListener(isRegisteredObserver)
    }

    /** A tuner tab heard something: the screen stays on for another timer's length. */
    fun onTunerReading() = startScreenTimer()

    /**
     * This behaves the same as onTunerReading and restarts the keep-screen-on timer.
     */
    fun onTunerActivity() = startScreenTimer()

    private fun startScreenTimer() {
        // Cancelling first leaves only one pending timer. The flag is added again because an
        // earlier timer's callback may already have cleared it.
        viewModel.cancelTimer()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel.startTimer()
    }

    private fun showTab(tabScreen: HomeType) {
        // Re-selecting the current tab skips the interstitial and the container reset, but still
        // reruns the open hooks, shows the fragment and logs.
        val isNewTabScreen = navController.currentTag() != tabScreen.tag
        if (isNewTabScreen) {
            showInterstitialIfNeeded()
            binding.immersiveContainer.apply {
                reset()
                if (tabScreen.isAudioFragment) {
                    // The immersive container is visible only for audio tabs; for example, if
                    // isAudioFragment is false it becomes GONE and takes no layout space.
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
        // Settings and open hooks run first, then the bar is checked, then the fragment is shown.
        openTabScreen(tabScreen)
        setBottomNavigationSelected(tabScreen.tag)
        navController.showFragment(supportFragmentManager, tabScreen.tag)
        AnalyticsTracker.logHomeSelected(tabScreen)
    }

    private fun setBottomNavigationSelected(tag: String?) {
        // The tag is mapped back to a menu id so the checked item matches the tab being shown.
        val menuItemId = navController.menuItemIdForTag(tag)
        binding.bottomNavigation.menu.findItem(menuItemId).isChecked = true
    }

    private fun openTabScreen(tabScreen: HomeType) {
        // The view model applies the tab's settings before any fragment hook runs.
        viewModel.applyItemSettings(tabScreen)
        // This when must cover every HomeType; only the tuner and game tabs have an open hook.
        when (tabScreen) {
            HomeType.POINTER -> navController.pointerFragment().onTabOpened()
            HomeType.STRING_BY_STRING -> navController.stringByStringFragment().onTabOpened()
            HomeType.GAMES -> navController.gamesFragment().onOpened()
            // These two tabs do nothing when opened.
            HomeType.HELP_AND_SETTINGS, HomeType.PLUS -> Unit
        }
    }

    fun isGameVisible(): Boolean {
        val selectedItemId = binding.bottomNavigation.selectedItemId
        // The item is looked up by R.id.games, so this compares the selected id with that id.
        val gamesItemId = binding.bottomNavigation.menu.findItem(R.id.games).itemId
        return selectedItemId == gamesItemId
    }

    private fun showInterstitialIfNeeded() {
        // InterstitialPolicy decides whether an ad is due; showInterstitial then asks the manager
        // to show it.
        if (InterstitialPolicy.shouldShowInterstitial()) {
            showInterstitial()
        }
    }

    private fun setBannersVisible(visible: Boolean) {
        if (visible) {
            showBanners()
        } else {
            hideBanners()
        }
    }

    private fun showBanners() {
        // Each banner calls getBannerData separately and receives its own result.
        binding.primaryBanner.show(this, viewModel.getBannerData())
        binding.secondaryBanner.show(this, viewModel.getBannerData())
    }

    private fun hideBanners() {
        binding.primaryBanner.hide()
        binding.secondaryBanner.hide()
    }
}
