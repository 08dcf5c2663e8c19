/*
 * Converts the updateNotificationsSeen response field to and from JSON, wrapping the nullable
 * object read through NotificationsSeenSelections in a SeenNotificationsPayload.
 */
package unnamed

internal object UpdateNotificationsSeenAdapter : Adapter<SeenNotificationsResponse.SeenNotificationsPayload> {
    val RESPONSE_NAMES = listOf("updateNotificationsSeen")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeenNotificationsResponse.SeenNotificationsPayload {
        var _updateNotificationsSeen: SeenNotificationsResponse.UpdateNotificationsSeen? = null
        while (true) {
            // selectName returns the position in RESPONSE_NAMES of the next name, so 0 means
            // updateNotificationsSeen; any other result ends the loop, and a field seen twice
            // keeps the last value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _updateNotificationsSeen = Adapters.nullable(Adapters.obj(NotificationsSeenSelections)).fromJson(reader, customScalarAdapters)
                else ->  break
            }
        }
        return SeenNotificationsResponse.SeenNotificationsPayload(
            _updateNotificationsSeen
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SeenNotificationsResponse.SeenNotificationsPayload) {
        writer.name("updateNotificationsSeen")
        Adapters.nullable(Adapters.obj(NotificationsSeenSelections)).toJson(writer, customScalarAdapters, value.updateNotificationsSeen)
    }
}
