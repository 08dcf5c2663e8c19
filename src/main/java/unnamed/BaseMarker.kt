/*
 * Declares a marker interface that only extends Marker and adds no members.
 */
package unnamed

interface BaseMarker : Marker
