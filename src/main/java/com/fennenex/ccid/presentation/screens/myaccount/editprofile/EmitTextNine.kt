/*
 * Adapts onEvent into a String callback, wrapping each value in EditWebsite and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextNine(private val onEvent: (EditProfileEvent) -> Unit) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditWebsite(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
