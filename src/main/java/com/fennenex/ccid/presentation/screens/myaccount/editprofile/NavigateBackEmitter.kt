package com.fennenex.ccid.presentation.screens.myaccount.editprofile

/**
 * Callable as a plain () -> Unit. Each call forwards EditProfileEvent.OnBackPressed to onEvent.
 */
internal class NavigateBackEmitter(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(EditProfileEvent.OnBackPressed)
    }
}
