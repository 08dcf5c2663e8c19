/*
 * Loads event rules from app settings on the SDK executor, then lets resumed activities start
 * tracking once that load finished and rules exist. initializeAsync must run first; the volatile
 * flag carries the result from the background thread to onActivityResumed callers. Each entry
 * point returns early when CrashShield reports the class disabled and passes any Throwable to
 * CrashShield.
 */
package unnamed

import android.app.Activity
import android.content.Context

object AppEventsBootstrap {
    /** Whether the rules were loaded and activity tracking may start. */
    @Volatile
    private var initialized = false
    private val tag = AppEventsBootstrap::class.java.canonicalName

    @JvmStatic
    fun initializeAsync() {
        if (CrashShield.isDisabled(AppEventsBootstrap::class.java)) return
        try {
            try {
                // Runs the load off the calling thread; an exception from execute, such as a
                // rejected task, is only logged.
                Sdk.getExecutor().execute { initialize() }
            } catch (e: Exception) {
                SdkUtils.logDebug(tag, e)
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AppEventsBootstrap::class.java)
        }
    }

    @JvmStatic
    private fun initialize() {
        if (CrashShield.isDisabled(AppEventsBootstrap::class.java)) return
        try {
            val context: Context = Sdk.getApplicationContext()
            // When tracking is limited nothing loads and the flag stays false, so resumed
            // activities never start tracking.
            if (!TrackingSettings.isLimited(context)) {
                loadAppId()
                // Set even when loadAppId found no settings or rules; the isNotEmpty check in
                // onActivityResumed covers that case.
                initialized = true
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AppEventsBootstrap::class.java)
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (CrashShield.isDisabled(AppEventsBootstrap::class.java)) return
        try {
            try {
                if (initialized && RuleStore.getRules().isNotEmpty())
                    ActivityTracker.startTracking(activity)
            } catch (e: Exception) {
                // Tracking failures are ignored.
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, AppEventsBootstrap::class.java)
        }
    }

    private fun loadAppId() {
        if (CrashShield.isDisabled(this)) return
        try {
            val settings = AppSettingsManager.queryAppSettings(Sdk.getApplicationId(), false) ?: return
            val rawRules = settings.rawRules ?: return
            RuleStore.updateRules(rawRules)
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, this)
        }
    }
}
