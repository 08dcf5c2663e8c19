package com.fennenex.afinadorlite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.ads.interstitial.InterstitialAd
import androidx.test.core.app.ApplicationProvider
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.ccid.presentation.screens.initial.CcidActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.HomeType
import unnamed.awaitMain
import java.time.Duration

/** Starts the app as Android does, from the manifest's launcher, and reads what its screens show. */
object AppStarter {

    /** Launches the manifest's launcher activity and follows the activities it starts until MainActivity. */
    fun startToMain(log: (String) -> Unit = {}): MainActivity {
        val app = ApplicationProvider.getApplicationContext<AfinadorApp>()
        // The manifest's launcher entry of the phone app (the watch tuner has its own, in its package).
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).map { it.activityInfo }.firstOrNull { it.name.startsWith(app.packageName + ".") }
            ?: error("the manifest declares no launcher activity of the phone app")
        // Screens that an earlier start left queued are not this start's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        var intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, launcher.name)
        repeat(5) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            idle()
            log(screen(activity))
            if (activity is MainActivity) return activity
            // The splash waits for consent, then for the interstitial or its timeout. A free user
            // sees the launch interstitial, closed here as the user closes it.
            repeat(20) {
                if (shadowOf(activity).peekNextStartedActivity() != null) return@repeat
                idle()
                activity.window.decorView.findViewWithTag<ViewGroup>(InterstitialAd.TAG)?.let { ad ->
                    log(screen(activity))
                    (0 until ad.childCount).map { ad.getChildAt(it) }.filterIsInstance<Button>().first().performClick()
                }
            }
            // The next activity of this app; an earlier step's intents for other apps (a store page) are passed over.
            intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
                ?: error("${type.simpleName} started no other activity")
        }
        error("MainActivity was not reached")
    }

    fun selectTab(main: MainActivity, tab: HomeType) {
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            main.navController.menuItemIdForTag(tab.tag)
        idle()
    }

    /** Opens the settings tab and taps its login cell: the account activity it starts. */
    fun openAccountFromLoginCell(main: MainActivity): CcidActivity {
        selectTab(main, HomeType.HELP_AND_SETTINGS)
        main.findViewById<View>(R.id.login_container).performClick()
        return Robolectric.buildActivity(CcidActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Logs out from the settings tab's login cell (its close button, then the dialog's confirm) until it says "Log in". */
    fun logOutFromLoginCell(main: MainActivity) {
        selectTab(main, HomeType.HELP_AND_SETTINGS)
        main.findViewById<View>(R.id.dismiss_button).performClick()
        idle()
        (main.supportFragmentManager.findFragmentByTag("Logout") as androidx.fragment.app.DialogFragment).dialog!!.findViewById<View>(R.id.apply_btn).performClick()
        awaitMain { main.findViewById<TextView>(R.id.title_text).text == "Log in" }
    }

    fun back(main: MainActivity) {
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** The activity's name and the texts of its views that are shown. */
    fun screen(activity: Activity): String =
        "== ${activity.javaClass.simpleName}\n" + texts(activity.window.decorView).joinToString("\n") { "  $it" }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
