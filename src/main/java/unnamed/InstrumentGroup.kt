package unnamed

data class InstrumentGroup(val type: InstrumentType, val nameRes: Int, val tunings: List<InstrumentItem>) {
  /**
   * The text comes from type's toString, not from nameRes.
   */
  fun getTypeName(): String = type.toString()
}
