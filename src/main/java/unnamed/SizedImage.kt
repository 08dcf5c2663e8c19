/*
 * Declares an image contract with width, height, a prepare step and an Int format.
 */
package unnamed

interface SizedImage {

    val width: Int

    val height: Int

    fun prepare()

    fun format(): Int

    companion object
}
