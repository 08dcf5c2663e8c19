package unnamed

/**
 * Sync triggers define the various mechanisms for which events are synced.
 */
enum class SyncTrigger {
    /**
     * Ordinals follow declaration order, so append new triggers to keep existing ordinals stable.
     */
    EXPLICIT,

    /** Sync is triggered by time. */
    TIMER,

    /** When a change in user session is detected. */
    SESSION_CHANGE,

    PERSISTED_EVENTS,

    /** When the threshold of events in the queue is reached. */
    EVENT_THRESHOLD,

    EAGER_FLUSHING_EVENT
}
