package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Changes of one setting, for views to observe. */
class SettingEvents<T> {
    private val events = MutableLiveData<T>()

    fun getEvents(): LiveData<T> = events

    fun post(value: T) = events.postValue(value)
}
