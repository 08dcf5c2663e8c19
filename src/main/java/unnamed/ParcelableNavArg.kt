/*
 * Marker subtype of NavArg that declares no members of its own.
 */
package unnamed

interface ParcelableNavArg : NavArg
