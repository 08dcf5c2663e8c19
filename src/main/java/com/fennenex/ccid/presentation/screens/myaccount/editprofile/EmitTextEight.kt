/*
 * Adapts onEvent into a String callback, wrapping each value in EditBio and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextEight(private val onEvent: (EditProfileEvent) -> Unit) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditBio(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
