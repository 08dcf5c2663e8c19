/*
 * handle is a JVM static method that takes a Controller and does no work.
 */
package unnamed

object ResultHandler {
    @JvmStatic
    fun handle(controller: Controller) {
    }
}
