/*
 * Shows a confirm dialog with a caller-given title, message and apply-button text. Apply runs the
 * stored restore action and then closes the dialog, while cancel only closes it. Create it with
 * newInstance, then show it. onCreateDialog builds a borderless dialog from the layout, sizes it
 * to a tablet width or to 85% of the screen width, and makes it non-focusable. show then waits for
 * the dialog to exist, switches to wrap-content height and clears the non-focusable flag.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fennenex.afinadorlite.R

/**
 * These fields are set only through newInstance, and reading one that was never set throws. A
 * dialog that the system re-creates (rotation, process restore) has none, so it closes itself.
 */
class ResetDefaultDialogFragment : DialogFragment() {
    private lateinit var title: String
    private lateinit var message: String
    private lateinit var messageApplyButton: String
    private lateinit var restoreAction: () -> Unit
    /**
     * Filled in onCreateDialog and read again in show, so show's phone branch depends on
     * onCreateDialog having run first.
     */
    private lateinit var screenSize: Point

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            // A Dialog must still be returned, so the base one is handed back while the dismissal
            // goes ahead.
            return super.onCreateDialog(savedInstanceState)
        }
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window = dialog.window!!
        // A transparent window background means only what the layout draws is visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        screenSize = Point()
        // Width example: on a display 1080 px wide, the phone branch gives 1080 × 0.85 = 918 px.
        requireActivity().windowManager.defaultDisplay.getSize(screenSize)
        dialog.setContentView(R.layout.reset_default_dialog)

        val titleView = dialog.findViewById<TextView>(R.id.title)
        titleView.text = title

        val messageView = dialog.findViewById<TextView>(R.id.dialogText)
        messageView.text = message

        val applyButton = dialog.findViewById<Button>(R.id.apply_btn)
        applyButton.text = messageApplyButton

        dialog.findViewById<View>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        dialog.findViewById<View>(R.id.apply_btn).setOnClickListener {
            // The restore action runs before dismiss, so it runs while the dialog is still
            // showing.
            restoreAction()
            dismiss()
        }

        // Tablets get a fixed width from a dimension resource, whatever the screen size.
        if (resources.getBoolean(R.bool.isTablet)) {
            dialog.window!!
                .setLayout(
                    resources.getDimensionPixelSize(R.dimen.error_popup_width_tablet),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
        } else {
            dialog.window!!
                .setLayout(
                    (screenSize.x * 0.85).toInt(),
                    resources.getDimension(2131166310).toInt(),
                )
        }
        // The window is non-focusable from creation until show clears the flag.
        dialog.window!!.setFlags(WINDOW_FLAGS, WINDOW_FLAGS)

        return dialog
    }

    override fun show(
        manager: FragmentManager,
        tag: String?,
    ) {
        super.show(manager, tag)
        // Running the pending transaction creates the dialog and its window, and sets screenSize,
        // before the code below reads them. Otherwise dialog would still be null and the resize
        // would be skipped.
        manager.executePendingTransactions()
        dialog?.window?.let {
            if (resources.getBoolean(R.bool.isTablet)) {
                it.setLayout(
                    resources.getDimensionPixelSize(R.dimen.error_popup_width_tablet),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            } else {
                // On phones this replaces the creation-time height with wrap-content and keeps the
                // 85% width.
                it.setLayout(
                    (screenSize.x * 0.85).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            }
            // The flag is cleared only if a window exists at this point; otherwise it stays set.
            it.clearFlags(WINDOW_FLAGS)
        }
    }

    companion object {
        private const val WINDOW_FLAGS =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

        /**
         * The values are stored on the instance and not in an arguments bundle. They must be set
         * this way before show is called.
         */
        fun newInstance(
            title: String,
            message: String,
            messageApplyButton: String,
            restoreAction: () -> Unit,
        ): ResetDefaultDialogFragment {
            val fragment = ResetDefaultDialogFragment()
            fragment.restoreAction = restoreAction
            fragment.title = title
            fragment.message = message
            fragment.messageApplyButton = messageApplyButton
            return fragment
        }
    }
}
