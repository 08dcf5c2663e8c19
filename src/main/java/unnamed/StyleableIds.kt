package unnamed

import com.fennenex.afinadorlite.R

/** The styleable attribute sets of the app's custom views. */
object StyleableIds {
    val CustomGameButton: IntArray = R.styleable.CustomGameButton
    val GameButtonsView: IntArray = R.styleable.GameButtonsView
    val GameSelectionGameType: IntArray = R.styleable.GameSelectionGameType
    val ConfigItemView: IntArray = R.styleable.ConfigItemView
}
