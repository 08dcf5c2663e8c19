/*
 * Adds no members of its own; it only extends LayoutCoordinates.
 */
package unnamed

interface PreferenceChangeListener : LayoutCoordinates {
}
