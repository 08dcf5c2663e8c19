/*
 * Describes a GraphQL query with no variables that fetches the viewer's email, push and web
 * notification disable flags. Data, Viewer and GlobalNotificationPreference mirror the nested
 * response, where viewer and preference may be null, and each compares by value. The operation's
 * document, id and name come from companion constants.
 */
package unnamed

/** Retrieves the Viewers Global Notification Preferences */
class GlobalNotificationQuery : Query<GlobalNotificationQuery.Data> {
    /**
     * There is nothing to write, since the query document declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {}

    override fun adapter() = Adapters.d(ViewerDataAdapter)

    override fun document() = QUERY_DOCUMENT

    /**
     * Instances hold no state, so any two are equal and share the class's hash.
     */
    override fun equals(other: Any?) = other != null && other::class == GlobalNotificationQuery::class

    override fun hashCode(): Int = GlobalNotificationQuery::class.hashCode()

    override fun id(): String = OPERATION_ID

    override fun name(): String = OPERATION_NAME

    class Data(
        val viewer: Viewer?,
    ) : OperationData {
        /**
         * Equal when both viewers are equal, including when both are null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (viewer != other.viewer) return false
            return true
        }

        /**
         * A null viewer hashes to 0.
         */
        override fun hashCode(): Int = viewer?.hashCode() ?: 0

        override fun toString(): String = "Data(viewer=$viewer)"
    }

    class Viewer(
        val globalNotificationPreference: GlobalNotificationPreference?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Viewer) return false
            if (globalNotificationPreference != other.globalNotificationPreference) return false
            return true
        }

        override fun hashCode(): Int = globalNotificationPreference?.hashCode() ?: 0

        override fun toString(): String = "Viewer(globalNotificationPreference=$globalNotificationPreference)"
    }

    class GlobalNotificationPreference(
        val disableEmailNotifications: Boolean,
        val disablePushNotifications: Boolean,
        val disableWebNotifications: Boolean,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GlobalNotificationPreference) return false
            if (disableEmailNotifications != other.disableEmailNotifications) return false
            if (disablePushNotifications != other.disablePushNotifications) return false
            if (disableWebNotifications != other.disableWebNotifications) return false
            return true
        }

        override fun hashCode(): Int {
            // Each flag counts as 1 or 0 and is folded in with a factor of 31; for example, email
            // true, push false and web true give 1, then 31, then 962.
            var result = if (disableEmailNotifications) 1 else 0
            result = 31 * result + (if (disablePushNotifications) 1 else 0)
            result = 31 * result + (if (disableWebNotifications) 1 else 0)
            return result
        }

        override fun toString(): String = "GlobalNotificationPreference(disableEmailNotifications=$disableEmailNotifications, disablePushNotifications=$disablePushNotifications, disableWebNotifications=$disableWebNotifications)"
    }

    companion object {
        /**
         * Returned by id(), identifying the operation alongside OPERATION_NAME.
         */
        const val OPERATION_ID: String = "7895f0eb57596d8818613231131735f54418ba258ccb362fb0acdf57281c1d60"

        /** The query document */
        val QUERY_DOCUMENT: String
            get() = "query globalNotification { viewer { globalNotificationPreference { disableEmailNotifications disablePushNotifications disableWebNotifications } } }"

        /** Operation name */
        const val OPERATION_NAME: String = "globalNotification"
    }
}
