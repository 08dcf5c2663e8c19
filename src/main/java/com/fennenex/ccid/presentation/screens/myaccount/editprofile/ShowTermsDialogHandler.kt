/*
 * A no-argument callback that sends ShowTermsDialog to the event sink on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class ShowTermsDialogHandler(
    private val onEvent: (EditProfileEvent) -> Unit,
) : () -> Unit {
    override fun invoke() = onEvent(EditProfileEvent.ShowTermsDialog)
}
