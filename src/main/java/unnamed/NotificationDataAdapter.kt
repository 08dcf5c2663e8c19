/*
 * Reads and writes the five fields of a notification object. fromJson matches each field name
 * against RESPONSE_NAMES, reads the value with that field's adapter, and builds the result once no
 * name matches. toJson writes the same fields in a fixed order. Neither method opens or closes the
 * surrounding JSON object.
 */
package unnamed

import java.io.IOException

public object NotificationDataAdapter : Adapter<NotificationsQuery.Notification> {
    /**
     * The positions in this list must match the when branches in fromJson, because reordering it
     * would send values to the wrong adapter.
     */
    public val RESPONSE_NAMES: List<String> = listOf("requester", "date", "seen", "id", "origin")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NotificationsQuery.Notification {
        var requester: NotificationsQuery.Requester? = null
        var date: Any? = null
        var seen: Boolean? = null
        var id: String? = null
        var origin: TimestampFilter? = null

        loop@ while (true) {
            // For the name "seen", selectName gives 2 and BooleanAdapter reads the value. Any
            // result other than 0 to 4 ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> requester = Adapters.obj(RequesterAdapter, true).fromJson(reader, customScalarAdapters)

                1 -> date = Adapters.AnyAdapter.fromJson(reader, customScalarAdapters)

                2 -> seen = Adapters.BooleanAdapter.fromJson(reader, customScalarAdapters)

                3 -> id = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)

                4 -> origin = BadgeAdapter.fromJson(reader, customScalarAdapters)

                else -> break@loop
            }
        }
        // If any field is missing from the input, its !! throws a NullPointerException.
        return NotificationsQuery.Notification(
            requester = requester!!,
            date = date!!,
            seen = seen!!,
            id = id!!,
            origin = origin!!
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NotificationsQuery.Notification) {
        writer.name("requester")
        Adapters.obj(RequesterAdapter, true).toJson(writer, customScalarAdapters, value.requester)
        writer.name("date")
        Adapters.AnyAdapter.toJson(writer, customScalarAdapters, value.date)
        writer.name("seen")
        Adapters.BooleanAdapter.toJson(writer, customScalarAdapters, value.seen)
        writer.name("id")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("origin")
        BadgeAdapter.toJson(writer, customScalarAdapters, value.origin)
    }
}
