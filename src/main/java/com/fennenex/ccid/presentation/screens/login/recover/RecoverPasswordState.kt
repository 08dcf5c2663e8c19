/*
 * The recover-password screen's state, the events it sends (a changed email, a submit) and the
 * one-off outcome of a request.
 */
package com.fennenex.ccid.presentation.screens.login.recover

import unnamed.LoginErrorCode
import unnamed.UiText

/**
 * email stays null until one is first typed.
 */
data class RecoverPasswordState(
    val email: String? = null,
    val isLoading: Boolean = false,
    val error: LoginErrorCode? = null,
)

sealed class RecoverPasswordEvent {
    data class EmailChanged(val email: String) : RecoverPasswordEvent()
    object Submit : RecoverPasswordEvent()
}

/** The outcome of a recovery request. */
sealed class RecoverPasswordAction {
    object Success : RecoverPasswordAction()
    data class Error(val message: UiText) : RecoverPasswordAction()
}
