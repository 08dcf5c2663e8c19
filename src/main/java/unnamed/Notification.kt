/*
 * Immutable notification record in which only image may be null and date is stored as text.
 */
package unnamed

data class Notification(
    val id: String,
    val message: String,
    val image: String?,
    val url: String,
    val ccidApp: AppVariant,
    val seen: SeenStatus,
    val date: String
)
