package unnamed

/**
 * One tuning of an instrument: its strings, lowest first, and the name of the tuning. Its id is
 * the tuning's stored name, its group the instrument's.
 */
class InstrumentItem(
    val instrument: Instrument,
    val tuning: InstrumentTuning,
    val notes: List<PitchedNote>,
    val nameRes: Int,
    val hasName: Boolean
) {
    /** Strings shown in pairs with one note label per pair; no tuning of this list asks for it. */
    val labelsVisible = false
    val compactLayout = false

    fun getPresetId(): Instrument = instrument

    fun getGroupId(): String = instrument.name

    fun getId(): String = tuning.tuningName

    fun getStrings(): List<PitchedNote> = notes

}
