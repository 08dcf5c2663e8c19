package unnamed

/**
 * Converts values of T to and from strings, and can sanitize a value.
 */
interface Codec<T> {
    /**
     * Convert any string to the required type
     */
    fun decode(string: String): T

    /**
     *  Sanitize the required type
     */
    fun normalize(value: T): T

    /**
     * Convert the required type to string
     */
    fun encode(value: T): String

    fun fromReader(reader: Reader): T

    fun fromString(string: String): T

    fun createEmpty(): T
}
