/*
 * Declares a shared Symbol named RESUME_TOKEN, exposed as a static JVM field.
 */
package unnamed

@JvmField
val RESUME_TOKEN = Symbol("RESUME_TOKEN")
