package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

/**
 * When interstitials and the onboarding show: never for subscribers; the launch interstitial waits
 * [getInterstitialTimeout] ms, and in-app ones keep the intervals of [getInterstitialIntervals].
 */
object InterstitialPolicy {
    private const val TIMEOUT_MS = 5000L
    private const val STRING_COUNT = 4
    private val INTERVALS_S = listOf(60, 120, 180)
    private var context: Context? = null
    private var settings: SharedPreferences? = null
    private var subscribed = false

    fun init(context: Context) {
        this.context = context
        settings = SettingsStore.get(context)
    }

    fun isSubscribed() = subscribed

    fun setSubscribed(value: Boolean) {
        subscribed = value
    }

    fun isInterstitialEnabled() = !subscribed

    fun shouldShowInterstitial() = isInterstitialEnabled()

    fun getInterstitialTimeout() = TIMEOUT_MS

    fun getInterstitialIntervals() = INTERVALS_S

    /** Strings of one instrument the chromatic tuner must hear in tune before it counts as tuned. */
    fun stringCount() = STRING_COUNT

    /** Where the install came from: the package that installed the app; empty when unknown. */
    fun getSource(): String = context?.run {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) packageManager.getInstallSourceInfo(packageName).installingPackageName
            else @Suppress("DEPRECATION") packageManager.getInstallerPackageName(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    } ?: ""

    /** True from install until the onboarding is left (it stores false through SettingsStore.setShowOnboarding). */
    fun shouldShowOnboarding(): Boolean = settings?.getBoolean(SettingsStore.SHOW_ONBOARDING, true) ?: false
}
