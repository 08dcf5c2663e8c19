package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.NoiseFilterDiagramView

/**
 * Picks the noise filter and saves it. While open its diagram plots the microphone, and a dragged
 * selector picks Personalized and, on OK, becomes its level.
 */
class NoiseFilterDialogFragment : DialogFragment(), TunerListener {
    private var diagram: NoiseFilterDiagramView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val store = SettingsStore.instance
        val ids = intArrayOf(R.id.noise_filter_default, R.id.noise_filter_none, R.id.noise_filter_personalized)
        return Dialog(requireContext()).apply {
            setContentView(R.layout.noise_filter_dialog)
            val group = requireViewById<RadioGroup>(R.id.noise_filter_group)
            val view = requireViewById<NoiseFilterDiagramView>(R.id.noise_filter_diagram)
            diagram = view
            // The selector starts at the filter's level; the diagram takes it as a sample magnitude.
            view.setSensibilityThreshold(store.settingsPref.level() * 32768f)
            view.setUpdateThresholdListener { group.check(R.id.noise_filter_personalized) }
            group.check(ids[store.settingsPref.value.ordinal])
            requireViewById<View>(R.id.cancel_btn).setOnClickListener { dismiss() }
            requireViewById<View>(R.id.apply_btn).setOnClickListener {
                val type = ThresholdValueType.values()[ids.indexOf(group.checkedRadioButtonId)]
                view.setUserPressCheck(type == ThresholdValueType.PERSONALIZED)
                if (view.valueType == ThresholdValueType.PERSONALIZED) store.settingsPref.personalizedLevel = view.selectorValue
                store.settingsPref.value = type
                dismiss()
            }
        }
    }

    /** The settings tab pauses the recorder; the diagram hears it while the dialog shows. */
    override fun onStart() {
        super.onStart()
        Analytics2.addListener(this)
        Analytics2.resume()
    }

    override fun onStop() {
        Analytics2.removeListener(this)
        Analytics2.pause()
        super.onStop()
    }

    /** On the recording thread, whose buffer is read again: the diagram gets a copy on the main thread. */
    override fun onAudioBuffer(audioBuffer: ShortArray, maxAmplitude: Double) {
        val samples = audioBuffer.copyOf()
        diagram?.post { diagram?.setSamples(samples) }
    }

    override fun onFrequencyDetected(frequency: Double) {}

    override fun onError(e: Exception) {}
}
