/*
 * Groups a JVM-static mask helper under a generic class's companion.
 */
package unnamed

class IntMask<T> {
    companion object {

        /**
         * Returns [mask] unchanged.
         */
        @JvmStatic
        fun <T> identity(mask: Int): Int {
            return mask
        }
    }
}
