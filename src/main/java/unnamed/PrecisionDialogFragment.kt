/*
 * Shows the accuracy choices as radio buttons, checks the stored one, and on OK stores the checked
 * choice before closing. Cancel closes without saving.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.R

/** Picks the accuracy (the in-tune tolerance) and saves it. */
class PrecisionDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val store = SettingsStore.instance
        // These ids must follow Precision's declaration order: the stored value's ordinal picks a
        // button, so HIGH (ordinal 1) checks precision_high, and indexOf maps the checked button
        // back.
        val ids = intArrayOf(R.id.precision_default, R.id.precision_high, R.id.precision_extreme)
        return Dialog(requireContext()).apply {
            setContentView(R.layout.precision_dialog)
            val group = requireViewById<RadioGroup>(R.id.precision_group)
            group.check(ids[store.themePref.value.ordinal])
            requireViewById<View>(R.id.cancel_btn).setOnClickListener { dismiss() }
            requireViewById<View>(R.id.apply_btn).setOnClickListener {
                // The value is saved only here, when OK is pressed.
                store.themePref.value = Precision.values()[ids.indexOf(group.checkedRadioButtonId)]
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance() = PrecisionDialogFragment()
    }
}
