package unnamed

/**
 * Represents a snapshot of a pointer referring to the values at the time of the current event.
 *
 * @property id Identifies the pointer from event to event.
 * @property uptimeMillis The time of this change.
 * @property position The position at the [uptimeMillis].
 * @property pressed A boolean value indicating whether the pointer is pressed.
 * @property previousUptimeMillis The time of the previous change.
 * @property previousPosition The previous position at [previousUptimeMillis].
 * @property previousPressed A boolean value indicating whether the pointer was pressed at
 * [previousUptimeMillis].
 * @property type The [PointerType] of this change.
 * @property scrollDelta The scroll delta of this change.
 */
public class PointerInputChange(
    public val id: PointerId,
    val uptimeMillis: Long,
    val position: Offset,
    val pressed: Boolean,
    val previousUptimeMillis: Long,
    val previousPosition: Offset,
    val previousPressed: Boolean,
    isConsumed: Boolean,
    public val type: PointerType,
    public val scrollDelta: Offset
) {
    /**
     * Stays null when the primary constructor is used, so pressure reads as 0 in that case.
     */
    private var pressureValue: Float? = null
    /**
     * Set only by the constructor that takes historical; otherwise the historical getter returns
     * an empty list.
     */
    private var historicalValue: List<HistoricalChange>? = null

    /**
     * Runs the primary constructor first, then records pressure. Type defaults to Touch and
     * scrollDelta to Offset.Zero.
     */
    public constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Offset,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Offset,
        previousPressed: Boolean,
        isConsumed: Boolean,
        type: PointerType = PointerType.Touch,
        scrollDelta: Offset = Offset.Zero
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isConsumed,
        type,
        scrollDelta
    ) {
        pressureValue = pressure
    }

    /**
     * Goes through the pressure constructor, so a change built here has both pressure and
     * historical set.
     */
    public constructor(
        id: PointerId,
        uptimeMillis: Long,
        position: Offset,
        pressed: Boolean,
        pressure: Float,
        previousUptimeMillis: Long,
        previousPosition: Offset,
        previousPressed: Boolean,
        isConsumed: Boolean,
        type: PointerType,
        historical: List<HistoricalChange>,
        scrollDelta: Offset
    ) : this(
        id,
        uptimeMillis,
        position,
        pressed,
        pressure,
        previousUptimeMillis,
        previousPosition,
        previousPressed,
        isConsumed,
        type,
        scrollDelta
    ) {
        historicalValue = historical
    }

    /**
     * Pressure of the contact, or 0 when none was given.
     */
    public val pressure: Float
        get() = pressureValue ?: 0.0f

    /**
     * Batched changes of this pointer, or an empty list when none were given.
     */
    public val historical: List<HistoricalChange>
        get() = historicalValue ?: emptyList()

    /**
     * A boolean value indicating if the position change or the down change of this pointer
     * has been consumed.
     */
    public val isConsumed: Boolean get() = consumption.positionChangeConsumed || consumption.downChangeConsumed

    /**
     * Both flags start from the single isConsumed argument. isConsumed reports true if either flag
     * is set. Only this module can replace the flags object.
     */
    public var consumption: ConsumedFlags = ConsumedFlags(isConsumed, isConsumed)
        internal set

    /**
     * Marks both the position change and the down change of this pointer as consumed.
     */
    public fun markConsumed() {
        // Changes the ConsumedFlags object in place. Any copy made with copy shares this object,
        // so the copy sees these flags too.
        consumption.positionChangeConsumed = true
        consumption.downChangeConsumed = true
    }

    /**
     * Pressure is always taken from this change, and historical has no default, so callers must
     * pass it.
     */
    public fun copy(
        id: PointerId = this.id,
        currentTime: Long = this.uptimeMillis,
        currentPosition: Offset = this.position,
        currentPressed: Boolean = this.pressed,
        previousTime: Long = this.previousUptimeMillis,
        previousPosition: Offset = this.previousPosition,
        previousPressed: Boolean = this.previousPressed,
        type: PointerType = this.type,
        historical: List<HistoricalChange>,
        scrollDelta: Offset = this.scrollDelta
    ): PointerInputChange = PointerInputChange(
        id = id,
        uptimeMillis = currentTime,
        position = currentPosition,
        pressed = currentPressed,
        pressure = this.pressure,
        previousUptimeMillis = previousTime,
        previousPosition = previousPosition,
        previousPressed = previousPressed,
        isConsumed = false,
        type = type,
        historical = historical,
        scrollDelta = scrollDelta
    ).also  {
        // Replaces the fresh flags built from isConsumed = false with this change's own object.
        // Consuming either the copy or the original then marks both.
        it.consumption = consumption
    }

    /**
     * toString for debugging.
     */
    override fun toString(): String {
        return "PointerInputChange(" +
          "id=$id, " +
          "uptimeMillis=$uptimeMillis, " +
          "position=$position, " +
          "pressed=$pressed, " +
          "pressure=${pressure}, " +
          "previousUptimeMillis=$previousUptimeMillis, " +
          "previousPosition=$previousPosition, " +
          "previousPressed=$previousPressed, " +
          "isConsumed=$isConsumed, " +
          "type=$type, " +
          "historical=$historical" +
          ",scrollDelta=$scrollDelta" +
          ")"
    }
}
