/*
 * Undoes the setup made in TopVideo's DisposableEffect: it first removes the lifecycle observer
 * and then releases the player, which must not be used after that.
 */
package com.fennenex.cifraclubpatrocine.presentation.interstitial.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer

class TopVideoDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val player: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        player.release()
    }

}
