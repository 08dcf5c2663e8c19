/*
 * Renders a profile's password section as an ExpandableCard whose collapsed content is a fixed
 * mask and whose body holds three password fields: current, new and confirmation. All state is
 * hoisted, so the caller supplies every text, visibility flag, error code and expansion flag, and
 * receives each edit, visibility toggle, focus change and save through callbacks. Errors arrive as
 * LoginErrorCode values, and each field maps only its own code to a message.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun PasswordCard(
    currentPassword: String?,
    onPasswordChanged: (String) -> Unit,
    newPassword: String?,
    onNewPasswordChanged: (String) -> Unit,
    confirmPassword: String?,
    isExpanded: Boolean,
    onCollapse: (ProfileField) -> Unit,
    onExpand: (ProfileField) -> Unit,
    onNewPasswordConfirmationChanged: (String) -> Unit,
    onSavePasswordUpdate: () -> Unit,
    passwordError: LoginErrorCode?,
    confirmPasswordError: LoginErrorCode?,
    isEditable: Boolean,
    isPasswordVisible: Boolean,
    isNewPasswordVisible: Boolean,
    isConfirmPasswordVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit,
    onNewPasswordVisibilityChanged: () -> Unit,
    onNewPasswordConfirmationVisibilityChanged: () -> Unit,
    onNewPasswordFocusChanged: (isFocused: Boolean) -> Unit,
    onConfirmationPasswordFocusChanged: (isFocused: Boolean) -> Unit,
) {
    val passwordHint = stringResource(id = StringRes2.PasswordTitle)
    // The card content is this fixed string whatever the entered passwords are, so their length is
    // never shown.
    val value = "*********"
    // True only when all three fields hold non-blank text; for example current "abc", new "abcdef"
    // and confirm "" give false. This feeds ExpandableCard's expanded parameter, while isExpanded
    // feeds expanding.
    val isPasswordFilled = !currentPassword.isNullOrBlank() && !newPassword.isNullOrBlank() && !confirmPassword.isNullOrBlank()


    // enabled and highlighted are always opposites, both derived from isEditable.
    ExpandableCard(
        fieldName = ProfileField.PASSWORD,
        fieldTitle = passwordHint,
        fieldContent = value,
        expanded = isPasswordFilled,
        enabled = isEditable,
        highlighted = !isEditable,
        expanding = isExpanded,
        onExpand = onExpand,
        onCollapse = onCollapse,
        onSaveUpdates = onSavePasswordUpdate,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // A null password shows as empty text. The field is in error only for
            // INVALID_PASSWORD; any other code, or null, shows the NoErrorMessage text. The
            // visibility icon appears only once the field holds non-blank text, and the text is
            // masked unless isPasswordVisible is true. No onFocusChanged is passed here, so focus
            // is reported only for the two fields below.
            FormTextField(
                value = currentPassword ?: "",
                onValueChange = onPasswordChanged,
                isError = passwordError == LoginErrorCode.INVALID_PASSWORD,
                label = stringResource(id = StringRes2.CurrentPasswordLabel),
                supportingText = when (passwordError) {
                    LoginErrorCode.INVALID_PASSWORD -> stringResource(id = StringRes2.InvalidPasswordError)
                    else -> stringResource(id = StringRes2.NoErrorMessage)
                },
                trailingIcon = {
                    if (!currentPassword.isNullOrBlank())
                        SupportIcon(onPasswordVisibilityChanged, isPasswordVisible)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            )

            // Reads the same passwordError as the field above but flags only
            // INVALID_PASSWORD_SIZE, so at most one of these two fields is in error at a time.
            FormTextField(
                value = newPassword ?: "",
                onValueChange = onNewPasswordChanged,
                isError = passwordError == LoginErrorCode.INVALID_PASSWORD_SIZE,
                label = stringResource(id = StringRes2.NewPasswordLabel),
                supportingText = when (passwordError) {
                    LoginErrorCode.INVALID_PASSWORD_SIZE -> stringResource(id = StringRes2.InvalidPasswordSizeError)
                    else -> stringResource(id = StringRes2.NoErrorMessage)
                },
                trailingIcon = {
                    if (!newPassword.isNullOrBlank())
                        SupportIcon(onNewPasswordVisibilityChanged, isNewPasswordVisible)
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = if (isNewPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                onFocusChanged = onNewPasswordFocusChanged,
            )

            // Uses its own confirmPasswordError, so a confirmation error can show alongside an
            // error on one of the fields above.
            FormTextField(
                value = confirmPassword ?: "",
                onValueChange = onNewPasswordConfirmationChanged,
                isError = confirmPasswordError == LoginErrorCode.INVALID_PASSWORD_CONFIRM,
                label = stringResource(id = StringRes2.ConfirmPasswordLabel),
                supportingText = when (confirmPasswordError) {
                    LoginErrorCode.INVALID_PASSWORD_CONFIRM -> stringResource(id = StringRes2.InvalidConfirmPasswordError)
                    else -> stringResource(id = StringRes2.NoErrorMessage)
                },
                trailingIcon = {
                    if (!confirmPassword.isNullOrBlank())
                        SupportIcon(
                            onNewPasswordConfirmationVisibilityChanged,
                            isConfirmPasswordVisible
                        )
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = if (isConfirmPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                onFocusChanged = onConfirmationPasswordFocusChanged,
            )

        }
    }
}
