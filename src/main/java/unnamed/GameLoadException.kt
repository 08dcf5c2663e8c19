/*
 * Defines an exception type that takes no message or cause and has no members of its own.
 */
package unnamed

class GameLoadException : Exception()
