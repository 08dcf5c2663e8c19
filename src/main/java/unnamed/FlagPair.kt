/*
 * Immutable holder for two independent boolean flags.
 */
package unnamed

class FlagPair(val firstFlag: Boolean, val secondFlag: Boolean)
