/*
 * Boots the application process: Hilt injects the settings, ads consent, account, login and
 * subscription objects, and onCreate then sets up global services in a fixed order. The static
 * appContext is assigned first so that code such as the FCM token provider can reach a Context
 * later. Push setup runs before the subscription manager, which is handed that token provider. The
 * interstitial policy is initialised before the services setup and the ready listener. That
 * listener later reads the stored install source and writes the audio permission flag that
 * AudioActivity consults. Last, the tuning calculator gets its reference frequency and tolerance
 * from the stored preferences.
 */
package com.fennenex.afinadorlite

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import androidx.multidex.MultiDexApplication
import com.facebook.FacebookSdk
import com.fennenex.afinadorlite.Backend.ConnectionMonitor
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import unnamed.AdsConsentManager
import unnamed.Analytics2
import unnamed.SettingsStore
import unnamed.AppStateMonitor
import unnamed.CcidManager
import unnamed.ErrorReporter
import unnamed.InterstitialPolicy
import unnamed.NotificationChannels
import unnamed.PushHelper
import unnamed.ServicesSetup
import unnamed.SubscriptionManager
import unnamed.SubscriptionManager2
import unnamed.ThemeModes
import unnamed.TuningCalculator

@HiltAndroidApp(MultiDexApplication::class)
class AfinadorApp : Hilt_AfinadorApp() {

    companion object {

        /**
         * Set once in onCreate; reading it before the Application has been created throws
         * UninitializedPropertyAccessException, as with any unset lateinit.
         */
        @JvmStatic
        lateinit var appContext: Context
            private set

        fun initialize(context: Context) {
            CcidManager.init(context)
        }

        fun openAccountRegistration(activity: Activity) = CcidManager.openAccountRegistration(activity)

    }

    @Inject
    lateinit var tunerLocalPreferences: SettingsStore
    @Inject
    lateinit var cifraClubAds: AdsConsentManager
    @Inject
    lateinit var ccid: CcidManager
    @Inject
    lateinit var patrocineLoginInterface: SubscriptionManager2.LoginCcidInterface

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    override fun onCreate() {
        // Hilt fills the @Inject fields inside super.onCreate(), so every injected field is read
        // only after this call.
        super.onCreate()
        appContext = applicationContext

        ThemeModes.setDefaultMode(2)

        // Connection Monitor
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The singleton receiver is registered on the application context, so it stays registered
        // for the life of the process; this class does not unregister it.
        applicationContext.registerReceiver(ConnectionMonitor.getInstance(), filter)

        // Implementação do push
        PushHelper.init(this, false)
        PushHelper.register(appContext)
        // Receives FcmInterfaceImpl, which reads appContext, so appContext must already be
        // assigned above.
        SubscriptionManager2.initialize(
            this,
            loginInterface = patrocineLoginInterface,
            fcmInterface = FcmInterfaceImpl()
        )

        ccid.start()

        val fid = resources.getString(R.string.facebook_app_id)
        FacebookSdk.setApplicationId(fid)
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        // Before ServicesSetup: the ready listener below reads the install source at once.
        InterstitialPolicy.init(this)
        ServicesSetup.init(this)

        AppStateMonitor.setOnReadyListener(object : AppStateMonitor.OnReadyListener {
            override fun onReady() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val sp = SettingsStore.get(this@AfinadorApp)
                    // The flag is written only on the first ready event that finds it missing, on
                    // API 23 and up, and is true only when the monitor state is ABLE at that
                    // moment; later starts keep the first value.
                    if (sp.contains("permission_on_start").not())
                        sp.edit().putBoolean(
                            "permission_on_start",
                            AppStateMonitor.getState() == AppStateMonitor.State.ABLE
                        ).apply()
                }

                // Any install source containing "facebook" as a substring gives true, for example
                // "facebook_ads"; every other source gives false.
                val isFacebookAdChoices = InterstitialPolicy.getSource().contains("facebook")
                ccid.setFacebookSource(isFacebookAdChoices)
            }
        })

        // Notification channels exist only from API 26, so older devices skip creating them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nPath = NotificationChannels()
            nPath.create(this)
        }

        // Aplica a frequência padrão de referência
        val referencePitch = tunerLocalPreferences.instrumentPref.value
        val precision = tunerLocalPreferences.themePref.value
        TuningCalculator.setReferenceFrequency(
            ErrorReporter.getInstance(),
            referencePitch.frequency,
            precision.toleranceValue
        )

        Analytics2.setPreferences(tunerLocalPreferences)
    }

}
