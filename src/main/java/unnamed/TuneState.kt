package unnamed

/** How a string or reading stands: the colours and messages the tuner views show for it. */
enum class TuneState {
    ALERT, TIGHTEN, LOOSEN, TUNEFUL, ACTIVATED, UNACTIVATED, UNACTIVE_VIBRATION
}
