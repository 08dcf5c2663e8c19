/*
 * Renders a game-map card whose badge image shows a game type and progress level, styled for a
 * light or dark theme read from the shared SettingsStore. Construction inflates the layout into
 * the card, caches the badge and note icon, then applies the theme once. Callers then pass
 * progress to setGameProgress, which turns the raw name and level into enums and redraws the
 * badge, and may toggle highlighting or interactivity. Every theme decision compares
 * temperamentPref against ThemeMode.LIGHT, so any other value gets the dark resources.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fennenex.afinadorlite.R
import unnamed.BaseGameCard
import unnamed.GameType
import unnamed.LevelStatus
import unnamed.SettingsStore
import unnamed.ThemeMode

class GameBadgeCard : BaseGameCard {


    /**
     * Root returned by View.inflate with this card as parent. All child lookups go through it, so
     * it must be assigned before any theme or highlight method runs.
     */
    internal lateinit var rootView: View
    /**
     * The theme is read from this store on every check rather than cached, so each call reflects
     * the preference at that moment.
     */
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance
    /**
     * Target of updateBadgeIcon. Its image changes only when setGameProgress or updateBadgeIcon
     * runs, not when the theme is reapplied.
     */
    private lateinit var badge: ImageView
    /**
     * Icon above the badge. The theme and highlight methods swap it between the black, plain and
     * yellow score artwork.
     */
    private lateinit var noteIcon: ImageView

    /**
     * Starts as GUIDED_PROGRESS, which updateBadgeIcon does not handle, so the badge keeps its
     * layout image until setGameProgress supplies a handled type.
     */
    internal var gameMode: GameType = GameType.GUIDED_PROGRESS
    /**
     * Combined with gameMode in updateBadgeIcon. Only NEVER_PLAYED and LEVEL_ONE to LEVEL_THREE
     * select a drawable.
     */
    private var gameLevel: LevelStatus = LevelStatus.NEVER_PLAYED

    /**
     * Secondary constructor bodies run after super and the property initializers, so
     * tunerLocalPreferences is already set when initViews reads it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews(context)
    }

    /**
     * Highlighting swaps only the card background and the note icon to yellow variants, using the
     * same icon in both themes. The top icon background and the root background are left
     * unchanged. Passing false restores the normal card and icon by running the light or dark
     * sub-theme, not the full applyTheme.
     */
    fun setHighlighted(bool: Boolean) {
        if (bool == true) {
            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                rootView.findViewById<ConstraintLayout>(R.id.card_background)
                        .setBackground(ContextCompat.getDrawable(context, R.drawable.light_game_map_card_badge_yellow_background))
                noteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.medieval_score_yellow))
            } else {
                rootView.findViewById<ConstraintLayout>(R.id.card_background)
                        .setBackground(ContextCompat.getDrawable(context, R.drawable.dark_game_map_card_badge_yellow_background))
                noteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.medieval_score_yellow))
            }
        } else {
            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                applyLightTheme()
            } else {
                applyDarkTheme()
            }
        }
    }

    /**
     * Sets both flags from one value so clickability and enabled state never disagree.
     */
    fun setInteractive(bool: Boolean) {
        setClickable(bool)
        setEnabled(bool)
    }

    /**
     * Must run before any other method because it assigns the lateinit views. It inflates the
     * layout with this card as parent, looks up the two icons, then applies the initial theme.
     */
    fun initViews(context: Context) {
        rootView = View.inflate(context, R.layout.game_map_card_badge, this)
        badge = rootView.findViewById(R.id.badge)
        noteIcon = rootView.findViewById(R.id.top_icon)
        applyTheme()
    }

    /**
     * Runs the full theme pass. It sets the root background colour and a matching corner ripple as
     * the card's foreground, then hands the inner backgrounds and note icon to applyLightTheme or
     * applyDarkTheme. It does not redraw the badge.
     */
    fun applyTheme() {
        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
            context?.let {
                rootView.setBackground(ContextCompat.getDrawable(it, R.color.colorPrimaryMainLight))
                foreground = ContextCompat.getDrawable(it, R.drawable.custom_corner_ripple_light)
                applyLightTheme()
            }
        } else {
            context?.let {
                rootView.setBackground(ContextCompat.getDrawable(it, R.color.colorPrimaryMain))
                foreground = ContextCompat.getDrawable(it, R.drawable.custom_corner_ripple_dark)
                applyDarkTheme()
            }
        }
    }

    /**
     * Dark styling for the inner views: a colorPrimaryMain top icon backdrop, the dark card
     * background and the plain score icon. setHighlighted(false) also uses it to clear the yellow
     * highlight.
     */
    fun applyDarkTheme() {
        rootView.findViewById<ConstraintLayout>(R.id.top_icon_background).setBackground(ContextCompat.getDrawable(context, R.color.colorPrimaryMain))
        rootView.findViewById<ConstraintLayout>(R.id.card_background)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dark_game_map_card_badge_background))
        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.medieval_score))
    }

    /**
     * Converts the raw values through GameType.fromName and LevelStatus.fromLevel, then redraws
     * the badge at once, so the badge follows the latest call.
     */
    fun setGameProgress(type: String, level: Int) {
        this.gameMode = GameType.fromName(type)
        this.gameLevel = LevelStatus.fromLevel(level)
        updateBadgeIcon()
    }

    /**
     * Used by every badge branch. It resolves the resource id against the card's context and sets
     * the result on the given view.
     */
    fun setIconDrawable(view: ImageView, dadrawable: Int) {
        context?.let {
            view.setImageDrawable(ContextCompat.getDrawable(it, dadrawable))
        }
    }

    /**
     * Light counterpart of applyDarkTheme. It uses colorPrimaryMainLight, the light card
     * background and the black score icon variant.
     */
    fun applyLightTheme() {
        rootView.findViewById<ConstraintLayout>(R.id.top_icon_background).setBackground(ContextCompat.getDrawable(context, R.color.colorPrimaryMainLight))
        rootView.findViewById<ConstraintLayout>(R.id.card_background)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.light_game_map_card_badge_background))
        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.medieval_score_black_variant))
    }

    /**
     * Picks one badge drawable from the game type, the theme and the level. NEVER_PLAYED gives the
     * star template, and LEVEL_ONE to LEVEL_THREE give X, XX and XXX. For example, INTERVALS at
     * LEVEL_TWO with a non-LIGHT theme gives game_badge_interval_XX, and with LIGHT gives
     * light_game_badge_interval_XX.
     */
    fun updateBadgeIcon() {
        when (gameMode) {
            // Memory artwork set. Any level other than the four listed falls into the empty else
            // and keeps the previous image.
            GameType.NOTE_BY_NOTE -> {
                // The theme is read here at draw time, so after a theme change the badge set swaps
                // only on another updateBadgeIcon call.
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_memory_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_memory_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_memory_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_memory_XXX)
                        }
                        else -> {
                        }
                    }
                } else {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.game_badge_memory_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.game_badge_memory_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.game_badge_memory_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.game_badge_memory_XXX)
                        }
                        else -> {
                        }
                    }
                }


            }
            // Uses the same level-to-suffix mapping as NOTE_BY_NOTE, drawn from the interval
            // artwork.
            GameType.INTERVALS -> {
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_interval_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_interval_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_interval_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_interval_XXX)
                        }
                        else -> {
                        }
                    }
                } else {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.game_badge_interval_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.game_badge_interval_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.game_badge_interval_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.game_badge_interval_XXX)
                        }
                        else -> {
                        }
                    }
                }
            }

            // Chord artwork follows the same pattern. Any other game type, including the default
            // GUIDED_PROGRESS, falls into the final empty branch and leaves the badge unchanged.
            GameType.WHAT_IS_THE_CHORD -> {
                if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_chord_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_chord_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_chord_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.light_game_badge_chord_XXX)
                        }
                        else -> {
                        }
                    }
                } else {
                    when (gameLevel) {
                        LevelStatus.NEVER_PLAYED -> {
                            setIconDrawable(badge, R.drawable.game_badge_chord_star_template)
                        }
                        LevelStatus.LEVEL_ONE -> {
                            setIconDrawable(badge, R.drawable.game_badge_chord_X)
                        }
                        LevelStatus.LEVEL_TWO -> {
                            setIconDrawable(badge, R.drawable.game_badge_chord_XX)
                        }
                        LevelStatus.LEVEL_THREE -> {
                            setIconDrawable(badge, R.drawable.game_badge_chord_XXX)
                        }
                        else -> {
                        }
                    }
                }
            }
            else -> {
            }
        }
    }
}
