package unnamed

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
    // Save is enabled only when both the password and the selected birthdate are non-blank. The
    // subtitle shows birthday, or nothing when it is null.
    ExpandableCard(
        title = stringResource(id = AccountStrings.birth_date),
        subtitle = birthday ?: "",
        isSaveEnabled = (!password.isNullOrBlank() && !birthdate.isNullOrBlank()),
        isExpanded = isExpanded,
        isSaving = isSaving,
        onExpand = onExpand,
        onCollapse = onCollapse,
        onSave = onSaveBirthdateUpdate,
        profileField = ProfileField.BIRTHDATE,
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The field itself is disabled; taps open the date selection instead.
                UnderLineTxtField(
                    text = birthdate ?: "",
                    onValueChange = {},
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onBirthdateClicked
                    ),
                    isError = (loginFormSavingState == LoginErrorCode.INVALID_DATE),
                    enabled = false,
                    hintLabelTxt = stringResource(id = AccountStrings.birth_date),
                    errorText = if (loginFormSavingState == LoginErrorCode.INVALID_DATE) {
                        // The date field shows an error text only for INVALID_DATE. Every other
                        // state, including null, leaves it without one.
                        stringResource(
                            id = AccountStrings.invalid_date_error
                        )
                    } else {
                        null
                    },
                    trailingIcon = { CalendarIcon() }
                )

                // This is the password confirmation field, and its error state is set only for
                // UNAUTHORIZED.
                UnderLineTxtField(
                    text = password ?: "",
                    onValueChange = onPasswordConfirmationChanged,
                    isError = (loginFormSavingState == LoginErrorCode.UNAUTHORIZED),
                    hintLabelTxt = stringResource(id = AccountStrings.current_password),
                    placeholder = stringResource(id = AccountStrings.login_with_a),
                    errorText = when (
                        loginFormSavingState
                    ) {
                        // Outside UNAUTHORIZED the error slot still gets the login_with_a text,
                        // the same string as the placeholder.
                        LoginErrorCode.UNAUTHORIZED ->
                            stringResource(id = AccountStrings.current_password_error)

                        else ->
                            stringResource(id = AccountStrings.login_with_a)
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    visualTransformation = if (isPasswordVisible) {
                        // The password stays masked unless isPasswordVisible is true.
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                    trailingIcon = {
                        if (!password.isNullOrBlank()) {
                            // The button gets the visibility callback and state, and appears only
                            // while the password is non-blank.
                            BirthdateCardSaveButton(onPasswordVisibilityChanged, isPasswordVisible)
                        }
                    }
                )
            }
        }
    )
}
