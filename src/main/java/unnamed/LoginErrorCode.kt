/*
 * Lists login and account failure codes, each with the string resource id of its user-facing
 * message.
 */
package unnamed

enum class LoginErrorCode(val messageId: Int) {

    /**
     * Several codes share errorGeneric, so messageId alone cannot tell them apart; compare the
     * enum value instead.
     */
    NOT_FOUND(StringIds.errorGeneric),
    SERVICE_UNAVAILABLE(StringIds.errorGeneric),
    /**
     * UNAUTHORIZED and INVALID_PASSWORD show the same invalid-credentials text.
     */
    UNAUTHORIZED(StringIds.errorInvalidCredentials),
    BAD_REQUEST(StringIds.errorBadRequest),
    INVALID_PASSWORD(StringIds.errorInvalidCredentials),
    INVALID_PASSWORD_SIZE(StringIds.errorInvalidPasswordSize),
    INVALID_PASSWORD_CONFIRM(StringIds.errorInvalidPasswordConfirm),
    DUPLICATED_EMAIL(StringIds.errorDuplicatedEmail),
    REQUIRED_USER_FIELDS(StringIds.errorRequiredUserFields),
    INVALID_DATE(StringIds.errorInvalidDate),
    REQUIRED_CITY(StringIds.errorRequiredCity),
    INVALID_SIZE(StringIds.errorInvalidSize),
    INVALID_EMAIL(StringIds.errorInvalidEmail),
    INVALID_COVER_POSITION(StringIds.errorGeneric),
    USER_NOT_FOUND(StringIds.errorUserNotFound),
    INVALID_NAME(StringIds.errorInvalidName),
    INVALID_USER_PASSWORD(StringIds.errorInvalidUserPassword),
    SUSPENDED_USER(StringIds.errorSuspendedUser),
    INVALID_TOKEN(StringIds.errorInvalidToken),
    SERVER_ERROR(StringIds.errorGeneric),
    /**
     * OFFLINE_ERROR is the one code that uses the offline message.
     */
    OFFLINE_ERROR(StringIds.errorOffline),
    REQUEST_CANCELLED(StringIds.errorGeneric),
    UNKNOWN_ERROR(StringIds.errorGeneric),
}
