/*
 * Pairs an Identifiable id with a payload dictionary.
 */
package unnamed

class PayloadMessage(
    override val id: String,
    val payload: AnyDictionary,
) : Identifiable
