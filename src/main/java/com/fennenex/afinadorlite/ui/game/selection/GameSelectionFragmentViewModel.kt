/*
 * Gives the game selection screen a count, obtained by passing the PLAY key's value to the titles
 * use case.
 */
package com.fennenex.afinadorlite.ui.game.selection

import androidx.lifecycle.ViewModel

import unnamed.GetTunerGamesTitleUseCase
import unnamed.TunerGamesTitleKey

class GameSelectionFragmentViewModel(
    private val getTunerGamesTitleUseCase: GetTunerGamesTitleUseCase
) : ViewModel() {
    fun getPlayGamesTitleCount(): Int {
        return getTunerGamesTitleUseCase.invoke(TunerGamesTitleKey.PLAY.value)
    }
}
