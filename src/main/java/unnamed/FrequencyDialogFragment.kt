/*
 * Builds a plain Dialog whose minus and plus buttons step the reference pitch by 1 Hz, clamped to
 * 415–466, and relabel it after each step. The value is written to the settings store as
 * A4Frequency only on apply; cancel drops the change. Each time the dialog is created, the working
 * value is read again from the store.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.R

/** Picks the reference pitch A4 in whole hertz, within the range the tuner accepts, and saves it. */
class FrequencyDialogFragment : DialogFragment() {
    /**
     * This default holds only until onCreateDialog reads the stored value.
     */
    private var frequency = 440f

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val store = SettingsStore.instance
        frequency = store.instrumentPref.value.frequency
        return Dialog(requireContext()).apply {
            setContentView(R.layout.frequency_dialog)
            val valueView = requireViewById<TextView>(R.id.frequency_value)
            // Both buttons share this lambda, so the label is refreshed after every change. The
            // Float fills the format string's placeholder.
            val show = { valueView.text = String.format(getString(R.string.string_by_string_hz), frequency) }
            show()
            requireViewById<TextView>(R.id.frequency_minus).setOnClickListener {
                // Example: from 416, one press gives 415, and a second press stays at 415 because
                // maxOf keeps the bound.
                frequency = maxOf(MIN_FREQUENCY, frequency - 1f)
                show()
            }
            requireViewById<TextView>(R.id.frequency_plus).setOnClickListener {
                frequency = minOf(MAX_FREQUENCY, frequency + 1f)
                show()
            }
            requireViewById<TextView>(R.id.cancel_btn).setOnClickListener { dismiss() }
            requireViewById<TextView>(R.id.apply_btn).setOnClickListener {
                store.instrumentPref.value = A4Frequency(frequency)
                dismiss()
            }
        }
    }

    companion object {
        /** The bounds TuningCalculator.setReferenceFrequency accepts. */
        const val MIN_FREQUENCY = 415f
        const val MAX_FREQUENCY = 466f

        fun newInstance() = FrequencyDialogFragment()
    }
}
