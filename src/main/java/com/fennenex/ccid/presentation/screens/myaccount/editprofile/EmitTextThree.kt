/*
 * Adapts onEvent into a String callback, wrapping each value in EditLastName and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextThree(
    private val onEvent: (EditProfileEvent) -> Unit,
) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditLastName(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
