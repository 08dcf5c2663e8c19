/*
 * Replaces any visible snackbar on the scaffold with the exclude-account message.
 */
package unnamed

import android.content.Context
import androidx.compose.material.ScaffoldState

internal suspend fun ScaffoldState.showExcludeMessage(
    context: Context,
) {
    val hostState = snackbarHostState
    val currentMessage = hostState.currentSnackbarData
    // Dismissing the current snackbar first makes the new message show at once instead of queueing
    // behind it.
    currentMessage?.dismiss()
    hostState.showSnackbar(
        message = context.getString(R.string.exclude_account_message),
        actionLabel = null, // no actionLabel
    )
}
