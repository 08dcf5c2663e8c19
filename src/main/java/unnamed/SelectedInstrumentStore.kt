package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.fennenex.afinadorlite.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The instrument and tuning chosen for the string-by-string tuner, kept by its tuning id in the
 * settings file so that it outlasts the app. Guitar standard until something is chosen.
 */
object SelectedInstrumentStore {
    /** Told of a selection made with notify set. */
    interface Listener {
        fun onChanged()
    }

    private const val SELECTED_TUNING_KEY = "SELECTED_TUNING"
    private const val TUNER_KEY = "TUNER_TYPE"
    private var preferences: SharedPreferences? = null
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE)
    }

    fun getSelected(): InstrumentItem {
        val id = preferences?.getString(SELECTED_TUNING_KEY, null)
        return InstrumentPresets.all().flatMap { it.options }.firstOrNull { it.getId() == id }
            ?: InstrumentPresets.guitar().options.first()
    }

    /** Stores [item]; listeners hear of it only when [notify] is set. */
    fun select(item: InstrumentItem, notify: Boolean) {
        preferences?.edit()?.putString(SELECTED_TUNING_KEY, item.getId())?.apply()
        if (notify) for (listener in listeners) listener.onChanged()
    }

    /** The pitch engine's name that TunerSettings keeps (TunerSettings.TunerType). */
    fun getTuner(): String? = preferences?.getString(TUNER_KEY, null)

    fun setTuner(tuner: String) {
        preferences?.edit()?.putString(TUNER_KEY, tuner)?.apply()
    }

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** "Instrument, tuning" for the selection. */
    fun selectedName(resources: Resources): String {
        val item = getSelected()
        return resources.getString(
            R.string.selected_instrument,
            resources.getString(InstrumentPresets.presetFor(item.instrument).nameRes),
            resources.getString(item.nameRes)
        )
    }
}
