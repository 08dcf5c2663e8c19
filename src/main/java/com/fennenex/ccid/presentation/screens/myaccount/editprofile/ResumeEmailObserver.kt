/*
 * Sends RetryLoad to the view model when the lifecycle reaches ON_RESUME, reading the UI state at
 * that moment rather than when the observer was built.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class ResumeEmailObserver(
    private val viewModel: EditProfileViewModel,
    private val state: State<EditProfileUiState>,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // On resume, re-check while the user's e-mail is still unconfirmed.
        if (event == Lifecycle.Event.ON_RESUME && state.value.user?.isEmailConfirmed == false && state.value.emailState.isRetryable) {
            // The == false test skips a null user, and e-mail states that are not retryable get no
            // new request.
            viewModel.onEvent(EditProfileEvent.RetryLoad)
        }
    }
}
