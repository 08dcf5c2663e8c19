package com.fennenex.afinadorlite.activities.main

/**
 * Sealed class to abstract the different types of one-time
 * events that the View must handle.
 */
sealed class MainViewEvent {
    /**
     * Sent at most once for each mail check that says to show it.
     */
    object ShowNoMailDialog : MainViewEvent()
}
