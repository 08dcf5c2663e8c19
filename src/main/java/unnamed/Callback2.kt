/*
 * Declares one method through which an implementer receives a CallbackResult.
 */
package unnamed

public interface Callback2 {
    public fun onResult(result: CallbackResult)
}
