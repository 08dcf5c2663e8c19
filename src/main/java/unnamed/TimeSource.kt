/*
 * Time source contract: runOn runs a suspending block with an r20 receiver, and timeNanos is
 * exposed as a property.
 */
package unnamed

interface TimeSource : e22 {

    public suspend fun <R> runOn(block: suspend r20.() -> R): R

    public open val timeNanos: Long
}
