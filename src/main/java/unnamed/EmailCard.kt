/*
 * Renders the email entry of the profile as an ExpandableCard that holds no state of its own: the
 * caller passes in every value and receives every edit through a callback. The open card shows an
 * email field and a password field, each styled from errorCode. When confirmation state blocks the
 * card, EmailEditor is composed instead.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.res.stringResource
import unnamed.LoginErrorCode.DUPLICATED_EMAIL
import unnamed.LoginErrorCode.INVALID_EMAIL
import unnamed.LoginErrorCode.UNAUTHORIZED

@Composable
fun EmailCard(
	email: String?,
	pendingEmail: String?,
	isExpanded: Boolean,
	isLoading: Boolean,
	password: String?,
	errorCode: LoginErrorCode?,
	subtitle: String?,
	emailConfirmed: Boolean?,
	emailChanged: Boolean?,
	onResendEmailConfirmationClick: () -> Unit,
	isEnabled: Boolean,
	onCancelEmailChange: () -> Unit,
	onCollapse: (ProfileField) -> Unit,
	onExpand: (ProfileField) -> Unit,
	onSaveEmailUpdate: () -> Unit,
	onEmailChanged: (String) -> Unit,
	onPasswordConfirmationChanged: (String) -> Unit,
	isPasswordVisible: Boolean,
	onPasswordVisibilityChanged: () -> Unit,
) {
	// `expanded` is true only when both password and email are non-blank. In `enabled`, elvis
	// binds tighter than &&, so the check reads (emailConfirmed ?: true) && pendingEmail == null.
	// A null emailConfirmed counts as confirmed, so the card is enabled when it and pendingEmail
	// are null and isEnabled is true. emailConfirmed false, or any pending email, disables it.
	ExpandableCard(
		fieldName = ProfileField.EMAIL,
		fieldTitle = stringResource(StringIds.email),
		fieldContent = subtitle.orEmpty(),
		expanded = !password.isNullOrBlank() && !email.isNullOrBlank(),
		enabled = isEnabled && (emailConfirmed ?: true && pendingEmail == null),
		highlighted = isLoading,
		expanding = isExpanded,
		onExpand = onExpand,
		onCollapse = onCollapse,
		onSaveUpdates = onSaveEmailUpdate,
		disabledContent = {
			if (emailConfirmed == false || pendingEmail != null) {
				// This condition is the exact negation of the confirmation part of `enabled`, so
				// the editor is not composed when only isEnabled is false.
				EmailEditor(
					input = emailChanged,
					showChangeEmailSubtitle = isExpanded,
					isLoading = isLoading,
					subtitle = pendingEmail,
					onCancelEmailChange = onCancelEmailChange,
					onResendEmailConfirmationClick = onResendEmailConfirmationClick,
				)
			}
		},
		expandedContent = {
			Column(
				verticalArrangement = Arrangement.spacedBy(16.dp)
			) {
				FormTextField(
					value = email.orEmpty(),
					onValueChange = onEmailChanged,
					isError = errorCode == INVALID_EMAIL || errorCode == DUPLICATED_EMAIL,
					placeholder = stringResource(StringIds.email),
					label = stringResource(StringIds.emailLabel),
					supportingText = when (errorCode) {
						// Both email codes mark the field as in error. Any other code, including
						// null or UNAUTHORIZED, falls back to the generic validation hint.
						INVALID_EMAIL -> stringResource(StringIds.invalidEmail)
						DUPLICATED_EMAIL -> stringResource(StringIds.duplicatedEmail)
						else -> stringResource(StringIds.emailValidationMessage)
					},
					keyboardOptions = KeyboardOptions(
						keyboardType = KeyboardType.Email
					),
				)

				FormTextField(
					value = password.orEmpty(),
					onValueChange = onPasswordConfirmationChanged,
					isError = errorCode == UNAUTHORIZED,
					placeholder = stringResource(StringIds.passwordPlaceholder),
					label = stringResource(StringIds.passwordLabel),
					supportingText = when (errorCode) {
						// Only UNAUTHORIZED flags the password field. Otherwise the password label
						// string doubles as its supporting text.
						UNAUTHORIZED -> stringResource(StringIds.unauthorized)
						else -> stringResource(StringIds.passwordLabel)
					},
					keyboardOptions = KeyboardOptions(
						keyboardType = KeyboardType.Password
					),
					trailingIcon = {
						if (!password.isNullOrBlank()) {
							// The toggle is offered only while the password is non-blank.
							SupportIcon(onPasswordVisibilityChanged, isPasswordVisible)
						}
					},
					visualTransformation = if (isPasswordVisible) {
						// Visible shows plain text; otherwise each character is masked.
						VisualTransformation.None
					} else {
						PasswordVisualTransformation()
					}
				)
			}
		},
	)
}
