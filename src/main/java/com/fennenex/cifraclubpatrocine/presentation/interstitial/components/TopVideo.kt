/*
 * Plays a looping, muted video across the full width. It uses the given URI when the device
 * reports internet access, and otherwise a clip bundled as a raw resource. One ExoPlayer is kept
 * per context and media item. A DisposableEffect registers a TopVideoObserver, which writes
 * lifecycle events into shared state, and returns a TopVideoDisposable that unregisters the
 * observer and releases the player. The PlayerView's update block reads that state, so each
 * ON_RESUME or ON_PAUSE resumes or pauses both the view and the player.
 */
package com.fennenex.cifraclubpatrocine.presentation.interstitial.components

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.fennenex.cifraclubpatrocine.R

@Composable
fun TopVideo(
    videoUrl: Uri? = null
) {
    val context = LocalContext.current
    // Connectivity is checked on every composition, so a change can switch the URI and, through
    // the remember keys, build a new player.
    val uri = if (isNetworkAvailable(context) && videoUrl != null) {
        videoUrl
    } else {
        RawResourceDataSource.buildRawResourceUri(R.raw.interstitial_top_video)
    }
    val mediaItem = MediaItem.Builder()
        .setUri(uri)
        .build()
    // A different context or media item builds a fresh player; the DisposableEffect keyed on it
    // then releases the old one.
    val exoPlayer = remember(context, mediaItem) {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                setMediaItem(mediaItem)
                prepare()
                // Playback starts once the player is prepared, without waiting for a resume event.
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
            }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Starts at ON_CREATE, which the update block ignores; addObserver then delivers the events up
    // to the owner's current state.
    val observerEvent = remember { mutableStateOf(Lifecycle.Event.ON_CREATE) }

    // Keyed on lifecycleOwner and the player. Disposal removes the observer and releases the player.
    DisposableEffect(lifecycleOwner, exoPlayer) {
        val lifecycleEventObserver = TopVideoObserver(observerEvent)
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        TopVideoDisposable(
            lifecycleOwner = lifecycleOwner,
            observer = lifecycleEventObserver,
            player = exoPlayer
        )
    }

    // Height is the width divided by 2.6486487, so 360 wide gives about 136 high. Because update
    // reads the event state, it runs again after each new event, and only ON_RESUME and ON_PAUSE
    // change playback.
    AndroidView(
        factory = {
            PlayerView(it)
                .apply {
                    player = exoPlayer
                    useController = false
                }
        },
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(2.6486487f)
            .background(Color.Black),
        update = {
            it.player = exoPlayer
            when (observerEvent.currentEvent) {
                Lifecycle.Event.ON_RESUME -> {
                    it.onResume()
                    it.player?.play()
                }
                Lifecycle.Event.ON_PAUSE -> {
                    it.onPause()
                    it.player?.pause()
                }
                else -> {}
            }
        }
    )
}

/**
 * This is private to the file, so TopVideoObserver declares its own copy.
 */
private var MutableState<Lifecycle.Event>.currentEvent: Lifecycle.Event
    get() = value
    set(value) {
        this.value = value
    }

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 a network counts only if its capabilities include internet; a missing network or
    // missing capabilities gives false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
        return activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    } else {
        // Older versions use the deprecated network info, which the suppression covers; no active
        // network gives false.
        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork?.isConnected == true
    }
}
