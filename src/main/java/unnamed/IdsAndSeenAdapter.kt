/*
 * Writes UpdateNotificationsSeenInput as the JSON fields ids, seen and, when present,
 * clientMutationId; reading it back is refused.
 */
package unnamed

object IdsAndSeenAdapter : JsonValueAdapter<UpdateNotificationsSeenInput> {
    override fun fromJson(
        reader: JsonValueReader,
        customScalarAdapters: ScalarAdapterRegistry
    ): UpdateNotificationsSeenInput {
        // Throws IllegalStateException, since this type is only written as input.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonValueWriter,
        customScalarAdapters: ScalarAdapterRegistry,
        value: UpdateNotificationsSeenInput
    ) {
        writer.name("ids")
        AdapterFactory.listAdapter(AdapterFactory.idAdapter).toJson(writer, customScalarAdapters, value.ids)
        writer.name("seen")
        SeenAdapter.toJson(writer, customScalarAdapters, value.seen)
        // An absent clientMutationId writes no key at all rather than a null value.
        if (value.clientMutationId is OptionalValue.Present) {
            writer.name("clientMutationId")
            AdapterFactory.presentAdapter(AdapterFactory.mutationIdAdapter).toJson(writer, customScalarAdapters, value.clientMutationId)
        }
    }
}
