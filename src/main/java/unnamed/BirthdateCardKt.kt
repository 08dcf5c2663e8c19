/*
 * Renders the birth-date section of an account form as an expandable card, with a read-only date
 * field and a current-password field shown when the card is open. Every value it displays comes in
 * as a parameter and every change goes out through a callback, so the caller owns all the state
 * and recomposes the card. A date tap calls onBirthdateClicked, password typing calls
 * onPasswordConfirmationChanged, and saving calls onSaveBirthdateUpdate. The loginFormSavingState
 * value picks which field shows an error.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun BirthdateCard(
    isExpanded: Boolean,
    password: String?,
    loginFormSavingState: LoginErrorCode?,
    birthday: String?,
    birthdate: String?,
    isSaving: Boolean,
    onCollapse: (ProfileField) -> Unit,
    onExpand: (ProfileField) -> Unit,
    onSaveBirthdateUpdate: () -> Unit,
    onBirthdateClicked: () -> Unit,
    onPasswordConfirmationChanged: (String) -> Unit,
    isPasswordVisible: Boolean,
    onPasswordVisibilityChanged: () -> Unit
) {
    // The expanded argument is true only when both password and birthdate are non-blank, so
    // password "abc" with birthdate "" gives false. The separate isExpanded flag is passed as
    // expanding, and isSaving is passed as highlighted.
    ExpandableCard(
        fieldTitle = stringResource(id = AccountStrings.birth_date),
        fieldContent = birthday ?: "",
        expanded = (!password.isNullOrBlank() && !birthdate.isNullOrBlank()),
        expanding = isExpanded,
        highlighted = isSaving,
        onExpand = onExpand,
        onCollapse = onCollapse,
        onSaveUpdates = onSaveBirthdateUpdate,
        fieldName = ProfileField.BIRTHDATE,
        expandedContent = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field itself is disabled; taps open the date selection instead.
                FormTextField(
                    value = birthdate ?: "",
                    onValueChange = {},
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBirthdateClicked
                    ),
                    isError = (loginFormSavingState == LoginErrorCode.INVALID_DATE),
                    enabled = false,
                    label = stringResource(id = AccountStrings.birth_date),
                    supportingText = if (loginFormSavingState == LoginErrorCode.INVALID_DATE) {
                        // The date error text appears only for INVALID_DATE. Any other code,
                        // including UNAUTHORIZED or null, leaves the date field with no supporting
                        // text.
                        stringResource(
                            id = AccountStrings.invalid_date_error
                        )
                    } else {
                        // With no supporting text, the date field shows no helper line.
                        null
                    },
                    trailingIcon = { CalendarIcon() }
                )

                // A null password is shown as an empty field, and each edit is forwarded unchanged
                // to the caller.
                FormTextField(
                    value = password ?: "",
                    onValueChange = onPasswordConfirmationChanged,
                    isError = (loginFormSavingState == LoginErrorCode.UNAUTHORIZED),
                    label = stringResource(id = AccountStrings.current_password),
                    placeholder = stringResource(id = AccountStrings.login_with_a),
                    supportingText = when (
                        loginFormSavingState
                    ) {
                        // UNAUTHORIZED swaps in the password error message. Otherwise, including a
                        // null state, the supporting text repeats the placeholder string.
                        LoginErrorCode.UNAUTHORIZED ->
                            stringResource(id = AccountStrings.current_password_error)

                        else ->
                            stringResource(id = AccountStrings.login_with_a)
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    visualTransformation = if (isPasswordVisible) {
                        // When isPasswordVisible is true the text is shown unmasked.
                        VisualTransformation.None
                    } else {
                        // Masks each typed character.
                        PasswordVisualTransformation()
                    },
                    trailingIcon = {
                        if (!password.isNullOrBlank()) {
                            // The visibility toggle appears only once the password is non-blank,
                            // so an empty or whitespace-only field has no toggle.
                            SupportIcon(onPasswordVisibilityChanged, isPasswordVisible)
                        }
                    }
                )
            }
        }
    )
}
