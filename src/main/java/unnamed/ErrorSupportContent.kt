/*
 * Supplies the password field's trailing icon, showing SupportIcon only when the password has
 * non-blank text.
 */
package unnamed

import androidx.compose.runtime.Composable

internal class ErrorSupportContent(
    private val password: String?,
    private val onPasswordVisibilityChanged: () -> Unit,
    private val showSupport: Boolean
) {

    @Composable
    fun Content() {
        if (!password.isNullOrBlank()) {
            SupportIcon(onPasswordVisibilityChanged, showSupport)
        }
    }
}
