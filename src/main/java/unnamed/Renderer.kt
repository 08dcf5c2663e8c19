/*
 * Renderer contract with setters for a listener, a Long size and a style.
 */
package unnamed

interface Renderer : mz1 {
    fun setListener(listener: y55)

    fun setSize(size: Long)

    fun setStyle(style: ts4)
}
