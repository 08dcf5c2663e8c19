/*
 * Gates ad start-up behind user consent. initialize registers a connectivity receiver once, then
 * loadConsentInfo refreshes the consent information: on success the consent form is loaded and
 * shown if required, and on failure the error is logged and onDone runs. Ads start through
 * initializeAds whenever canRequestAds is true, either right after the request is sent or after
 * the form closes. Because of this, the caller's onDone can be reached twice, and initialize
 * guards against that. Listeners for the privacy-options requirement are either answered at once
 * or held until ads start.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import com.google.android.gms.ads.ResponseInfo
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.fennenex.cifraclubads.core.util.services.ConnectionMonitor
import java.util.concurrent.atomic.AtomicBoolean

class AdsConsentManager(
    private val context: Context,
    private val adMediator: AdMediator
) {
    /**
     * Set by the first initializeAds call, so adMediator.initialize runs at most once per instance
     * even when several consent paths report that ads are allowed.
     */
    private var initialized = AtomicBoolean(false)
    private lateinit var consentInformation: ConsentInformation
    /**
     * Holds at most one pending listener, so a later registration made before consent info exists
     * replaces the earlier one. initializeAds invokes it on every call, not just once.
     */
    private var privacyOptionsCallback: ((Boolean) -> Unit)? = null

    /**
     * Answers right away once loadConsentInfo has assigned consentInformation. Before that, it
     * stores the listener for initializeAds to call later.
     */
    fun registerPrivacyOptionsCallback(isOptionRequired: (Boolean) -> Unit) {
        if (::consentInformation.isInitialized) {
            val status = consentInformation.privacyOptionsRequirementStatus
            isOptionRequired(status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
        } else {
            privacyOptionsCallback = { required -> isOptionRequired(required) }
        }
    }

    private fun requestConsent(activity: Activity, onDone: () -> Unit) {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
            handleConsentInfoUpdate(onDone, error)
        }
    }

    private fun loadConsentInfo(activity: Activity, onDone: () -> Unit) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            { startConsentForm(activity, onDone) },
            { error -> handleConsentUpdateFailure(onDone, error) })
        // This check runs synchronously right after the request is sent, so ads can start and
        // onDone can fire before either request callback runs. Those callbacks may then reach
        // onDone again.
        if (consentInformation.canRequestAds()) {
            initializeAds()
            onDone()
        }
    }

    private fun initializeAds() {
        privacyOptionsCallback?.invoke(consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED)
        // The listener above still runs on repeated calls; only the mediator start-up is skipped.
        if (initialized.getAndSet(true)) return
        adMediator.initialize(context)
    }

    fun initialize(activity: Activity, onDone: () -> Unit) {
        var processed = false
        // Registration goes on the application context and happens only on this instance's first
        // initialize call. On API 33 and above the export flag is required, and here it is
        // RECEIVER_NOT_EXPORTED.
        if (receiverRegistered.getAndSet(true)) {
            // Already registered on the application context.
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.applicationContext.registerReceiver(
                ConnectionMonitor,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            activity.applicationContext.registerReceiver(
                ConnectionMonitor, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
        loadConsentInfo(activity) {
            // Example: when ads are already allowed, the synchronous check calls this with
            // processed false and sets it to true. The later form callback then finds it true and
            // returns, so the caller's onDone runs once.
            if (processed) {
                return@loadConsentInfo
            }
            processed = true
            onDone()
        }
        logMessage("Initializing CifraClubAds")
    }

    /**
     * Declared after initialize but set during construction, before any call can read it.
     */
    private val receiverRegistered = AtomicBoolean(false)

    companion object {
        fun logMessage(message: String, responseInfo: ResponseInfo? = null) {
            extractMediationAdapterName(responseInfo)
        }

        // Takes the text between the first and second colon of the first line that names the
        // adapter. It returns null when there is no response info or no such line, or when that
        // text is blank or starts with a quoted empty string followed by a comma.
        private fun extractMediationAdapterName(responseInfo: ResponseInfo?): String? {
            val responseInfoString = responseInfo?.toString() ?: return null
            val mediationAdapterClassNameLine = responseInfoString.split("\n")
                .firstOrNull { it.contains("Mediation Adapter Class Name") } ?: return null
            val adapterClassName = mediationAdapterClassNameLine.split(":").getOrNull(1)
            return if (adapterClassName.isNullOrBlank() || adapterClassName.startsWith("\"\",")) {
                null
            } else {
                adapterClassName
            }
        }
    }

    /**
     * When onDone is given, it runs before the error is logged. A null error only triggers onDone.
     */
    private fun handleConsentError(error: FormError?, onDone: (() -> Unit)? = null) {
        onDone?.invoke()
        error?.let {
            logMessage(
                "Consent Information error: errorCode = ${it.errorCode}; Message = ${it.message}"
            )
        }
    }

    private fun startConsentForm(activity: Activity, onDone: () -> Unit) {
        requestConsent(activity, onDone)
    }

    private fun handleConsentUpdateFailure(onDone: () -> Unit, error: FormError?) {
        handleConsentError(error, onDone)
    }

    /**
     * Runs after the form closes or was not needed. onDone is called whether or not ads could
     * start.
     */
    private fun handleConsentInfoUpdate(onDone: () -> Unit, error: FormError?) {
        handleConsentError(error)
        if (consentInformation.canRequestAds()) {
            initializeAds()
        }
        onDone()
    }

    /**
     * Errors from the privacy options form are only logged; nothing else reacts to them.
     */
    fun showConsentForm(activity: Activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            handleConsentOptionFailure(error)
        }
    }

    private fun handleConsentOptionFailure(error: FormError?) {
        handleConsentError(error)
    }
}
