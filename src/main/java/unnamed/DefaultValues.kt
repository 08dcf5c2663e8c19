/*
 * Top-level default IntValue, built once by intValueOf when this file's class loads.
 */
package unnamed

val defaultValue: IntValue = intValueOf(1008)
