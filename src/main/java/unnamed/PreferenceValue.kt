package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class PreferenceValue<PreferenceType : Any, StoredValueType> : PreferenceStorage<PreferenceType, StoredValueType> {

    /**
     * in-memory place to store the preference value in order to not read from/write to FS every time
     */
    private var cached: PreferenceType? = null

    /**
     * Lazy, so the first liveData observer is seeded from storage even before any setValue.
     */
    private val mutableLiveData: MutableLiveData<PreferenceType> by lazy {
        MutableLiveData(readValue())
    }

    val liveData: LiveData<PreferenceType>
        get() = mutableLiveData

    /**
     * persists new preference value
     *
     * @param newValue new value for this preference
     */
    private fun persistValue(newValue: PreferenceType) {
        // Captured before overwriting so onChanged receives the old value, which may be null.
        val prevValue = cached
        cached = newValue
        // The in-memory value is set first, so reads see it while the write completes in the
        // background.
        sharedPreferences.edit().apply {
            put(valueType, key, serialize(newValue))
            apply()
        }
        onChanged(prevValue, newValue)
    }

    /**
     * Returns the in-memory preference value or, if null, reads it from the preferences,
     * falling back to the default one
     *
     * @return preference value
     */
    fun readValue(): PreferenceType =
        cached ?: deserialize(sharedPreferences.extract(valueType, key, defaultValue))

    /**
     * sets the preference value
     *
     * @param newValue new value for this preference
     */
    var value: PreferenceType
        get() = readValue()
        set(newValue) {
            // An equal value skips the write and onChanged, but LiveData is still set below.
            if (cached != newValue) {
                persistValue(newValue)
            }
            // The LiveData value setter must run on the main thread.
            mutableLiveData.value = newValue
        }
}
