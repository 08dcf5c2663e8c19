/*
 * Adapts onEvent into a String callback, wrapping each value in EditAddress and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextFour(
    private val onEvent: (EditProfileEvent) -> Unit,
) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditAddress(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
