/*
 * Marks a Model that carries a string id.
 */
package unnamed

internal interface Identifiable : Model {
    val id: String
}
