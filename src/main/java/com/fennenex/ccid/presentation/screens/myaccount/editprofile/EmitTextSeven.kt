/*
 * Adapts onEvent into a String callback, wrapping each value in EditEmail and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextSeven(private val onEvent: (EditProfileEvent) -> Unit) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditEmail(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
