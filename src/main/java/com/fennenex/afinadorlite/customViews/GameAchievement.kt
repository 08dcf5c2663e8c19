/*
 * Shows one achievement card with a badge image, a title, a description and a close area, styled
 * light or dark from the injected settings store. Both constructors inflate the layout into this
 * frame and apply the theme once. Callers then use setLevelAchievement for level progress or
 * showResult for a pass or fail outcome. Each of these records the game mode, switches to one
 * state and sets both texts. The state setters keep six flags with exactly one true, and the badge
 * is chosen from the stored game mode, that flag and the theme as it is read at that moment.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fennenex.afinadorlite.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.LevelStatus
import unnamed.GameMode
import unnamed.ThemeMode
import unnamed.SettingsStore

// Preferences are injected before the constructor body runs, so the theme can be applied in initViews
@AndroidEntryPoint(FrameLayout::class)
class GameAchievement : Hilt_GameAchievement {
    /**
     * The badge image view, and every badge change goes through setLogo on it.
     */
    private lateinit var gameLogo: ImageView
    /**
     * The layout is inflated with this view as root and attached to it, so this holds this same
     * view, and lookups on it search the inflated children.
     */
    internal lateinit var rootView: View
    /**
     * Six mutually exclusive state flags: every state setter sets one to true and clears the rest,
     * and the initial values match the not-started state. updateLogo picks a badge from the first
     * four, while the completed and not-completed setters pick their badge directly.
     */
    private var notStarted = true
    private var levelOne = false
    private var levelTwo = false
    private var levelThree = false
    private var notCompleted = false
    private var completed = false
    internal lateinit var title: TextView
    private lateinit var description: TextView
    /**
     * Defaults to NOTE_BY_NOTE and is overwritten by setLevelAchievement and showResult. A level
     * setter called directly uses whatever mode was last stored.
     */
    private var gameMode: GameMode = GameMode.NOTE_BY_NOTE
    /**
     * Holds at most one listener, and when none is set a tap on the close area does nothing.
     */
    private var achievementListener: AchievementListener? = null
    private lateinit var closeButton: ConstraintLayout
    @Inject
    lateinit var tunerLocalPreferences: SettingsStore

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    /**
     * The tapped view is ignored, and the listener is only told that the card should close.
     */
    private fun handleCloseClick(v: View) {
        achievementListener?.onClose()
    }

    private fun setAchievementTitle(title: String) {
        this.title.text = title
    }

    private fun setAchievementDescription(description: String) {
        this.description.text = description
    }

    interface AchievementListener {
        fun onClose()
    }

    /**
     * Children are looked up by id after inflation, and applyTheme must run last because it uses
     * description, closeButton and the background container found here. Each call inflates another
     * copy of the layout into this frame.
     */
    fun initViews(context: Context) {
        rootView = View.inflate(context, R.layout.game_achievement, this)
        gameLogo = rootView.findViewById(R.id.achiviement_badge)
        title = rootView.findViewById(R.id.text_achiviement_unlocked)
        description = rootView.findViewById(R.id.text_achiviement_description)
        closeButton = rootView.findViewById(R.id.close_area)
        closeButton.setOnClickListener { v: View ->
            handleCloseClick(v)
        }
        applyTheme()
    }

    /**
     * Reads the theme preference's current value on every call. LIGHT selects the light colors and
     * backgrounds, and any other value takes the dark branch. The badge is not touched here, so it
     * changes only when a state setter runs.
     */
    fun applyTheme() {
        val isLight = tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT
        if (isLight) {
            background = ContextCompat.getDrawable(context, R.color.colorPrimaryMainLight)
            rootView.findViewById<ConstraintLayout>(R.id.achiviement_background).background =
                ContextCompat.getDrawable(context, R.drawable.light_achievement_background)
            description.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
            closeButton.findViewById<ImageView>(R.id.close_achievement).setImageResource(2131231167)
        } else {
            background = ContextCompat.getDrawable(context, R.color.colorPrimaryMain)
            rootView.findViewById<ConstraintLayout>(R.id.achiviement_background).background =
                ContextCompat.getDrawable(context, R.drawable.dark_achievement_background)
            description.setTextColor(ContextCompat.getColor(context, R.color.hyper_white))
            closeButton.findViewById<ImageView>(R.id.close_achievement).setImageResource(2131231129)
        }
    }

    /**
     * gameMode is stored before the level is dispatched because each level setter calls
     * updateLogo, which reads it. For example, a level equal to LevelStatus.LEVEL_TWO.value with
     * INTERVALS under a light theme runs setLevelTwoState, and updateLogo then takes the levelTwo
     * image of the INTERVALS light branch.
     */
    fun setLevelAchievement(
        gameMode: GameMode,
        level: Int,
        description: String,
        title: String
    ) {
        this.gameMode = gameMode
        // A level that matches none of the four statuses leaves the flags and the badge unchanged,
        // but the description and title below are still updated.
        when (level) {
            LevelStatus.NEVER_PLAYED.value -> setNotStartedState()
            LevelStatus.LEVEL_ONE.value -> setLevelOneState()
            LevelStatus.LEVEL_TWO.value -> setLevelTwoState()
            LevelStatus.LEVEL_THREE.value -> setLevelThreeState()
        }

        setAchievementDescription(description)
        setAchievementTitle(title)
    }

    /**
     * Each level setter raises one flag and then refreshes the badge through updateLogo, so the
     * resulting image depends on the stored gameMode and the current theme.
     */
    fun setLevelThreeState() {
        notStarted = false
        levelOne = false
        levelTwo = false
        levelThree = true
        notCompleted = false
        completed = false
        updateLogo()
    }

    fun setLevelOneState() {
        notStarted = false
        levelOne = true
        levelTwo = false
        levelThree = false
        notCompleted = false
        completed = false
        updateLogo()
    }

    fun setLevelTwoState() {
        notStarted = false
        levelOne = false
        levelTwo = true
        levelThree = false
        notCompleted = false
        completed = false
        updateLogo()
    }

    fun setNotStartedState() {
        notStarted = true
        levelOne = false
        levelTwo = false
        levelThree = false
        notCompleted = false
        completed = false
        updateLogo()
    }

    /**
     * Resolves the drawable through the view's own context and puts it in the given image view. If
     * the context is null, the image stays as it was.
     */
    fun setLogo(gameLogo: ImageView, img: Int) {
        if (context != null) {
            gameLogo.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    img
                )
            )
        }
    }

    /**
     * Unlike the level setters, this does not go through updateLogo: its badge depends only on the
     * theme and not on the game mode.
     */
    fun setCompletedState() {
        notStarted = false
        levelOne = false
        levelTwo = false
        levelThree = false
        notCompleted = false
        completed = true

        val isLight = tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT
        if (isLight) {
            setLogo(gameLogo, 2131231150)
        } else {
            setLogo(gameLogo, 2131231112)
        }
    }

    /**
     * The completed flag picks between the completed and not-completed badges. gameMode is still
     * stored so that a later call to updateLogo uses it.
     */
    fun showResult(gameMode: GameMode, completed: Boolean, description: String, title: String) {
        this.gameMode = gameMode
        if (completed) {
            setCompletedState()
        } else {
            setNotCompletedState()
        }
        setAchievementDescription(description)
        setAchievementTitle(title)
    }

    /**
     * Mirrors setCompletedState, using its own pair of light and dark badges.
     */
    fun setNotCompletedState() {
        notStarted = false
        levelOne = false
        levelTwo = false
        levelThree = false
        notCompleted = true
        completed = false
        val isLight = tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT
        if (isLight) {
            setLogo(gameLogo, 2131231149)
        } else {
            setLogo(gameLogo, 2131231111)
        }
    }

    /**
     * A three-way lookup: game mode first, then theme, then the first true flag among notStarted,
     * levelOne, levelTwo and levelThree. If the completed or not-completed flag is the one set, no
     * branch matches and the badge is left unchanged. The same happens for any game mode other
     * than the three handled here.
     */
    fun updateLogo() {
        when (gameMode) {
            GameMode.NOTE_BY_NOTE -> {
                // The theme is read again on every refresh, so a theme change shows on the badge
                // at the next state call.
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231154)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231152)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231153)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231151)
                        }
                    }
                } else {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231116)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231114)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231115)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231113)
                        }
                    }
                }

            }
            GameMode.INTERVALS -> {
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231148)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231146)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231147)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231145)
                        }
                    }
                } else {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231110)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231108)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231109)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231107)
                        }
                    }
                }
            }
            GameMode.WHAT_IS_THE_CHORD -> {
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231166)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231164)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231165)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231163)
                        }
                    }
                } else {
                    when {
                        notStarted -> {
                            setLogo(gameLogo, 2131231128)
                        }
                        levelOne -> {
                            setLogo(gameLogo, 2131231126)
                        }
                        levelTwo -> {
                            setLogo(gameLogo, 2131231127)
                        }
                        levelThree -> {
                            setLogo(gameLogo, 2131231125)
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setAchievementListener(listener: AchievementListener) {
        this.achievementListener = listener
    }
}
