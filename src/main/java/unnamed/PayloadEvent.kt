/*
 * A StackableSignal holding a payload map fixed at construction and a mutable id.
 */
package unnamed

class PayloadEvent : StackableSignal {
    override var id: String? = null

    val payload: Map<String, Any?>

    constructor(payload: Map<String, Any?>) { this.payload = payload }
}
