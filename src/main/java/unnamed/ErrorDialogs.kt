/*
 * show builds an AlertDialog on the activity with the type's message string and a single OK
 * button, whose null listener only dismisses the dialog.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** The error messages the subscription flows show. */
object ErrorDialogs {
    enum class Type(val message: Int) { GENERAL(R.string.patrocine_error_general) }

    fun show(type: Type, activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage(type.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
