package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

/**
 * If this [SerialDescriptor] was returned by [withContext], returns the [KClass] passed to that function,
 * also looking through a [SerialDescriptorDelegate]. Otherwise, returns null.
 */
public val SerialDescriptor.capturedKClass: KClass<*>?
  get() = when {
    // The captured class is returned even when no contextual serializer is registered for it.
    this is ContextualDescriptor -> kClass
    // Walks nested delegates until one is a ContextualDescriptor or the chain ends.
    this is SerialDescriptorDelegate -> original.capturedKClass
    else -> null
  }

/**
 * Returns the descriptor of the [contextual][SerializersModule.getContextual] serializer for [descriptor]'s
 * [captured class][SerialDescriptor.capturedKClass], or null if there is none.
 */
internal fun SerializersModule.getContextualDescriptor(
  descriptor: SerialDescriptor
): SerialDescriptor? = descriptor.capturedKClass?.let { getContextual(it) }?.descriptor

/**
 * Wraps this [SerialDescriptor] together with [context] so that [capturedKClass] can find it.
 */
public fun SerialDescriptor.withContext(context: KClass<*>): SerialDescriptor =
  ContextualDescriptor(this, context)
