/*
 * Renders a settings and help screen whose rows show tuner preferences from SettingsStore and lock
 * or unlock depending on subscription and login state. onCreateView inflates the binding, and
 * onViewCreated then caches the context and activity, starts collecting the session user, and
 * registers the consent-options callback. After that it builds every row, then attaches LiveData
 * observers that refresh row subtitles. The fields user and isRegistered are written by these
 * asynchronous sources and read later by observeLoginState and updateLockState. The setup calls
 * must run after requiredContext is assigned, because the setup methods read it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.ThemeAwareActivity
import com.fennenex.afinadorlite.ui.helpPreferences.login.LoginCellView
import com.fennenex.ccid.domain.user.model.User
import com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription.ManageSubscriptionActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class HelpPreferencesFragment : Hilt_HelpPreferencesFragment() {
    /**
     * Assigned in onViewCreated; reading either field before then throws
     * UninitializedPropertyAccessException, so listeners that use them only run correctly once the
     * view has been created.
     */
    private lateinit var requiredContext: Context
    private lateinit var requiredActivity: Activity
    private lateinit var binding: HelpPreferencesFragmentBinding

    private var loggedIn: Boolean = false
    private var user: User? = null
    private lateinit var consentInformation: View

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    private val viewModel by viewModels<HelpPreferencesViewModel>()

    @Inject
    lateinit var tunerLocalPreferences: SettingsStore

    @Inject
    lateinit var performLogoutUseCase: PerformLogoutUseCase

    @Inject
    lateinit var legacyCcidHelper: CcidUserSession

    @Inject
    lateinit var cifraClubAds: AdsConsentManager

    /**
     * Last result delivered by the privacy-options callback; observeLoginState reads it again so
     * consent visibility can be recomputed whenever login state changes.
     */
    private var isRegistered: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HelpPreferencesFragmentBinding.inflate(inflater, container, false)
        consentInformation = binding.consentInformation
        // requiredActivity is read only at click time, after onViewCreated has assigned it.
        consentInformation.setOnClickListener {
            cifraClubAds.showConsentForm(requiredActivity)
        }
        return binding.root
    }

    /**
     * Logs a screen view only when the fragment becomes visible through a hide/show transaction,
     * not when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            AnalyticsTracker.logScreenView(
                requireActivity(),
                ScreenType.HELP_PREFERENCES.fragmentName
            )
        }
        super.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requiredContext = requireContext()
        requiredActivity = requireActivity()

        // Every emitted user is stored and observeLoginState is re-run; re-adding the observer
        // makes LiveData redeliver its latest loginState, so the lock state and login cell are
        // rebuilt with the new user.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            legacyCcidHelper.user.collect {  user ->
                this@HelpPreferencesFragment.user = user
                observeLoginState()
            }
        }

        // The consent row is shown only when the callback reports true and the subscription is not
        // registered; for example, result true with a registered subscription gives GONE.
        cifraClubAds.registerPrivacyOptionsCallback { result ->
            isRegistered = result
            consentInformation.visibility =
                if (result && !subscriptionManager.isRegistered()) View.VISIBLE else View.GONE
        }
        // Views are configured before observers attach, so the first observer deliveries overwrite
        // the initial subtitles and locks with current values.
        setupViews()
        setupDebugButtons()
        observeAll()
    }

    /**
     * Reads the theme before resetting because resetSettings may replace it, then recomputes
     * TuningCalculator from the reset instrument and themePref values.
     */
    private fun setToDefaultValues() {
        val lastTheme = tunerLocalPreferences.temperamentPref.value
        tunerLocalPreferences.resetSettings()
        TuningCalculator.updateFrequencies(tunerLocalPreferences.instrumentPref.value)
        TuningCalculator.setPrecision(tunerLocalPreferences.themePref.value)
        // A restart happens only if the previous theme was LIGHT; the host activity must be a
        // ThemeAwareActivity or the cast throws.
        if (lastTheme == ThemeMode.LIGHT) {
            CoroutineScope(Dispatchers.Main).launch {
                (activity as ThemeAwareActivity).restartToMain()
            }
        }
    }

    private fun setupViews() {
        // Initial lock comes from the subscription singleton; updateLockState later overrides it
        // from loginState.
        val lock = !SubscriptionManager.getInstance().isRegistered()
        setupTheme(lock)
        setupNoiseFilter(lock)
        setupAccuracy(lock)
        setupReferencePitch(lock)
        setupRestoreButton()
        setupSupportButton()
        setupRateButton()
        setupHelpButton()
        setupProButton()
        setupSubscriptionButton()
        setupSoundEffect()
    }

    private fun setupDebugButtons() {
        binding.logo.setOnClickListener {
            // A logo tap reveals the debug entry only when the view model allows it, and nothing
            // here hides it again.
            if(viewModel.isDebugEnabled())
                binding.debugMode.visibility = View.VISIBLE
        }
        binding.debugMode.setOnClickListener {
            DebugModeDialogFragment.newInstance().show(requireActivity().supportFragmentManager, "Debug Mode")
        }
    }

    private fun setupHelpButton() {
        binding.privacyPolicyButton.setOnClickListener {
            activity?.let { BrowserLauncher.open(it, UrlProvider.helpUrl()) }
        }
    }

    private fun setupProButton() {
        binding.proButton.apply {
            setVisible(!SubscriptionManager.getInstance().isRegistered())
            setOnClickListener {
                AnalyticsTracker.logMoreScreenProClick()
                openInterstitialAd(AdPlacement.PRO_OPTION_CELL)
            }
        }
    }

    private fun observeLoginState() {
        // Removing first keeps exactly one observer, since this method runs from observeAll and
        // again on every user emission.
        viewModel.loginState.removeObservers(viewLifecycleOwner)
        viewModel.loginState.observe(viewLifecycleOwner) { loginState ->
            if (!loginState) {
                setToDefaultValues()
            }
            // Unlike the callback in onViewCreated, this uses loginState instead of the
            // subscription manager: isRegistered true with loginState false gives VISIBLE.
            consentInformation.visibility =
                if (isRegistered && !loginState) View.VISIBLE else View.GONE
            updateLockOnUiThread(loginState)
        }
    }

    private fun setupRestoreButton() {
        binding.restoreButton.run {
            setOnClickListener {
                requireActivity().supportFragmentManager.let { fragmentManager ->
                    ResetDefaultDialogFragment.newInstance(
                        resources.getString(R.string.restore_dialog_title),
                        resources.getString(R.string.restore_dialog_text),
                        resources.getString(R.string.apply)
                    ) {
                        // Runs only when the dialog's apply action fires; the subtitles follow
                        // through the preference observers.
                        tunerLocalPreferences.resetSettings(true)
                    }
                        .show(fragmentManager, "Restore Popup")
                }
            }
        }
    }

    private fun setupNoiseFilter(isLocked: Boolean) {
        val value = tunerLocalPreferences.settingsPref.value
        binding.sensibilityButton.apply {
            setSubtitle(requiredContext.getString(value.nameRes))
        }.apply {
            setLock(isLocked)
        }.apply {
            // If the fragment has no activity, the label return exits the onCLick lambda without
            // showing the dialog.
            setCallbacks(
                onCLick = {
                    NoiseFilterDialogFragment().show(
                        activity?.supportFragmentManager ?: return@setCallbacks,
                        "NoiseFilterDialogFragment"
                    )
                },
                onLockedClick = {
                    openInterstitialAd(FeatureFlag.NOISE_FILTER)
                }
            )
        }
    }

    /**
     * Dialogs change the preference directly, so this observer keeps the subtitle in step with the
     * stored value.
     */
    private fun observeNoiseFilter() {
        tunerLocalPreferences.settingsPref.liveData.observe(viewLifecycleOwner) { value ->
            binding.sensibilityButton.setSubtitle(
                requiredContext.resources.getString(value.nameRes)
            )
        }
    }

    private fun setupSoundEffect() {
        val value = tunerLocalPreferences.displayPref.value
        binding.soundButton.run {
            setSubtitle(requiredContext.getString(value.nameRes))
            setOnClickListener {
                // Reads the current value rather than the one captured at setup, so repeated taps
                // keep alternating; observeSoundEffect updates the subtitle.
                val newValue = tunerLocalPreferences.displayPref.value.toggle()
                tunerLocalPreferences.displayPref.value = newValue
            }
        }
    }

    private fun observeSoundEffect() {
        tunerLocalPreferences.displayPref.liveData.observe(viewLifecycleOwner) { value ->
            binding.soundButton.setSubtitle(requiredContext.getString(value.nameRes))
        }
    }

    private fun setupSubscriptionButton() {
        binding.subscriptionButton.run {
            // Shown only when the subscription is both registered and pro.
            setVisible(SubscriptionManager.getInstance().isRegistered() && SubscriptionManager.getInstance().isPro())
            setOnClickListener {
                // The managing activity receives a dark-mode flag derived from the stored theme,
                // not from the current configuration.
                val isDarkMode = tunerLocalPreferences.temperamentPref.value == ThemeMode.DARK
                startActivity(
                    ManageSubscriptionActivity.createIntent(requiredContext, isDarkMode)
                )
            }
        }
    }

    private fun setupSupportButton() {
        binding.supportButton.setOnClickListener {
            activity?.let { BrowserLauncher.open(it, "https://support.example/") }
        }
    }

    private fun setupRateButton() {
        binding.termsOfUseButton.setOnClickListener {
            activity?.let { BrowserLauncher.open(it, UrlProvider.rateUrl()) }
        }
    }

    private fun setupTheme(isLocked: Boolean) {
        val theme = tunerLocalPreferences.temperamentPref.value
        binding.themeButton.apply {
            setSubtitle(context.getString(theme.nameRes))
        }.apply {
            setLock(isLocked)
        }.apply {
            setCallbacks(
                onCLick = {
                    tunerLocalPreferences.temperamentPref.value =
                        tunerLocalPreferences.temperamentPref.value.toggle()
                    (activity as ThemeAwareActivity).restartToMain()
                },
                onLockedClick = {
                    openInterstitialAd(FeatureFlag.THEME)
                }
            )
        }
    }

    private fun observeTheme() {
        tunerLocalPreferences.temperamentPref.liveData.observe(viewLifecycleOwner) { value ->
            binding.themeButton.setSubtitle(requiredContext.getString(value.nameRes))
        }
    }

    private fun updateLockOnUiThread(isLogged: Boolean) {
        val lock = !isLogged
        // If already on the UI thread, runOnUiThread runs the block immediately; otherwise it
        // posts it to the main thread.
        requiredActivity.runOnUiThread {
            updateLockState(lock)
        }
    }

    private fun updateLockState(isLocked: Boolean) {
        // Login-cell content follows the collected user, while the locks follow loginState, which
        // comes from the view model; the two sources are separate.
        loggedIn = user != null
        setupLoginCell()
        binding.themeButton.setLock(isLocked)
        binding.sensibilityButton.setLock(isLocked)
        binding.precisionButton.setLock(isLocked)
        binding.frequencyButton.setLock(isLocked)
        // The pro row and the subscription row are complementary: when locked, pro is shown and
        // subscription hidden; when unlocked, subscription is shown only if isPro is true.
        binding.proButton.setVisible(isLocked)
        binding.subscriptionButton.setVisible(!isLocked && SubscriptionManager.getInstance().isPro())
    }

    private fun setupAccuracy(isLocked: Boolean) {
        val value = tunerLocalPreferences.themePref.value
        binding.precisionButton.apply {
            setSubtitle(requiredContext.getString(value.nameRes))
        }.apply {
            setLock(isLocked)
        }.apply {
            setCallbacks(
                onCLick = {
                    activity?.let {
                        PrecisionDialogFragment.newInstance()
                            .show(it.supportFragmentManager, "PrecisionDialogFragment")
                    }
                },
                onLockedClick = {
                    openInterstitialAd(FeatureFlag.ACCURACY)
                }
            )
        }
    }

    private fun observeAccuracy() {
        tunerLocalPreferences.themePref.liveData.observe(viewLifecycleOwner) { value ->
            binding.precisionButton.setSubtitle(requiredContext.resources.getString(value.nameRes))
        }
    }


    private fun setupReferencePitch(isLocked: Boolean) {
        val frequency = tunerLocalPreferences.instrumentPref.value.frequency
        binding.frequencyButton.apply {
            // The reference frequency is formatted into the string_by_string_hz resource pattern;
            // observeReferencePitch repeats the same formatting on every change.
            setSubtitle(String.format(requiredContext.resources.getString(R.string.string_by_string_hz), frequency))
        }.apply {
            setLock(isLocked)
        }.apply {
            setCallbacks(
                onCLick = {
                    activity?.let {
                        FrequencyDialogFragment.newInstance()
                            .show(it.supportFragmentManager, "FrequencyDialogFragment")
                    }
                },
                onLockedClick = {
                    openInterstitialAd(FeatureFlag.REFERENCE_PITCH)
                }
            )
        }
    }

    private fun observeReferencePitch() {
        tunerLocalPreferences.instrumentPref.liveData.observe(viewLifecycleOwner) { value ->
            binding.frequencyButton.setSubtitle(
                String.format(
                    requiredContext.resources.getString(R.string.string_by_string_hz),
                    value.frequency
                )
            )
        }
    }

    private fun setupLoginCell() {
        // The listener is replaced on each updateLockState call, so only the latest one is active.
        binding.loginCell.setClickListeners(object : LoginCellView.ClickListener {
            override fun onLogin() {
                // Initialization is skipped when the fragment is no longer attached to an
                // activity.
                if (isAdded) {
                    AfinadorApp.initialize(requiredActivity)
                }
            }

            override fun onDismiss() {
                requireActivity().supportFragmentManager.let { fragmentManager ->
                    ResetDefaultDialogFragment.newInstance(
                        resources.getString(R.string.logout_dialog_title),
                        resources.getString(R.string.logout_dialog_text),
                        resources.getString(R.string.logout_apply)
                    ) {
                        // Logout runs in the fragment's lifecycleScope, which is cancelled when
                        // the fragment is destroyed, not when its view is.
                        lifecycleScope.launch {
                            performLogoutUseCase.execute(false)
                        }
                    }.show(fragmentManager, "Logout")
                }
            }
        })
        if (user != null) {
            // user is a mutable property, so it cannot be smart-cast after the null check and must
            // be asserted.
            val currentUserCC = user!!
            val gender = currentUserCC.profilePic
            // A missing name or email is shown as an empty string instead of null.
            val username = currentUserCC.name ?: ""
            val email = currentUserCC.email ?: ""
            // The first argument is passed as null, and profilePic is passed in the position named
            // gender.
            binding.loginCell.showUser(null, gender, username, email)
        } else {
            binding.loginCell.showLoginPrompt()
        }
    }

    /**
     * observeLoginState is also called here, so login state is observed even before the user flow
     * emits.
     */
    private fun observeAll() {
        observeLoginState()
        observeTheme()
        observeNoiseFilter()
        observeAccuracy()
        observeSoundEffect()
        observeReferencePitch()
    }

    /**
     * Callers pass both AdPlacement and FeatureFlag values, so both are FirebaseValueProvider
     * types; each call builds a fresh UpsellLauncher with no view and the banner-interstitial
     * entry point.
     */
    private fun openInterstitialAd(ad: FirebaseValueProvider) {
        UpsellLauncher(
            context = requireContext(),
            view = null,
            type = UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL,
            featureFlag = ad
        ).launch()
    }
}
