package unnamed

/**
 * Represents an action that takes no arguments and returns a result
 */
interface NoArgAction<out R> : () -> R
