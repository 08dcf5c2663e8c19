/*
 * A dialog that asks for a store rating. Building it records that it was shown. Rate stops future
 * prompts and opens the store listing, Later only closes it, and Never stops future prompts.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fennenex.afinadorlite.R

/** Asks for a rating in the store: rate (and never again), later, or never. */
class RateAppDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Recorded in onCreateDialog, so the dialog counts as shown again whenever the fragment
        // rebuilds it, for example after a rotation.
        RateDialogManager.markDialogShown(context)
        return AlertDialog.Builder(context)
            .setTitle(R.string.rate_dialog_title)
            .setMessage(R.string.rate_dialog_text)
            .setPositiveButton(R.string.rate_dialog_rate) { _, _ ->
                RateDialogManager.dismissPermanently(context)
                // The dismissal is saved before the store opens, so the prompt stays off even if
                // opening the listing fails.
                RateDialogManager.openStoreListing(context)
            }
            .setNeutralButton(R.string.rate_dialog_later, null)
            .setNegativeButton(R.string.rate_dialog_never) { _, _ -> RateDialogManager.dismissPermanently(context) }
            .create()
    }
}
