/*
 * Adds an extension function that cancels the worker required for this WorkNode.
 */
package unnamed

fun WorkNode.cancelWork(){
    requireWorker(this).cancel()
}
