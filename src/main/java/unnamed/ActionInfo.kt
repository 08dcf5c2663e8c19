/*
 * Contract exposing an action string, a name and an integer minVersion.
 */
package unnamed

interface ActionInfo {
    val minVersion: Int
    val action: String
    fun name(): String
}
