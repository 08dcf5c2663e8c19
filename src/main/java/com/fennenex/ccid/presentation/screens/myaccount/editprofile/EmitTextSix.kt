/*
 * Adapts onEvent into a String callback, wrapping each value in EditFullName and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextSix(private val onEvent: (EditProfileEvent) -> Unit) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditFullName(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
