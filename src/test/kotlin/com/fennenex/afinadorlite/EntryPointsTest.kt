package com.fennenex.afinadorlite

import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.activities.onboarding.components.OnboardingViewModel
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import unnamed.InterstitialPolicy
import unnamed.RateDialogManager
import unnamed.SubscriptionManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class EntryPointsTest {

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()

    private fun rateDialog(activity: AppCompatActivity): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag("RateAppDialog") as DialogFragment).dialog as AlertDialog
    }

    private fun aWeekPasses(activity: AppCompatActivity) =
        RateDialogManager.saveLastDisplayDate(activity, Calendar.getInstance().apply { add(Calendar.DATE, -8) }.time)

    @Test
    fun ratePromptShowsAtMostWeeklyUntilNever() {
        val activity = host()
        assertTrue(RateDialogManager.checkAndShowRateDialog(activity))
        val dialog = rateDialog(activity)
        assertTrue(dialog.isShowing)
        // Within a week of a display the timer shows the interstitial instead.
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
        aWeekPasses(activity)
        assertTrue(RateDialogManager.checkAndShowRateDialog(activity))
        rateDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        aWeekPasses(activity)
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
    }

    @Test
    fun rateOpensTheStoreListingAndAsksNoMore() {
        val activity = host()
        RateDialogManager.checkAndShowRateDialog(activity)
        rateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity.application).nextStartedActivity
        assertEquals("market://details?id=com.fennenex.afinadorlite", store.dataString)
        aWeekPasses(activity)
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
    }

    @Test
    fun dismissedAndExpiredPushesAreLoggedAsReceived() {
        ShadowLog.setLoggable("FirebaseMessaging", Log.DEBUG)
        val app = RuntimeEnvironment.getApplication()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("google.c.a.e", "1").build()
        for (action in listOf("dismissed", "expired")) {
            app.sendBroadcast(Intent("com.fennenex.afinadorlite.fcm_notification_$action").putExtra("extras_remote_message", message))
        }
        // Without the message there is nothing to log.
        app.sendBroadcast(Intent("com.fennenex.afinadorlite.fcm_notification_dismissed").putExtra("extra_tag", "t"))
        shadowOf(Looper.getMainLooper()).idle()
        val logged = ShadowLog.getLogsForTag("FirebaseMessaging").filter { it.msg.startsWith("Logging to scion event=_nr") }
        assertEquals(2, logged.size)
    }

    @Test
    fun onboardingShowsUntilItIsLeft() {
        assertTrue(InterstitialPolicy.shouldShowOnboarding())
        // Asking again (a start that quit the onboarding before leaving it) still shows it.
        assertTrue(InterstitialPolicy.shouldShowOnboarding())
        OnboardingViewModel(SubscriptionManager.getInstance()).setOnboardingShown(false)
        assertFalse(InterstitialPolicy.shouldShowOnboarding())
    }
}
