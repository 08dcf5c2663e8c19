package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.R

/** Picks the noise filter and saves it. */
class NoiseFilterDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val store = SettingsStore.instance
        val ids = intArrayOf(R.id.noise_filter_default, R.id.noise_filter_none, R.id.noise_filter_personalized)
        return Dialog(requireContext()).apply {
            setContentView(R.layout.noise_filter_dialog)
            val group = requireViewById<RadioGroup>(R.id.noise_filter_group)
            group.check(ids[store.settingsPref.value.ordinal])
            requireViewById<View>(R.id.cancel_btn).setOnClickListener { dismiss() }
            requireViewById<View>(R.id.apply_btn).setOnClickListener {
                store.settingsPref.value = ThresholdValueType.values()[ids.indexOf(group.checkedRadioButtonId)]
                dismiss()
            }
        }
    }
}
