/*
 * Serves the main screen its banner data, the games title resource and one-time view events, and
 * switches analytics and game listeners when a home item is selected. Construction immediately
 * runs the mail check, whose result reaches the view only through eventsFlow. A single two-minute
 * countdown is built with the view model; startTimer and cancelTimer drive it, and
 * onTimerFinishedCallback must be assigned before it ends or the finish does nothing.
 */
package com.fennenex.afinadorlite.activities.main

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.Analytics2
import unnamed.AppSharedPref
import unnamed.BannerDataRepository
import unnamed.GameListenerHub
import unnamed.GameTitleResolver
import unnamed.HomeType
import unnamed.PlayType
import unnamed.ShowNoMailDialogUseCase

@HiltViewModel
class MainViewModel @Inject constructor(
    private val bannerDataRepository: BannerDataRepository,
    private val showNoMailDialogUseCase: ShowNoMailDialogUseCase,
    private val appSharedPref: AppSharedPref,
    private val getTunerGamesTitleUseCase: GameTitleResolver,
) : ViewModel() {

    /**
     * Read only when the countdown ends, so assigning it any time before then is enough; null
     * makes the finish a no-op.
     */
    var onTimerFinishedCallback: (() -> Unit)? = null

    /**
     * Conflated, so an undelivered event is replaced by a newer one instead of queueing, and a
     * send never waits; receiveAsFlow hands each event to only one collector.
     */
    private val eventsChannel: Channel<MainViewEvent> = Channel(Channel.CONFLATED)
    val eventsFlow: Flow<MainViewEvent> = eventsChannel.receiveAsFlow()

    /**
     * Tick interval equals the duration; calling start again restarts the full countdown.
     */
    private var timer: CountDownTimer? = object : CountDownTimer(
        TIMER_DURATION_MS,
        TIMER_DURATION_MS
    ) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            onTimerFinishedCallback?.invoke()
        }
    }

    init {
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token: String ->
            // The message is only built; the token is not logged
            "Device registered, token = $token"
        }
        // Runs on creation so the view need not request the first check.
        checkMailStatus()
    }

    fun getBannerData(): Map<String, String> = bannerDataRepository.bannerData()

    /**
     * Resolves the title for the GAME play type's value.
     */
    fun getGamesTitleResId(): Int = getTunerGamesTitleUseCase.resolveResourceIdSafe(PlayType.GAME.value)

    fun checkMailStatus() {
        viewModelScope.launch {
            if (showNoMailDialogUseCase.shouldShow()) {
                eventsChannel.trySendBlocking(MainViewEvent.ShowNoMailDialog)
                // The timestamp is written only when the dialog event is sent.
                appSharedPref.setLastMailCheck(System.currentTimeMillis())
            }
        }
    }

    fun startTimer() = timer?.start()

    fun cancelTimer() = timer?.cancel()

    /**
     * Analytics handling depending on which menu item is selected.
     * @param item the menu item selected
     */
    fun applyItemSettings(item: HomeType) {
        // Audio items resume analytics, with the string-by-string flag true only for
        // STRING_BY_STRING; every other item pauses it.
        if (item.isAudioFragment) {
            if (item == HomeType.STRING_BY_STRING) {
                Analytics2.setStringByString(true)
            } else {
                Analytics2.setStringByString(false)
            }
            Analytics2.resume()
        } else {
            Analytics2.pause()
        }

        // Only GAMES reports a games selection; every other item, audio or not, reports a
        // non-games one.
        if (item != HomeType.GAMES) {
            GameListenerHub.onNonGamesSelected()
        } else {
            GameListenerHub.onGamesSelected()
        }

    }

    companion object {
        // Countdown length and tick interval, in milliseconds
        private const val TIMER_DURATION_MS = 120000L
    }
}
