package unnamed

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * What a stored setting declares: where it lives, its key, its stored form and default, and how a
 * value turns into that form and back.
 */
interface PreferenceStorage<PreferenceType : Any, StoredValueType> {
    val sharedPreferences: SharedPreferences
    val valueType: KClass<*>
    val defaultValue: StoredValueType
    val key: String

    fun serialize(value: PreferenceType): StoredValueType
    fun deserialize(value: StoredValueType): PreferenceType

    /** Called after a new value was stored; oldValue is null when none was read before. */
    fun onChanged(oldValue: PreferenceType?, newValue: PreferenceType) {}
}

fun SharedPreferences.Editor.put(type: KClass<*>, key: String, value: Any?) {
    when (type) {
        String::class -> putString(key, value as String)
        Int::class -> putInt(key, value as Int)
        Float::class -> putFloat(key, value as Float)
        Long::class -> putLong(key, value as Long)
        Boolean::class -> putBoolean(key, value as Boolean)
        else -> throw IllegalArgumentException("Unsupported preference type $type")
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> SharedPreferences.extract(type: KClass<*>, key: String, default: T): T = when (type) {
    String::class -> getString(key, default as String)
    Int::class -> getInt(key, default as Int)
    Float::class -> getFloat(key, default as Float)
    Long::class -> getLong(key, default as Long)
    Boolean::class -> getBoolean(key, default as Boolean)
    else -> throw IllegalArgumentException("Unsupported preference type $type")
} as T
