/*
 * Keeps one serializer per class. The first get for a KClass runs compute on it through
 * ClassValue, and later gets for the same class reuse the stored SerializerHolder.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

internal class TypeCache<T : Any>(private val compute: KClass<*>.()->KSerializer<T>) : SerializerProvider<T> {

    private val cache: ClassValue<SerializerHolder<T>> = createCache()

    override operator fun get(key: KClass<Any>): KSerializer<T> {
        return cache.get(key.java).serializer
    }

    private fun createCache()= object : ClassValue<SerializerHolder<T>>() {
        override fun computeValue(type: Class<*>): SerializerHolder<T> {
            return SerializerHolder(compute(type.kotlin))
        }
    }
}
