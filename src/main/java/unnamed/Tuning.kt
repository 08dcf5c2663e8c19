package unnamed

/**
 * Reports finished tunings through onAllStringsTuned. At most one tuning is kept pending across
 * calls.
 */
class Tuning(
  private val instruments: List<InstrumentGroup>,
  private val sharedPreferencesManager: InterstitialPolicy,
  private val onAllStringsTuned: (InstrumentTuning) -> UnitValue?,
) {
  private companion object {
    val CONFLICTING_PAIRS = listOf(
      Pair(InstrumentTuning.UKULELE_BARITONE, InstrumentTuning.GUITAR_STANDARD),
    )
  }

  private var pendingTuning: InstrumentTuning? = null
  /**
   * Read once, on first use. That first use happens in init through resetStrings, so later
   * preference changes are not seen.
   */
  val stringCount by lazy { sharedPreferencesManager.stringCount() }
  private val stringStates = mutableListOf<StringState>()

  init {
    resetStrings()
  }

  /** Rebuilds the string states from the tunings of every instrument. */
  fun resetStrings() {
    this.stringStates.clear()
    for (instrument in instruments) {
      for (tuning in instrument.options) {
        this.stringStates.add(
          StringState(
            tuning.notes,
            tuning.tuning,
            stringCount
          )
        )
      }
    }
  }

  /**
   * The first string becomes pending. With the pending tuning GUITAR_STANDARD, a following
   * UKULELE_BARITONE is dropped and nothing is reported. With the pending tuning UKULELE_BARITONE,
   * a following GUITAR_STANDARD is reported and the pending tuning is cleared. The last tuning of
   * a call may stay pending until takePendingTuning or a later call.
   */
  fun tuneStrings(strings: List<InstrumentTuning>) {
    for (string in strings) {
      if (pendingTuning == null) {
        pendingTuning = string
        continue
      }

      val conflictingPair = CONFLICTING_PAIRS.find { (first, rest) ->
        (first == string && rest == pendingTuning) || (first == pendingTuning && rest == string)
      }

      if (conflictingPair != null) {
        // For a conflicting pair, the pending tuning is kept when the new one is the pair's
        // first; otherwise the new one is reported.
        val (first, _) = conflictingPair
        if (string == first) {
          // Keep the pending tuning
        } else {
          // Report the new tuning and clear the pending one
          onAllStringsTuned(string)
          pendingTuning = null
        }
      } else {
        // Report the pending tuning and keep the new one pending
        onAllStringsTuned(pendingTuning!!)
        pendingTuning = string
      }
    }
  }

  fun getInstrumentsForNote(note: PitchedNote): List<InstrumentTuning> {
    val orderedTunings = mutableListOf<InstrumentTuning>()
    // Collect, once each, the tunings of the string states that match the note.
    for (stringState in stringStates) {
      if (stringState.matches(note) && !orderedTunings.contains(stringState.tuning())) {
        orderedTunings.add(stringState.tuning())
      }
    }

    // Any match other than the baritone ukulele resets the string states.
    if (orderedTunings.any { it != InstrumentTuning.UKULELE_BARITONE }) {
      // The reset happens before tuneStrings, so the pending tuning is not affected by it.
      resetStrings()
    }

    tuneStrings(orderedTunings.toList())

    // Returns a copy in string-state order, with duplicates removed.
    return orderedTunings.toList()
  }

  /**
   * Returns the pending tuning and clears it. It is null if nothing is pending.
   */
  fun takePendingTuning(): InstrumentTuning? =
    pendingTuning.also { pendingTuning = null }
}
