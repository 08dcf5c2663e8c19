/*
 * Declares an empty interface that is generic over a key type K and a value type V.
 */
package unnamed

interface KeyValueContainer <K, V>
