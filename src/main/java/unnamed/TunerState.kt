/*
 * Gives each central-message state its colour, background shape and message as resource ids.
 */
package unnamed

import com.fennenex.afinadorlite.R

/** What the central message shows: its colour, the shape behind the difference and the message. */
enum class TunerState(val color: Int, val shapeColor: Int, val messsage: Int) {
    /**
     * OFF has the same colour, shape and message as UNACTIVATED. ACTIVATED differs from them only
     * in its message, and all three reuse the tuneful shape.
     */
    OFF(R.color.tuning_base_gray, R.drawable.tuner_state_shape_tuneful, R.string.tuner_state_unactivated),
    ALERT(R.color.tuning_alert, R.drawable.tuner_state_shape_alert, R.string.tuner_state_alert),
    TIGHTEN(R.color.tuning_tighten, R.drawable.tuner_state_shape_tighten, R.string.tuner_state_tighten),
    LOOSEN(R.color.tuning_loosen, R.drawable.tuner_state_shape_loosen, R.string.tuner_state_loosen),
    TUNEFUL(R.color.tuning_tuneful, R.drawable.tuner_state_shape_tuneful, R.string.tuner_state_tuneful),
    ACTIVATED(R.color.tuning_base_gray, R.drawable.tuner_state_shape_tuneful, R.string.tuner_state_activated),
    UNACTIVATED(R.color.tuning_base_gray, R.drawable.tuner_state_shape_tuneful, R.string.tuner_state_unactivated)
}
