/*
 * Converts the notifications response root to and from JSON with Apollo's reader and writer. The
 * nested object is handled by NotificationItemAdapter, wrapped as a nullable object.
 */
package unnamed

import unnamed.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object NotificationsDataAdapter: Adapter<NotificationsResponse.NotificationData> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): NotificationsResponse.NotificationData {
        var _notifications: NotificationsResponse.NotificationItem? = null
        while (true) {
            // selectName gives the index of the next field within RESPONSE_NAMES. Index 0 reads
            // the nested object and any other result ends the loop, so a missing field leaves
            // notifications null.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _notifications = NotificationItemAdapter.obj().nullable().fromJson(
                    reader, customScalarAdapters)
                else -> break
            }
        }

        return NotificationsResponse.NotificationData(
            notifications = _notifications)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: NotificationsResponse.NotificationData
    ) {
        // The field name is written even when the value is null, and the nullable wrapper writes
        // that null as JSON null.
        writer.name("notifications")
        NotificationItemAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.notifications)
    }

    /**
     * Each position must match its branch index in fromJson, so "notifications" must stay at index
     * 0.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "notifications")
}
