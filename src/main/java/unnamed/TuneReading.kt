package unnamed

/**
 * One reading: the nearest note, its octave, and how far off it is. cents is 0 inside the
 * precision's tolerance; otherwise ±1 means halfway to the next semitone, negative when flat.
 */
class TuneReading(val note: NoteName, octateDelta: Int, tuneDelta: Double) {
    val octave: Int = octateDelta
    val cents: Double = tuneDelta
}
