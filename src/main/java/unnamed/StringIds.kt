/*
 * Gives the account screens' texts fixed names, each bound to an R.string id of this app. The
 * login, registration, password-recovery, terms, notification, define-credentials and edit-profile
 * screens take their texts from here. Each property is a plain Int id and is resolved to text only
 * where it is used.
 */
package unnamed

import com.fennenex.afinadorlite.R

/** The account screens' string resources. */
object StringIds {
    /**
     * Most names match their resources; where they differ, as with next, email or
     * passwordPlaceholder, the id on the right is the one shown.
     */
    val emailHint = R.string.emailHint
    val emailLabel = R.string.emailLabel
    val enterButton = R.string.enterButton
    val errorBadRequest = R.string.errorBadRequest
    val errorDuplicatedEmail = R.string.errorDuplicatedEmail
    /**
     * errorGeneric is also exposed as errorMessage further down, so both names show the same text.
     */
    val errorGeneric = R.string.errorGeneric
    val errorInvalidCredentials = R.string.errorInvalidCredentials
    val errorInvalidDate = R.string.errorInvalidDate
    val errorInvalidEmail = R.string.errorInvalidEmail
    val errorInvalidName = R.string.errorInvalidName
    val errorInvalidPasswordConfirm = R.string.errorInvalidPasswordConfirm
    val errorInvalidPasswordSize = R.string.errorInvalidPasswordSize
    val errorInvalidSize = R.string.errorInvalidSize
    val errorInvalidToken = R.string.errorInvalidToken
    val errorInvalidUserPassword = R.string.errorInvalidUserPassword
    val errorOffline = R.string.errorOffline
    val errorRequiredCity = R.string.errorRequiredCity
    val errorRequiredUserFields = R.string.errorRequiredUserFields
    val errorSuspendedUser = R.string.errorSuspendedUser
    val errorUserNotFound = R.string.errorUserNotFound
    val forgotPassword = R.string.forgotPassword
    // The define-credentials dialogs' texts
    val credentialsSaved = R.string.credentials_saved
    val defineCredentialsTitle = R.string.define_credentials_title
    val cancel = R.string.cancel
    val save = R.string.save
    /**
     * next points to next_button.
     */
    val next = R.string.next_button
    val invalidEmailError = R.string.invalidEmailError
    val invalidPasswordError = R.string.invalidPasswordError
    val invalidUserPasswordError = R.string.invalidUserPasswordError
    val loginTitle = R.string.loginTitle
    val passwordLabel = R.string.passwordLabel
    val recoverPasswordButton = R.string.recoverPasswordButton
    val recoverPasswordDescription = R.string.recoverPasswordDescription
    val recoverPasswordSent = R.string.recoverPasswordSent
    val recoverPasswordTitle = R.string.recoverPasswordTitle
    val registerLinkText = R.string.registerLinkText
    val registerText = R.string.registerText
    val termsOfUse = R.string.termsOfUse
    val privacyPolicy = R.string.privacyPolicy
    val termsDescription = R.string.termsDescription
    val notificationsTitle = R.string.notificationsTitle
    val markAllAsSeen = R.string.markAllAsSeen
    val notificationsEmpty = R.string.notificationsEmpty
    // The edit-profile cards' texts
    val email = R.string.email_label
    /**
     * invalidEmail and wrongEmail both use invalid_email_error, so a change to that resource
     * affects both.
     */
    val invalidEmail = R.string.invalid_email_error
    val duplicatedEmail = R.string.duplicated_email_error
    val emailValidationMessage = R.string.email_hint
    val passwordPlaceholder = R.string.password_hint
    /**
     * unauthorized shows the current-password error text.
     */
    val unauthorized = R.string.current_password_error
    /**
     * Same resource as errorGeneric.
     */
    val errorMessage = R.string.errorGeneric
    val wrongEmail = R.string.invalid_email_error
    val wrongName = R.string.invalid_name_error
    /**
     * wrongPassword reuses errorInvalidCredentials, the text the login screen shows for bad
     * credentials.
     */
    val wrongPassword = R.string.errorInvalidCredentials
}
