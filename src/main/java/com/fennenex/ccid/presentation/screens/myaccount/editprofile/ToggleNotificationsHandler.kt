/*
 * A no-argument callback that sends ToggleNotifications to the event sink on every call.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

class ToggleNotificationsHandler(private val onEvent: (EditProfileEvent) -> Unit) :
    () -> Unit {

    override fun invoke() = onEvent(EditProfileEvent.ToggleNotifications)
}
