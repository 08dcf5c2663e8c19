/*
 * Lifecycle contract for something that is started, stopped and released.
 */
package unnamed

interface Controller2 {
    fun start()

    fun stop()

    fun release()
}
