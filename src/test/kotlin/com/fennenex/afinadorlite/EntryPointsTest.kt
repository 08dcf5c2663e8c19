/*
 * Tests the app's ways in that do not go through the launcher: the rate prompt and its weekly
 * limit, push broadcasts and clicks, deep links and the first-start onboarding. Each test starts
 * activities from the manifest or through AppStarter. It then drains the application's queue of
 * started intents with started(), so each check reads only the intents its own step queued.
 * Because that queue is shared by all of a test's steps, started() is called before any step whose
 * intents are read afterwards. aWeekPasses moves RateDialogManager's last display date back eight
 * days, which reaches the weekly limit without waiting.
 */
package com.fennenex.afinadorlite

import android.content.Intent
import android.app.Activity
import android.net.Uri
import com.fennenex.afinadorlite.activities.IntentReceiverActivity
import com.fennenex.afinadorlite.activities.ProxyActivity
import com.fennenex.afinadorlite.activities.SplashActivity
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.activities.onboarding.OnboardingActivity
import com.fennenex.cifraclubpatrocine.Activities.BannerPatrocineInterstitial
import unnamed.HomeType
import unnamed.click
import unnamed.texts
import java.time.Duration
import android.content.DialogInterface
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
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
import org.robolectric.shadows.ShadowLog
import unnamed.RateDialogManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class EntryPointsTest {

    /**
     * A bare AppCompatActivity that can host the rate DialogFragment. The theme is set on the
     * activity before setup creates it, because an AppCompat AlertDialog needs an AppCompat theme.
     */
    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()

    private fun rateDialog(activity: AppCompatActivity): AlertDialog {
        // The looper runs first so that the pending transaction adding the dialog is committed.
        // The cast fails the test if no fragment tagged RateAppDialog was shown.
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag("RateAppDialog") as DialogFragment).dialog as AlertDialog
    }

    /**
     * Backdates the saved last display by eight days, one more than a week, so the next check
     * falls outside the weekly window.
     */
    private fun aWeekPasses(activity: AppCompatActivity) =
        RateDialogManager.saveLastDisplayDate(activity, Calendar.getInstance().apply { add(Calendar.DATE, -8) }.time)

    @Test
    fun ratePromptShowsAtMostWeeklyUntilNever() {
        val main = AppStarter.startToMain()
        // A guitar's four low strings heard in tune on the pointer tab; three seconds after the
        // last reading its timer asks.
        for (hz in listOf(82.4069, 110.0, 146.8324, 195.9977)) {
            // Each frequency goes straight to the pointer fragment's detection callback, half a
            // second apart, with no microphone involved.
            main.navController.pointerFragment().onFrequencyDetected(hz)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        // Four seconds of idle pass the three seconds that follow the last reading, so the timer
        // fires and the prompt shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(rateDialog(main).isShowing)

        // Drains what the start and the prompt queued, so the checks below read only their own
        // intents.
        started()
        val activity = host()
        // Within a week of a display the timer shows the interstitial instead.
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
        // After the backdate the same check shows the prompt again, which proves the limit is
        // weekly.
        aWeekPasses(activity)
        assertTrue(RateDialogManager.checkAndShowRateDialog(activity))
        // Declining with the negative button stops the prompt for good: even a week later the
        // check at the end returns false.
        rateDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        aWeekPasses(activity)
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
    }

    @Test
    fun rateOpensTheStoreListingAndAsksNoMore() {
        val activity = host()
        RateDialogManager.checkAndShowRateDialog(activity)
        // The positive button opens the store listing, and the test reads that intent from the
        // application's queue.
        rateDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity.application).nextStartedActivity
        assertEquals("market://details?id=com.fennenex.afinadorlite", store.dataString)
        // Even past the week, a rating already given keeps the prompt from showing.
        aWeekPasses(activity)
        assertFalse(RateDialogManager.checkAndShowRateDialog(activity))
    }

    /** A push whose analytics are on, as Firebase marks it. */
    private fun message() = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("google.c.a.e", "1").build()

    @Test
    fun dismissedAndExpiredPushesAreLoggedAsReceived() {
        // FirebaseMessaging debug lines are kept in ShadowLog so the analytics lines can be
        // counted below.
        ShadowLog.setLoggable("FirebaseMessaging", Log.DEBUG)
        val app = RuntimeEnvironment.getApplication()
        val message = message()
        // Each of these two actions carries the push, so each one should log once. The third
        // broadcast carries only a tag.
        for (action in listOf("dismissed", "expired")) {
            app.sendBroadcast(Intent("com.fennenex.afinadorlite.fcm_notification_$action").putExtra("extras_remote_message", message))
        }
        // Without the message there is nothing to log.
        app.sendBroadcast(Intent("com.fennenex.afinadorlite.fcm_notification_dismissed").putExtra("extra_tag", "t"))
        shadowOf(Looper.getMainLooper()).idle()
        // Only lines starting with this prefix are counted. Two are expected, one for each
        // broadcast that carried a message.
        val logged = ShadowLog.getLogsForTag("FirebaseMessaging").filter { it.msg.startsWith("Logging to scion event=_nr") }
        assertEquals(2, logged.size)
    }

    /** Resolves [intent] at the manifest's entries, as Android does, and starts the activity it names. */
    private fun startFromManifest(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        // resolveActivity picks the manifest entry whose intent filter matches. The !! fails the
        // test if no entry matches.
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        // The activity is built from a copy of the intent with its class set to the resolved name,
        // so the action, data and extras are kept.
        return Robolectric.buildActivity(type, Intent(intent).setClassName(app, name)).setup().get()
    }

    /** The app's activities started since the last call, in order (a permission request aside). */
    private fun started() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }.toList()

    @Test
    fun deepLinksOpenTheGamesTabThePaywallOrTheSplash() {
        // Each link resolves from the manifest to IntentReceiverActivity, which must finish at
        // once. The single intent it started is returned for the test to build or inspect.
        fun follow(uri: String): Intent {
            started()
            val receiver = startFromManifest(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE))
            assertTrue(receiver is IntentReceiverActivity && receiver.isFinishing)
            return started().single()
        }
        // The games link builds MainActivity from the forwarded intent, which must land on the
        // games tab.
        val games = Robolectric.buildActivity(MainActivity::class.java, follow("afinadorlite://open/jogos_afinador")).setup().get()
        AppStarter.idle()
        assertEquals(HomeType.GAMES.tag, games.navController.currentTag())

        // The pro link opens the main screen, and that screen starts the paywall itself. single
        // with a predicate requires exactly one paywall intent among whatever else was queued.
        val pro = Robolectric.buildActivity(MainActivity::class.java, follow("afinadorlite://open/pro")).setup().get()
        val paywall = started().single { it.component?.className == BannerPatrocineInterstitial::class.java.name }
        assertEquals("be_pro_button", paywall.getStringExtra("patrocine_purchase_origin"))

        // The tuner link is forwarded to the splash rather than to the main screen.
        assertEquals(SplashActivity::class.java.name, follow("afinadorlite://open/tuner").component!!.className)
    }

    @Test
    fun pushClickOpensItsLinkWithItsTagAndAForcedUpdateOpensTheStore() {
        ShadowLog.setLoggable("FirebaseMessaging", Log.DEBUG)
        val app = RuntimeEnvironment.getApplication()
        // A notification click aimed at ProxyActivity that carries a link, a tag and the push
        // message.
        val click = Intent().setClassName(app, ProxyActivity::class.java.name)
            .setData(Uri.parse("afinadorlite://open/jogos_afinador"))
            .putExtra("extra_tag", "promo").putExtra("extras_remote_message", message())
        // ProxyActivity forwards exactly one intent. let drops the activity and keeps only that
        // intent.
        val forwarded = startFromManifest(click).let { started() }.single()
        val receiver = Robolectric.buildActivity(IntentReceiverActivity::class.java, forwarded).setup().get()
        // The receiver keeps the click's tag and forwards the link's last path segment as
        // extraAppIndexing.
        assertEquals("promo", receiver.tag)
        assertEquals("jogos_afinador", started().single().getStringExtra("extraAppIndexing"))
        // Exactly one line with this prefix is expected for the one click.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseMessaging").count { it.msg.startsWith("Logging to scion event=_no") })

        // The same click with update_version set finishes at once and opens only the store
        // listing.
        val update = startFromManifest(Intent(click).putExtra("update_version", true))
        assertTrue(update.isFinishing)
        assertEquals("market://details?id=com.fennenex.afinadorlite", started().single().dataString)
    }

    @Test
    fun onboardingShowsOnTheFirstStartUntilLeftAndNotOnTheNext() {
        // The first start queues the onboarding once MainActivity is reached, and started() picks
        // it up as the only intent.
        val first = AppStarter.startToMain()
        val onboarding = started().single()
        assertEquals(OnboardingActivity::class.java.name, onboarding.component!!.className)
        val screen = Robolectric.buildActivity(OnboardingActivity::class.java, onboarding).setup().get()
        // Its pages follow one another with Next; the last one starts tuning.
        for (page in listOf("Welcome! Tune your instrument by ear or with the microphone.", "Subscribe and enjoy", "Go beyond tuning")) {
            // The page text is passed as the assertion message, so a failure names the page that
            // was missing.
            assertTrue(page, page in texts(screen))
            // Next is tapped only while it is shown, so the last page is left for Start tuning.
            if ("Next" in texts(screen)) click(screen, "Next")
        }
        click(screen, "Start tuning")
        // Back to the main screen that opened it, not a second one above the onboarding.
        val back = started().first()
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // Masking the flags with CLEAR_TOP checks that the bit is set, which brings back the
        // existing main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The second start drains the queue first and then queues nothing, so the onboarding does
        // not show again.
        assertTrue(AppStarter.startToMain().let { started() }.isEmpty())
    }
}
