/*
 * Describes a message with an optional action label and a duration, and lets callers show or
 * dismiss it.
 */
package unnamed

public interface TransientMessage {
    public val message: String
    public val actionLabel: String?
    public val duration: MessageDuration
    public fun dismiss()
    public fun show()
}
