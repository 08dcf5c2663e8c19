package com.fennenex.afinadorlite

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.cifraclubpatrocine.Activities.BillingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.Analytics2
import unnamed.HomeType
import unnamed.StandInBilling
import unnamed.SubscriptionManager
import unnamed.SubscriptionManager2
import unnamed.ValidateListener
import unnamed.waitUntil
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.PI
import kotlin.math.sin

/**
 * Robolectric's microphone fed with a sine of [tone] Hz, or with a quiet room's noise (under the
 * noise filter) while [tone] is 0; each read takes as long as its samples last, as a device's does.
 */
object Microphone {
    @Volatile var tone = 0.0
    val reads = AtomicInteger()

    fun install() {
        tone = 0.0
        reads.set(0)
        ShadowAudioRecord.setSourceProvider { record ->
            object : ShadowAudioRecord.AudioRecordSource {
                var n = 0L
                override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                    reads.incrementAndGet()
                    for (i in 0 until size / 2) {
                        val s = if (tone > 0) (12000 * sin(2 * PI * tone * n / record.sampleRate)).toInt()
                                else (n * 7919 % 301 - 150).toInt()
                        n++
                        data[offset + 2 * i] = s.toByte()
                        data[offset + 2 * i + 1] = (s shr 8).toByte()
                    }
                    // As on a device, an interrupt makes no read fail; the thread keeps its flag.
                    try { Thread.sleep(size / 2 * 1000L / record.sampleRate) } catch (e: InterruptedException) { Thread.currentThread().interrupt() }
                    return size
                }
            }
        }
    }

    /**
     * Plays [hz] until the recorder has read it a few times, and lets the app show it. With
     * [clockStill] the app's clock stands still meanwhile, so the string tab's 1.76 s timer does
     * not run out between two reads.
     */
    fun play(hz: Double, clockStill: Boolean = false) {
        tone = hz
        val start = reads.get()
        if (!clockStill) waitUntil { reads.get() > start + 3 }
        val end = System.currentTimeMillis() + 10_000
        while (reads.get() <= start + 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    fun uninstall() {
        Analytics2.stop()
        ShadowAudioRecord.clearSource()
    }
}

/** Subscribes through the stand-in store, the test's own approval, as the locked features ask. */
fun subscribe() {
    val subscriptions = SubscriptionManager.getInstance()
    // The purchase follows the validation, as a paywall follows the start's: none runs on meanwhile.
    var validated = false
    subscriptions.validate()
    subscriptions.addValidateListener(object : ValidateListener { override fun onValidate(registered: Boolean) { validated = true } })
    waitUntil { validated && SubscriptionManager2.cachedYearlySubscription?.offerId != null }
    StandInBilling.approveNextPurchase()
    val app = ApplicationProvider.getApplicationContext<Application>()
    Robolectric.buildActivity(BillingActivity::class.java, Intent(app, BillingActivity::class.java)
        .putExtra("patrocine_subscription", SubscriptionManager2.cachedYearlySubscription)).setup()
    waitUntil { subscriptions.isRegistered }
}

/** Taps a row of the settings tab and returns the dialog it opened. */
fun openRow(main: MainActivity, row: Int, tag: String): android.app.Dialog {
    AppStarter.selectTab(main, HomeType.HELP_AND_SETTINGS)
    main.navController.helpAndSettingsFragment().requireView().findViewById<View>(row).performClick()
    AppStarter.idle()
    return (main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!
}
