/*
 * Game screen header that inflates its layout into itself, caches a back button and a go-to-map
 * button, and themes the back chevron from the shared SettingsStore.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import com.fennenex.afinadorlite.R
import unnamed.BaseGameHeader
import unnamed.SettingsStore
import unnamed.ThemeMode

class GameHeaderView : BaseGameHeader {

    internal lateinit var rootView: View
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance
    /**
     * Internal visibility lets code in the same module attach handlers. This class only sets its
     * image.
     */
    internal lateinit var backButton: ImageButton
    /**
     * Its visibility is set only through showGoToMapButton, and this class never hides it.
     */
    internal lateinit var goToMapButton: Button

    /**
     * The body runs after the property initializers, so tunerLocalPreferences is ready when
     * applyTheme reads it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    fun initViews(context: Context) {
        rootView = View.inflate(context, R.layout.game_header, this)
        backButton = rootView.findViewById(R.id.back_button)
        goToMapButton = rootView.findViewById(R.id.go_to_map_button)
        applyTheme()
    }

    fun applyTheme() {
        // In the layout editor preview the settings lookup is skipped and the dark chevron is
        // always shown. At run time a LIGHT preference selects light_chevron_left and any other
        // value selects chevron_left.
        if (!rootView.isInEditMode) {
            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                context?.let {
                    backButton.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.light_chevron_left))
                }
            } else {
                context?.let {
                    backButton.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.chevron_left))
                }
            }
        } else {
            context?.let {
                backButton.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.chevron_left))
            }
        }
    }

    /**
     * Makes the go to map button visible
     */
    fun showGoToMapButton() = goToMapButton.setVisibility(View.VISIBLE)

}
