/*
 * Shows a non-cancelable dialog of checkboxes for toggling debug types, which are loaded from and
 * written back to DebugSettings. onCreateDialog copies the saved types into the shared list
 * debugTypesEnabled and ticks the matching boxes. Only then does it bind listeners that add or
 * remove each type's value as boxes change. Apply saves the list, or clears settings when it is
 * empty, and deactivate empties the list and clears settings. show() runs pending transactions so
 * the dialog exists, then copies the activity's system UI visibility onto it before letting it
 * take focus.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fennenex.afinadorlite.R

class DebugModeDialogFragment : DialogFragment() {
    /**
     * Checking a box appends its type's value, even if that value is already listed, and
     * unchecking removes one matching entry.
     */
    fun bindDebugCheckBox(dialog: Dialog, id: Int, debugType: DebugType) {
        dialog.findViewById<CheckBox>(id).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                debugTypesEnabled.add(debugType.value)
            } else {
                debugTypesEnabled.remove(debugType.value)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is also kept in the companion's dialogDebug so the button listeners can
        // dismiss it.
        with(Dialog(requireContext()).also { dialogDebug = it }) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val displaySize = Point()
            activity?.windowManager?.defaultDisplay?.getSize(displaySize)

            setContentView(R.layout.game_debug_mode_dialog)

            // A fresh list, so toggling boxes changes only this copy until apply saves it.
            debugTypesEnabled = ArrayList<String>().apply {
                addAll(DebugSettings.enabledTypes())
            }

            findViewById<Button>(R.id.cancel_btn).setOnClickListener {
                dialogDebug.dismiss()
            }
            // Matching is by substring, and each entry ticks at most one box: the first branch
            // whose value it contains.
            debugTypesEnabled.forEach {
                when {
                    it.contains(DebugType.SHOW_ANSWERS.value) ->
                        findViewById<CheckBox>(R.id.show_answers).isChecked = true
                    it.contains(DebugType.SHOW_NUMBER_CORRECT_WRONG.value) ->
                        findViewById<CheckBox>(R.id.show_number_correct_wrong).isChecked = true
                    it.contains(DebugType.SHOW_LEVELS.value) ->
                        findViewById<CheckBox>(R.id.show_levels).isChecked = true
                    it.contains(DebugType.SHOW_ALL_LEVELS.value) ->
                        findViewById<CheckBox>(R.id.show_all_levels).isChecked = true
                    it.contains(DebugType.SHOW_PERCENTAGE_INFO.value) ->
                        findViewById<CheckBox>(R.id.show_percentage_info).isChecked = true
                }
            }
            findViewById<Button>(R.id.apply_btn).setOnClickListener {
                // With two boxes ticked the list has two entries and is saved; with none ticked,
                // settings are cleared instead of saving an empty list.
                if (debugTypesEnabled.size > 0) {
                    DebugSettings.save(debugTypesEnabled)
                } else {
                    DebugSettings.clear()
                }
                dialogDebug.dismiss()
            }

            // Bound after the boxes are pre-ticked, so the initial isChecked assignments above
            // fire no listener and add no duplicate entries.
            bindDebugCheckBox(this, R.id.show_answers, DebugType.SHOW_ANSWERS)
            bindDebugCheckBox(this, R.id.show_number_correct_wrong, DebugType.SHOW_NUMBER_CORRECT_WRONG)
            bindDebugCheckBox(this, R.id.show_levels, DebugType.SHOW_LEVELS)
            bindDebugCheckBox(this, R.id.show_percentage_info, DebugType.SHOW_PERCENTAGE_INFO)
            bindDebugCheckBox(this, R.id.show_all_levels, DebugType.SHOW_ALL_LEVELS)

            // Discards any toggles that were not applied and clears the stored settings.
            findViewById<Button>(R.id.desactivate_debug).setOnClickListener {
                debugTypesEnabled = arrayListOf()
                DebugSettings.clear()
                dialogDebug.dismiss()
            }

            AlertDialog.Builder(requireContext())
                .setView(getView())

            // Back press, outside touches and the fragment's cancel flag are all disabled, so the
            // three buttons are the only ways to close the dialog.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            this@DebugModeDialogFragment.isCancelable = false
            // Not focusable until show() has copied the activity's system UI visibility
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            show()
            return this
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Returns early while this fragment's dialog is showing, so a second call does not add the
        // fragment again.
        if (dialog?.isShowing == true) return

        super.show(manager, tag)
        // Runs the show transaction now, so the dialog and its window exist for the lines below.
        manager.executePendingTransactions()

        dialog!!.window!!.decorView.systemUiVisibility = requireActivity().window.decorView.systemUiVisibility
        dialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    companion object {
        fun newInstance() = DebugModeDialogFragment().apply {
        }

        /**
         * Held in the companion, so every instance of this fragment shares the list.
         */
        private var debugTypesEnabled = arrayListOf<String>()
        lateinit var dialogDebug: Dialog
    }
}
