/*
 * Internal contract for an ElementSource that reports skipped and answered flags and a ChildJob
 * type.
 */
package unnamed

internal interface TypedItem : ElementSource {
    val isSkipped: Boolean
    val isAnswered: Boolean
    val type: ChildJob;
}
