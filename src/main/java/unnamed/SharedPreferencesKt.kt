/*
 * Reads and writes SharedPreferences values by Kotlin class, sending String, Int, Boolean, Float
 * and Long to the matching typed call; any other class throws UnsupportedOperationException.
 */
package unnamed

import android.content.SharedPreferences
import kotlin.reflect.KClass

/**
 * Get a value from [SharedPreferences].
 */
@Suppress("UNCHECKED_CAST")
internal operator fun <T : Any> SharedPreferences.get(
    classType: KClass<T>,
    key: String,
    defValue: T,
): T = when (classType) {
    // A key must be read with the class it was stored as, or the typed getter throws
    // ClassCastException.
    String::class -> getString(key, defValue as String)
    Int::class -> getInt(key, defValue as Int)
    Boolean::class -> getBoolean(key, defValue as Boolean)
    Float::class -> getFloat(key, defValue as Float)
    Long::class -> getLong(key, defValue as Long)
    else -> throw UnsupportedOperationException("Not yet implemented")
} as T

/**
 * Put a value into a [SharedPreferences.Editor].
 */
internal operator fun <T : Any> SharedPreferences.Editor.set(
    classType: KClass<T>,
    key: String,
    value: T,
): SharedPreferences.Editor = when (classType) {
    // Each branch returns the editor, so calls can be chained before apply or commit.
    String::class -> this.putString(key, value as String)
    Int::class -> this.putInt(key, value as Int)
    Boolean::class -> this.putBoolean(key, value as Boolean)
    Float::class -> this.putFloat(key, value as Float)
    Long::class -> this.putLong(key, value as Long)
    else -> throw UnsupportedOperationException("Not yet implemented")
}
