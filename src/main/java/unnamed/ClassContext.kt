/*
 * A receiver bound to a class descriptor: its spec is the given context, and toString shows its
 * type and descriptor.
 */
package unnamed

class ClassContext(
  val classDescriptor: ClassDescriptor,
  receiverType: ReceiverType,
  val context: ContextSpec?,
  value: ReceiverValue?
) : AbstractReceiver(receiverType, value), ContextReceiver {
  override val spec: ContextSpec?
    get() = context

  override fun toString(): String {
    return "$type: Ctx { $classDescriptor }"
  }
}
