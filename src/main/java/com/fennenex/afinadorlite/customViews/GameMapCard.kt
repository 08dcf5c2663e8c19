/*
 * A card view that shows one game entry: a title, an optional subtitle, a game-type label, a
 * progress bar and its percentage text, and an icon, all coloured for the light or dark theme read
 * from the settings store. Both constructors call initViews, which inflates the layout, binds the
 * child views and applies the base theme colours. Callers then fill the card with
 * setCardTitleAndSubtitle, which routes a key to fixed strings or to LabelFormatter. setProgress
 * writes the bar and the percentage text, then hands over to applyProgressStyle, which recolours
 * the same views by progress value. Every method that touches a view relies on initViews having
 * bound the lateinit fields first.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fennenex.afinadorlite.R
import unnamed.AppEdition
import unnamed.ThemeMode
import unnamed.BaseGameMapCard
import unnamed.LabelFormatter
import unnamed.GameMode
import unnamed.SettingsStore

class GameMapCard : BaseGameMapCard {

    /**
     * View.inflate with this card as root attaches the layout to the card and returns the card
     * itself, so backgrounds set through rootView land on this view.
     */
    internal lateinit var rootView: View
    internal lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var percentage: TextView
    internal lateinit var progressBar: ProgressBar
    private lateinit var noteIcon: ImageView
    /**
     * Defaults to the shared settings instance; it is read on every applyTheme and
     * applyProgressStyle call. Because initViews runs inside the constructor, replacing it
     * afterwards only affects later styling calls.
     */
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance
    internal lateinit var cardGameType: TextView

    /**
     * The first three keys are matched exactly in setCardTitleAndSubtitle, while intervalsKey and
     * chordsKey are only searched for as substrings of longer keys.
     */
    private val allNotesKey = "todas_as_notas"
    private val allChordsKey = "todas_os_acordes"
    private val allIntervalsKey = "todas_os_intervalos"
    private val intervalsKey = "intervals"
    private val chordsKey = "chords"

    /**
     * Reads back whatever the bar holds, which after setProgress is never negative.
     */
    internal val progress: Int
        get() = progressBar.progress

    /**
     * Each constructor ends in initViews, so the lateinit views are bound before any setter can
     * run.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    private fun setTitle(text: String) {
        this.title.text = text
    }

    /**
     * Clickable and enabled are switched together, so a card that cannot be clicked also reports
     * itself as disabled.
     */
    fun setInteractive(clickable: Boolean) {
        isClickable = clickable
        isEnabled = clickable
    }

    /**
     * Must complete before any other member that touches a view, or the lateinit fields throw on
     * access. applyTheme runs last because it needs every child view already bound.
     */
    fun initViews(context: Context) {
        rootView = inflate(context, R.layout.game_map_card, this)
        title = rootView.findViewById(R.id.card_title)
        subtitle = rootView.findViewById(R.id.card_subtitle)
        percentage = rootView.findViewById(R.id.percentage)
        noteIcon = rootView.findViewById(R.id.song_icon)
        progressBar = rootView.findViewById(R.id.progress_bar)
        cardGameType = rootView.findViewById(R.id.title_game_type)
        applyTheme()
    }

    /**
     * LIGHT selects the light palette, and any other theme value selects the dark one. These are
     * base colours only: a later setProgress call overrides the text colours, icon and bar
     * drawable through applyProgressStyle.
     */
    fun applyTheme() {
        val theme = tunerLocalPreferences.temperamentPref.value

        if (theme == ThemeMode.LIGHT) {
            context?.let {
                rootView.background = ContextCompat.getDrawable(context, R.drawable.light_game_map_card)
                foreground = ContextCompat.getDrawable(context, R.drawable.custom_corner_ripple_light)
                title.setTextColor(ContextCompat.getColor(context, R.color.gray_5))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                percentage.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231168))
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.light_green_progressbar_background)
            }
        } else {
            context?.let {
                rootView.background = ContextCompat.getDrawable(context, R.drawable.dark_game_map_card)
                foreground = ContextCompat.getDrawable(context, R.drawable.custom_corner_ripple_dark)
                title.setTextColor(ContextCompat.getColor(context, R.color.white))
                subtitle.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                percentage.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231188))
                progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.dark_green_progressbar_background)
            }
        }
    }

    /**
     * The subtitle is shown only when the text is non-empty and either the edition is pro or
     * visible is true; otherwise it is hidden and its old text is left in place. For example, on a
     * non-pro edition setSubtitle("x") hides it, while setSubtitle("x", true) shows it. Empty text
     * always hides it.
     */
    fun setSubtitle(text: String, visible: Boolean = false) {
        if ( (text.isNotEmpty() && AppEdition.isPro() ) || (text.isNotEmpty() && !AppEdition.isPro() && visible ) ) {
            subtitle.text = text
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }
    }

    /**
     * Picks a style by the exact value: 0, 1, 100 or anything else. Values like 50, 150 or -5 all
     * take the else branch, which sets the same colours and drawables as the 1 branch. The theme
     * is read again here, so this method always matches the palette chosen by applyTheme.
     */
    fun applyProgressStyle(progress: Int) {
        val theme = tunerLocalPreferences.temperamentPref.value
        if (theme == ThemeMode.LIGHT) {
            context?.let {
                when (progress) {
                    // At zero the title, subtitle and percentage share one muted colour, and the
                    // bar uses the yellow drawable.
                    0 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.gray_8_cifraclub))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.gray_8_cifraclub))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.gray_8_cifraclub))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.light_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231168))
                    }
                    1 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.gray_5))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.yellow_100_percentage))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.light_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231187))
                    }
                    // Only an exact 100 switches the percentage text and the bar to green.
                    100 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.gray_5))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.light_green))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.light_green_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231189))
                    }
                    else -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.gray_5))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.gray_light))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.yellow_100_percentage))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.light_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231187))
                    }
                }
            }
        } else {
            context?.let {
                when (progress) {
                    // The dark palette follows the same rules: at zero all three texts use the
                    // subtitle colour, and only 100 gets the green bar.
                    0 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.dark_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231188))
                    }
                    1 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.white))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.yellow_100_percentage))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.dark_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231187))
                    }
                    100 -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.white))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.light_green))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.dark_green_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231189))
                    }
                    else -> {
                        title.setTextColor(ContextCompat.getColor(context, R.color.white))
                        subtitle.setTextColor(ContextCompat.getColor(context, R.color.config_subtitles))
                        percentage.setTextColor(ContextCompat.getColor(context, R.color.yellow_100_percentage))
                        progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.dark_yellow_progressbar_background)
                        noteIcon.setImageDrawable(ContextCompat.getDrawable(context, 2131231187))
                    }
                }
            }
        }
    }

    /**
     * The order of checks matters. Exact keys come first, then chordsKey is tested before
     * intervalsKey, so a key containing both substrings is labelled as a chord. Any unmatched key
     * falls through to noteLabel.
     */
    internal fun setCardTitleAndSubtitle(key: String) {
        if (key == allNotesKey) {
            val text = context.resources.getString(R.string.all_notes)
            setTitle(text)
            // The empty string makes setSubtitle hide the subtitle for the three exact-match
            // cards.
            setSubtitle("")
        } else if (key == allIntervalsKey) {
            val text = context.resources.getString(R.string.all_intervals)
            setTitle(text)
            setSubtitle("")
        } else if (key == allChordsKey) {
            val text = context.resources.getString(R.string.all_chords)
            setTitle(text)
            setSubtitle("")
        } else if (key.contains(chordsKey)) {
            val (textTitle, textSubtitle) = LabelFormatter.chordLabel(context, key)
            setTitle(textTitle)
            setSubtitle(textSubtitle)
        } else if (key.contains(intervalsKey)) {
            val (textTitle, textSubtitle) = LabelFormatter.intervalLabel(context, key)
            setTitle(textTitle)
            // Only interval labels pass visible = true, so their subtitle also shows on a non-pro
            // edition.
            setSubtitle(textSubtitle, true)
        } else {
            val (textTitle, textSubtitle) = LabelFormatter.noteLabel(context, key)
            setTitle(textTitle)
            setSubtitle(textSubtitle)
        }
    }

    /**
     * Negative input is raised to 0 for both the bar and the text: -5 shows an empty bar and the
     * percentage formatted with "0".
     */
    internal fun setProgress(progressReceived: Int) {
        val progress = if (progressReceived >= 0) progressReceived else 0
        progressBar.progress = progress
        val stringPercentage = resources.getString(R.string.game_percentage)
        // The number is passed as a String, so the placeholder in game_percentage receives text
        // rather than an integer.
        val textPercentage = String.format(stringPercentage, progress.toString())
        percentage.text = textPercentage
        // This call receives the unclamped value, so -5 takes the else style while the bar and
        // text show 0.
        applyProgressStyle(progressReceived)
    }

    internal fun setCardGameType(gameMode: GameMode) {
        // Nothing in this class hides the label again once it has been shown.
        cardGameType.visibility = View.VISIBLE
        cardGameType.text = resources.getString(gameMode.translation)
    }
}
