/*
 * A modifier element that receives a ResultScope through onResult.
 */
package unnamed

interface ResultListener2 : Modifier.Element {
    fun onResult(result: ResultScope)
}
