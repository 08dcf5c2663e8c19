/*
 * Wraps content supplied by a subclass in a shared container with a close button. onCreateDialog
 * makes the dialog frameless. onCreateView inflates the container and inserts the view from
 * createContent. onStart then sets the window to a fixed width and clears the backgrounds, so only
 * the container's own drawing shows.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView; reading it before the view is created throws.
     */
    lateinit var binding: DialogContainerBinding

    abstract fun createContent(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before super builds the dialog, or it is ignored.
        setStyle(STYLE_NO_FRAME, R.style.dialogTheme)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If saved state is present, the restored dialog is dismissed at once, but its view is
        // still built below.
        savedInstanceState?.let { dismissAllowingStateLoss() }

        val binding = DialogContainerBinding.inflate(LayoutInflater.from(context)).apply {
            closeButton.setOnClickListener { dismiss() }
            contentContainer.addView(createContent(inflater, container, savedInstanceState))
        }
        this.binding = binding

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        (view?.parent as View?)?.setBackgroundColor(Color.TRANSPARENT)

        dialog?.window?.apply {
            // The width comes from the dialogWidth dimension in pixels, truncated by toInt.
            attributes = attributes?.apply { width = resources.getDimension(R.dimen.dialogWidth).toInt() }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.dialogAnimation)
        }
    }
}
