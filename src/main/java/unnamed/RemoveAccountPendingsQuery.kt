/*
 * Describes a GraphQL query with no variables that reads the viewer's deletion warnings: whether
 * deletion is allowed, and any alerts. The query text, name and identifier are fixed strings.
 * Results are parsed by RemoveAccountPendingsDataAdapter, wrapped as an object adapter, into the
 * nested Data classes.
 */
package unnamed

class RemoveAccountPendingsQuery : Query<RemoveAccountPendingsQuery.Data> {
    override fun adapter(): Adapter<Data> {
        return Adapters.obj(RemoveAccountPendingsDataAdapter)
    }

    override fun id(): String {
        return "6253367439e4a0c429cb26370691a95b779e241e1e5710a15340ecb8869897d4"
    }

    override fun name(): String {
        return "RemoveAccountPendingsQuery"
    }

    override fun document(): String {
        return getQueryDocument()
    }

    /**
     * Nothing is written because the query declares no variables.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) { }

    data class Data(val viewer: Viewer?) : Operation.OperationData
    data class Viewer(val deletionWarnings: DeletionWarnings)
    data class DeletionWarnings(val deletionAllowed: Boolean,
                                val alerts: List<Alert>?)
    data class Alert(val app: TimestampFilter,
                     val type: AlertType,
                     val code: String,
                     val message: String,
                     val description: String,
                     val link: String)

    /**
     * All instances are equal and share one hash, since the query holds no state.
     */
    override fun equals(other: Any?): Boolean = other != null && other::class.java == RemoveAccountPendingsQuery::class.java
    override fun hashCode(): Int = RemoveAccountPendingsQuery::class.hashCode()

    companion object {
        fun getQueryDocument(): String = "query RemoveAccountPendingsQuery { viewer { deletionWarnings { deletionAllowed alerts { app type code message description link } } } }"
    }
}
