/*
 * A selection card for one game: the constructors read the game type, title and subtitle from XML
 * attributes, then inflate the layout and bind its child views. The game type decides whether the
 * card shows a three-digit percentage (guided progress) or a badge image (every other mode). The
 * four mark methods switch the card between level states, and setPercentage changes the displayed
 * digits; both end in updateNumberColors, which recolors digits or swaps the badge according to
 * mode, level and theme. readAttributes must run before inflateViews, because gameType decides
 * which views get bound.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fennenex.afinadorlite.R
import unnamed.BaseCustomView
import unnamed.GameMode
import unnamed.LevelStatus
import unnamed.ResourceColors
import unnamed.StyleableIds
import unnamed.ThemeMode
import unnamed.SettingsStore

class GameSelectionGameType : BaseCustomView {

    // Constructors
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read first because inflateViews branches on gameType and copies titleText
        // and subtitleText; reversed, it would see the defaults 0 and "".
        readAttributes(attrs)
        inflateViews(context)
    }

    /**
     * Same two-step setup as the two-argument constructor, with defStyle forwarded to the
     * superclass only; readAttributes still passes 0 for its own style arguments.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(attrs)
        inflateViews(context)
    }

    // Detect levels
    private var neverPlayed = true
    /**
     * Together with neverPlayed, these flags are mutually exclusive: each mark method sets exactly
     * one of them true. A fresh card starts as never played, so badge modes first show the
     * "require" badge.
     */
    private var levelOne    = false
    private var levelTwo    = false
    internal var levelCompleted = false
    /**
     * Mirrors the active flag as a LevelStatus value; the mark methods keep the two in step.
     */
    internal var gameLevel = 0        // Through LevelStatus values
    /**
     * Written only by readAttributes, defaulting to 0 when the XML attribute is absent, and
     * compared against GameMode values to pick the display branch.
     */
    private var gameType       = 0        // Through GameMode values

    // Display variables
    internal lateinit var rootView          : View
    internal lateinit var title             : TextView
    internal lateinit var subtitle          : TextView
    private lateinit var badge             : ImageView
    private lateinit var percentageArea    : ViewGroup
    /**
     * The percentage text and the three digit views are bound only in guided-progress mode; in
     * other modes they stay uninitialized, so setPercentage and the digit branch of
     * updateNumberColors must only run on guided-progress cards.
     */
    private lateinit var percentageText    : TextView
    private lateinit var firstNumber       : TextView
    private lateinit var secondNumber      : TextView
    private lateinit var thirdNumber       : TextView

    /**
     * Empty defaults are kept when the corresponding XML attribute is not set.
     */
    private var titleText       = ""
    private var subtitleText    = ""

    /**
     * This is read by updateForeground and updateNumberColors, both of which inflateViews calls;
     * it is the app's one settings store, set before they run.
     */
    var tunerLocalPreferences : SettingsStore = SettingsStore.instance

    fun inflateViews(context: Context) {

        // Passing this as the root attaches the layout's children to this view, and inflate then
        // returns the root, so rootView is this card itself.
        rootView        = View.inflate(context, R.layout.game_selection_game_type, this)
        percentageArea  = rootView.findViewById(R.id.game_percentage_area)
        badge           = rootView.findViewById(R.id.game_logo)
        title           = rootView.findViewById(R.id.game_type_title)
        subtitle        = rootView.findViewById(R.id.game_type_subtitle)

        if (gameType == GameMode.GUIDED_PROGRESS.value) {

            // Digit views must be bound before setPercentage below, which writes to them.
            percentageText  = rootView.findViewById(R.id.text_percentage)
            firstNumber     = rootView.findViewById(R.id.percentage_first_digit)
            secondNumber    = rootView.findViewById(R.id.percentage_second_digit)
            thirdNumber     = rootView.findViewById(R.id.percentage_third_digit)

            percentageArea.visibility   = View.VISIBLE
            badge.visibility            = View.GONE
            // Starts the display at "000" and, through setPercentage, applies the matching colors.
            setPercentage(0)

        }
        else {
            percentageArea.visibility   = View.GONE
            badge.visibility            = View.VISIBLE
        }

        title.text      = titleText
        subtitle.text   = subtitleText

        updateForeground()

        // For badge modes this sets the initial badge; neverPlayed is still true here, so it is
        // the "require" drawable.
        updateNumberColors()

    }

    /**
     * Chooses the ripple foreground by theme; any theme value other than LIGHT falls to the dark
     * ripple.
     */
    fun updateForeground() {

        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
            foreground = ResourceColors.getDrawable(context, R.drawable.custom_corner_ripple_light)
        }
        else {
            foreground = ResourceColors.getDrawable(context, R.drawable.custom_corner_ripple_dark)
        }

    }

    fun readAttributes(attrs: AttributeSet?) {

        // Both style arguments are 0, so values come only from the XML attributes and the theme;
        // the index constants in the companion must match the order of
        // StyleableIds.GameSelectionGameType.
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.GameSelectionGameType, 0, 0)

        try {
            gameType        = attributes?.getInteger(GameSelectionGameType.gameTypeIndex, 0) ?: 0
            titleText       = attributes?.getString( GameSelectionGameType.titleTextIndex     ) ?: titleText
            subtitleText    = attributes?.getString( GameSelectionGameType.subtitleTextIndex  ) ?: subtitleText
        }
        finally {
            // Recycling in finally returns the TypedArray to the pool even if a read throws.
            attributes?.recycle()
        }

    }

    fun markLevelOne() {

        neverPlayed     = false
        levelOne        = true
        levelTwo        = false
        levelCompleted  = false

        gameLevel = LevelStatus.LEVEL_ONE.value
        updateNumberColors()

    }

    fun markLevelTwo() {

        neverPlayed     = false
        levelOne        = false
        levelTwo        = true
        levelCompleted  = false

        gameLevel = LevelStatus.LEVEL_TWO.value
        updateNumberColors()

    }

    /**
     * The completed state maps to LEVEL_THREE and the "three" badge drawables.
     */
    fun markLevelCompleted() {

        neverPlayed     = false
        levelOne        = false
        levelTwo        = false
        levelCompleted  = true

        gameLevel = LevelStatus.LEVEL_THREE.value
        updateNumberColors()

    }

    /**
     * Resets the card to its initial state, restoring the "require" badge in badge modes.
     */
    fun markNeverPlayed() {

        neverPlayed     = true
        levelOne        = false
        levelTwo        = false
        levelCompleted  = false

        gameLevel = LevelStatus.NEVER_PLAYED.value
        updateNumberColors()


    }

    /**
     * Does nothing when context is null; otherwise it loads resId through ResourceColors into the
     * given view.
     */
    fun applyBadgeDrawable(view: ImageView, resId: Int) {

        context?.let {
            view.setImageDrawable(ResourceColors.getDrawable(it, resId))
        }

    }

    /**
     * In guided-progress mode the color is derived from the digit texts set by setPercentage, not
     * from the level flags; in the three badge modes it picks a drawable from the active level
     * flag and the theme. Any other gameType leaves the view unchanged.
     */
    fun updateNumberColors() {

        if (gameType == GameMode.GUIDED_PROGRESS.value) {

            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                when {
                    // Checks run in order. A first digit of "1" means 100, which paints everything
                    // yellow. A nonzero tens digit means 10–99: tens and ones are red, hundreds
                    // and sign gray (e.g. 42 gives "0","4","2"). A nonzero ones digit alone means
                    // 1–9: only the ones digit is red. Otherwise the value is 0, all gray.
                    firstNumber.text == "1" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                        }
                    }
                    secondNumber.text != "0" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_8_cifraclub))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.gray_8_cifraclub))
                        }
                    }
                    thirdNumber.text != "0" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_8_cifraclub))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_8_cifraclub))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.gray_8_cifraclub))
                        }
                    }
                    else -> {
                        firstNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_8_cifraclub))
                        secondNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_8_cifraclub))
                        thirdNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_8_cifraclub))
                        percentageText.setTextColor(ResourceColors.getColor(context, R.color.gray_8_cifraclub))
                    }
                }
            }

            else {
                // Same decision order as the light branch, with gray_4 in place of
                // gray_8_cifraclub for the neutral parts.
                when {
                    firstNumber.text == "1" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.yellow_100_percentage))
                        }
                    }
                    secondNumber.text != "0" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_4))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.gray_4))
                        }
                    }
                    thirdNumber.text != "0" -> {
                        context?.let {
                            firstNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_4))
                            secondNumber.setTextColor(ResourceColors.getColor(it, R.color.gray_4))
                            thirdNumber.setTextColor(ResourceColors.getColor(it, R.color.light_red))
                            percentageText.setTextColor(ResourceColors.getColor(it, R.color.gray_4))
                        }
                    }
                    else -> {
                        firstNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_4))
                        secondNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_4))
                        thirdNumber.setTextColor(ResourceColors.getColor(context, R.color.gray_4))
                        percentageText.setTextColor(ResourceColors.getColor(context, R.color.gray_4))
                    }
                }
            }

        }
        else if (gameType == GameMode.NOTE_BY_NOTE.value) {

            // None of these when blocks has an else, so if no flag were true the badge would keep
            // its previous drawable; the mark methods always leave one flag set.
            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                when {
                    neverPlayed     -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_require)
                    levelOne        -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_one)
                    levelTwo        -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_two)
                    levelCompleted  -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_three)
                }
            }
            else {
                when {
                    neverPlayed     -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_require_dark_mode)
                    levelOne        -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_one_dark_mode)
                    levelTwo        -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_two_dark_mode)
                    levelCompleted  -> applyBadgeDrawable(badge, R.drawable.ic_badge_note_by_note_three_dark_mode)
                }
            }

        }
        else if (gameType == GameMode.INTERVALS.value) {

            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                when {
                    neverPlayed     -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_require)
                    levelOne        -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_one)
                    levelTwo        -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_two)
                    levelCompleted  -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_three)
                }
            }
            else {
                when {
                    neverPlayed     -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_require_dark_mode)
                    levelOne        -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_one_dark_mode)
                    levelTwo        -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_two_dark_mode)
                    levelCompleted  -> applyBadgeDrawable(badge, R.drawable.ic_badge_intervals_three_dark_mode)
                }
            }

        }
        else if (gameType == GameMode.WHAT_IS_THE_CHORD.value) {

            if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                when {
                    neverPlayed -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_require)
                    levelOne -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_one)
                    levelTwo -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_two)
                    levelCompleted -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_three)
                }
            }
            else {
                when {
                    neverPlayed -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_require_dark_mode)
                    levelOne -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_one_dark_mode)
                    levelTwo -> applyBadgeDrawable(badge, R.drawable.ic_badge_what_chord_two_dark_mode)
                    levelCompleted -> applyBadgeDrawable(
                        badge,
                        R.drawable.ic_badge_what_chord_three_dark_mode
                    )
                }
            }

        }

    }

    /**
     * Clamps to 0–100, then spreads the decimal string over three digit views, left-padded with
     * zeros: 7 gives "0","0","7", 42 gives "0","4","2", and -5 gives "0","0","0".
     */
    internal fun setPercentage(percentageReceived : Int) {

        val percentage =
                if (percentageReceived < 0) "0"
                else if (percentageReceived > 100) "100"
                else percentageReceived.toString()

        when (percentage.length) {

            // One character means 0–9, so only the ones digit varies.
            1 -> {

                firstNumber.text    = "0"
                secondNumber.text   = "0"
                thirdNumber.text    = percentage[0].toString()

            }

            2 -> {

                firstNumber.text  = "0"
                secondNumber.text = percentage[0].toString()
                thirdNumber.text  = percentage[1].toString()

            }

            // After clamping, a three-character string can only be "100", which is why the tens
            // and ones digits are fixed to "0"; 150 also ends here as "1","0","0".
            3 -> {

                firstNumber.text    = percentage[0].toString()
                secondNumber.text   = "0"
                thirdNumber.text    = "0"

            }

            else -> {

                firstNumber.text    = "0"
                secondNumber.text   = "0"
                thirdNumber.text    = "0"

            }

        }

        // Colors depend on the digit texts just written, so recoloring must follow the text
        // update.
        updateNumberColors()

    }

    companion object {
        /**
         * Positions within the StyleableIds.GameSelectionGameType attribute array read by
         * readAttributes.
         */
        private const val gameTypeIndex     = 2
        private const val titleTextIndex    = 1
        private const val subtitleTextIndex = 0
    }

}
