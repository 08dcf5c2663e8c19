package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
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
	// Edit buttons show only when no change is pending and the email is confirmed or its status is
	// unknown, because elvis binds tighter than &&, so null counts as confirmed. The collapsed
	// subtitle needs both email and password to be non-blank.
	ExpandableCard(
		field = ProfileField.EMAIL,
		title = StringResources.resolve(resource = StringIds.email),
		subtitle = subtitle.orEmpty(),
		isSubtitleVisibleOnCollapsed = !password.isNullOrBlank() && !email.isNullOrBlank(),
		areEditButtonsVisible = emailConfirmed ?: true && pendingEmail == null,
		isExpanded = isExpanded,
		isEnabled = isEnabled,
		onExpand = onExpand,
		onCollapse = onCollapse,
		onSaveEdit = onSaveEmailUpdate,
		updatingComposable = {
			if (emailConfirmed == false || pendingEmail != null) {
				// Runs only while the email is unconfirmed or a pending address exists.
				EmailEditor(
					input = emailChanged,
					showChangeEmailSubtitle = isExpanded,
					showReSendConfirmationEmailCTA = isLoading,
					subtitle = pendingEmail,
					onCancelEmailChange = onCancelEmailChange,
					onResendEmailConfirmationClick = onResendEmailConfirmationClick,
				)
			}
		},
		collapsedComposable = {
			Column(
				verticalArrangement = Arrangement.spacedBy(16.dp)
			) {
				// Both INVALID_EMAIL and DUPLICATED_EMAIL mark this field; every other code,
				// including null, keeps the default hint.
				ValidatedTextField(
					input = email.orEmpty(),
					onInputChanged = onEmailChanged,
					isError = errorCode == INVALID_EMAIL || errorCode == DUPLICATED_EMAIL,
					placeholder = StringResources.resolve(StringIds.email),
					label = StringResources.resolve(StringIds.emailLabel),
					validationMsg = when (errorCode) {
						INVALID_EMAIL -> StringResources.resolve(StringIds.invalidEmail)
						DUPLICATED_EMAIL -> StringResources.resolve(StringIds.duplicatedEmail)
						else -> StringResources.resolve(StringIds.emailValidationMessage)
					},
					keyboardOptions = KeyboardOptions(
						keyboardType = KeyboardType.Email
					),
				)

				// Only UNAUTHORIZED marks the password field, so email errors never flag it.
				ValidatedTextField(
					input = password.orEmpty(),
					onInputChanged = onPasswordConfirmationChanged,
					isError = errorCode == UNAUTHORIZED,
					placeholder = StringResources.resolve(StringIds.passwordPlaceholder),
					label = StringResources.resolve(StringIds.passwordLabel),
					validationMsg = when (errorCode) {
						UNAUTHORIZED -> StringResources.resolve(StringIds.unauthorized)
						else -> StringResources.resolve(StringIds.passwordLabel)
					},
					keyboardOptions = KeyboardOptions(
						keyboardType = KeyboardType.Password
					),
					trailingIcon = {
						if (!password.isNullOrBlank()) {
							// The visibility toggle is hidden while the password is null or blank.
							RetryButton(
								onRetryClick = onPasswordVisibilityChanged,
								isPasswordVisible = isPasswordVisible
							)
						}
					},
					visualTransformation = if (isPasswordVisible) {
						VisualTransformation.None
					} else {
						// Masking is the default whenever the password is not visible.
						MaskTransformation()
					}
				)
			}
		},
	)
}
