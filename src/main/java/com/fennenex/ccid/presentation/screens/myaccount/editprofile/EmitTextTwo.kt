/*
 * Adapts onEvent into a String callback, wrapping each value in EditZipCode and forwarding it
 * unchanged, empty strings included.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

internal class EmitTextTwo(
    private val onEvent: (EditProfileEvent) -> Unit,
) : (String) -> Unit {
    private fun emit(value: String) {
        onEvent(EditProfileEvent.EditZipCode(value))
    }

    override fun invoke(value: String) {
        emit(value)
    }
}
