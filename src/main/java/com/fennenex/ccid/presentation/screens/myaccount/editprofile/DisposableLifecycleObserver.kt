/*
 * Implements DisposableEffectResult, so a DisposableEffect can return it; disposing detaches the
 * held observer from the owner's lifecycle and stops further events reaching it.
 */
package com.fennenex.ccid.presentation.screens.myaccount.editprofile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class DisposableLifecycleObserver(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
