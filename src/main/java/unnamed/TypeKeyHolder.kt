/*
 * Defines a top-level key as an anonymous subclass of ji0.a typed by State.
 */
package unnamed

val KEY = object : ji0.a<State>() {}
