package unnamed

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Gives each key class a distinct int id, counting up from 0 in first-request order.
 */
abstract class TypeIdRegistry<K : Any, V : Any> {

	private val idPerType = ConcurrentHashMap<KClass<out K>, Int>()
	private val idCounter = AtomicInteger(0)

	fun <T : V, KK : K> bind(kClass: KClass<KK>): TypeIdBinding<K, V, T> {
		return TypeIdBinding(kClass, idFor(kClass))
	}

	/**
	 * Repeated calls for the same class return the id it was given first.
	 */
	fun <T : K> idFor(kClass: KClass<T>): Int {
		return computeIfAbsent(
			map = idPerType,
			key = kClass,
			compute = { idCounter.getAndIncrement() },
		)
	}

	/**
	 * A live view of the map's values, not a snapshot.
	 */
	fun getAllIds(): Collection<Int> {
		return idPerType.values
	}

	// Subclasses decide how the id for a type is looked up in or added to the map.
	abstract fun <T : K> computeIfAbsent(
		map: ConcurrentHashMap<KClass<out K>, Int>,
		key: KClass<T>,
		compute: (KClass<out K>) -> Int,
	): Int
}
