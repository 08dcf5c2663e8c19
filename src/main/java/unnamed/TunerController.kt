/*
 * Turns each deviation into a TuneState and pushes it to all four views in one pass. It tells the
 * listener when a tuning starts, when a string is tuned and when the tuning stops. A main-thread
 * Handler re-arms the stop task on every reading, and stop and onStringChanged cancel it.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.fennenex.afinadorlite.customViews.CentralMessageTunerView
import com.fennenex.afinadorlite.customViews.HorizontalTunerBarsStringByString
import com.fennenex.afinadorlite.customViews.ImmersiveContainerView
import kotlin.math.abs

/**
 * Follows the readings for the selected string: each deviation (0 in tune, negative flat, beyond
 * ±0.9 far off) becomes a state shown by the horizontal tuner, the string, the central message
 * and the immersive frame. A reading starts a tuning; STOP_MS without one ends it.
 */
internal class TunerController(
    private val horizontalTuner: HorizontalTunerBarsStringByString,
    private val immersiveContainer: ImmersiveContainerView?,
    private val stringsRow: StringsRowController,
    private val centralMessage: CentralMessageTunerView,
    private val listener: Listener
) {
    interface Listener {
        fun onStringTuned(index: Int)
        fun onTuningStarted()
        fun onTuningStopped()
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper. It calls stop first, so the frame is deactivated while tuning is
     * still true, and only then tells the listener.
     */
    private val stopTask = Runnable { stop(); listener.onTuningStopped() }
    private var tuning = false

    /**
     * Null at the start of each tuning, so the first reading always activates the immersive frame.
     */
    var state: TuneState? = null
        private set

    fun getSelectedStringIndex(): Int = stringsRow.getActiveStringIndex()

    fun onStringChanged() {
        stop()
        state = null
    }

    fun updateTuning(cents: Double, frequency: Double) {
        if (!tuning) {
            tuning = true
            state = null
            listener.onTuningStarted()
        }
        // Order matters: exactly 0 wins first, then distance beats sign. For example, -1.2 gives
        // ALERT, -0.3 gives TIGHTEN and 0.4 gives LOOSEN.
        val newState = when {
            cents == 0.0 -> TuneState.TUNEFUL
            abs(cents) > ALERT_DEVIATION -> TuneState.ALERT
            cents < 0 -> TuneState.TIGHTEN
            else -> TuneState.LOOSEN
        }
        if (newState != state) immersiveContainer?.activate(newState)
        state = newState
        horizontalTuner.showCents(cents)
        stringsRow.updateState(newState)
        centralMessage.updateFrequencyText(frequency, newState)
        centralMessage.setTuneState(newState)
        // Reported on every in-tune reading, not only the first one.
        if (newState == TuneState.TUNEFUL) listener.onStringTuned(getSelectedStringIndex())
        handler.removeCallbacks(stopTask)
        handler.postDelayed(stopTask, STOP_MS)
    }

    fun stop() {
        handler.removeCallbacks(stopTask)
        // The frame is deactivated only when a tuning was running, so repeated calls do nothing
        // more.
        if (tuning) immersiveContainer?.deactivate()
        tuning = false
    }

    private companion object {
        const val ALERT_DEVIATION = 0.9
        const val STOP_MS = 1760L
    }
}
