package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

abstract class PreferenceValue<PreferenceType : Any, StoredValueType> : PreferenceStorage<PreferenceType, StoredValueType> {

    /**
     * in-memory place to store the preference value in order to not read from/write to FS every time
     */
    @JvmField
    protected var value: PreferenceType? = null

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
        val prevValue = value
        value = newValue
        // The in-memory value is set first, so reads see it while the write completes in the
        // background.
        sharedPreferences().edit().apply {
            put(type(), key(), newValue.toStoredValue())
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
    protected fun readValue(): PreferenceType =
        value ?: fromStoredValue(sharedPreferences().extract(type(), key(), defaultValue()))

    /**
     * sets the preference value
     *
     * @param newValue new value for this preference
     */
    fun setValue(newValue: PreferenceType) {
        // An equal value skips the write and onChanged, but LiveData is still set below.
        if (value != newValue) {
            persistValue(newValue)
        }
        // The LiveData value setter must run on the main thread.
        mutableLiveData.value = newValue
    }
}
