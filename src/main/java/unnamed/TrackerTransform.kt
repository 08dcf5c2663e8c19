/*
 * Single-method interface that maps one Tracker to another and can be written as a lambda.
 */
package unnamed

fun interface TrackerTransform {
    fun apply(tracker: Tracker): Tracker
}
