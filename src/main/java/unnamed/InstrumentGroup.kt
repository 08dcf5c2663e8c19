package unnamed

/** One instrument of the list and its tunings, in the order the list shows them. */
data class InstrumentGroup(val instrument: Instrument, val nameResId: Int, val options: List<InstrumentItem>) {
  /**
   * The text comes from type's toString, not from nameRes.
   */
  fun getTypeName(): String = instrument.toString()

  val nameRes: Int get() = nameResId

  fun getId(): String = instrument.name

  fun getItems(): List<InstrumentItem> = options

  fun getItemCount(): Int = options.size
}
