package unnamed

/**
 * As a fun interface, a lambda taking LayoutCoordinates can implement it.
 */
public fun interface ResultListener : BaseListener {

    public fun onResult(coordinates: LayoutCoordinates)
}
