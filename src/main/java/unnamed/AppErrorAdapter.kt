/*
 * Reads and writes an Alert as six named JSON fields, each through its own adapter. fromJson
 * collects the values in whatever order the names arrive and builds the Alert at the end. toJson
 * emits the names in FIELD_NAMES order.
 */
package unnamed

object AppErrorAdapter : Adapter<Alert> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Alert {
    var app: RemoveAccountPendingsQuery.App? = null
    var type: PriceType? = null
        var code: String? = null
        var message: String? = null
        var description: String? = null
        var link: String? = null
        // selectName gives the field's index in FIELD_NAMES, so the when branches must follow that
        // list's order; any other result ends the loop.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> app = BadgeAdapter.fromJson(reader, customScalarAdapters)
                1 -> type = TypeAdapter.fromJson(reader, customScalarAdapters)
                2 -> code = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> message = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> description = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
                5 -> link = Adapters.StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // All six fields are required: any field that never appeared is still null, and its !!
        // throws NullPointerException.
        return Alert(app!!, type!!, code!!, message!!, description!!, link!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Alert) {
        writer.name("app")
        BadgeAdapter.toJson(writer, customScalarAdapters, value.app)
        writer.name("type")
        TypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("code")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.code)
        writer.name("message")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.message)
        writer.name("description")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.description)
        writer.name("link")
        Adapters.StringAdapter.toJson(writer, customScalarAdapters, value.link)
    }

    private val FIELD_NAMES = listOf(
        "app", "type", "code", "message", "description", "link"
    )
}
