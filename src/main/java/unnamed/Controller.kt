/*
 * A controller contract that adds attaching to a host and releasing.
 */
package unnamed

internal interface Controller : BaseController {

    fun attach(host: ControllerHost)

    fun release()
}
