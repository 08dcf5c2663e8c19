/*
 * Drives the answer-button panel of a quiz game. It inflates one layout that holds four
 * alternative groups (small three, long three, long four and tutorial), points the shared button
 * and text fields at the group the game type needs, and shows only that group. A caller first
 * picks the group with buttonTypeFor or setupSmallThree; these bind the views and, through the
 * show methods, set hasFourthAnswer. Only then should it call setAnswers, which writes the labels
 * and builds the per-button AnswerState results read through the response getters. Colour,
 * highlight, enable and reset calls act on whichever views were bound last, with hasFourthAnswer
 * deciding whether the fourth button is touched.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fennenex.afinadorlite.R
import unnamed.AnswerState
import unnamed.AnswerType
import unnamed.ButtonType
import unnamed.BaseGameView
import unnamed.FeatureFlags
import unnamed.GameMode
import unnamed.GuitarNote
import unnamed.Interval
import unnamed.LayoutType
import unnamed.NoteName
import unnamed.ResourceColors
import unnamed.StyleableIds
import unnamed.ThemeMode
import unnamed.SettingsStore

class GameButtonsView: BaseGameView {

    /**
     * The button and text fields below are rebound each time a bind method runs, so they always
     * refer to the views of the most recently bound group. Reading one before any bind call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var previousButton: CustomGameButton
    internal lateinit var nextButton: CustomGameButton
    internal lateinit var firstAnswer: CustomGameButton
    internal lateinit var secondAnswer: CustomGameButton
    internal lateinit var thirdAnswer: CustomGameButton
    internal lateinit var fourthAnswer: CustomGameButton
    /**
     * These are the four sibling groups inside the inflated layout; the show methods make exactly
     * one of them visible and hide the other three.
     */
    private lateinit var noteSmallAnswerGroup: ConstraintLayout
    private lateinit var noteLongThreeAnswerGroup: ConstraintLayout
    private lateinit var noteLongFourAnswerGroup: ConstraintLayout
    private lateinit var noteTutorialGroup: ConstraintLayout
    /**
     * Filled by readAttributes from the view's XML attribute (default 0) and used only in
     * initViews while in edit mode, to choose which group to preview.
     */
    private var layoutType: Int = 0

    private lateinit var firstAnswerText: TextView
    private lateinit var firstAnswerTextSub: CustomGameTextView

    private lateinit var secondAnswerText: TextView
    private lateinit var secondAnswerTextSub: CustomGameTextView

    private lateinit var thirdAnswerText: TextView
    private lateinit var thirdAnswerTextSub: CustomGameTextView

    private lateinit var fourthAnswerText: TextView
    private lateinit var fourthAnswerTextSub: CustomGameTextView

    internal lateinit var nextButtonText: TextView

    private lateinit var previousButtonText: TextView

    /**
     * The result of inflating game_buttons with this view as parent. Every group lookup starts
     * from it, and its isInEditMode chooses the preview branches.
     */
    internal lateinit var rootView: View

    /**
     * Each answer's AnswerState is stored in a lateinit field and exposed read-only. A getter read
     * before setAnswerResponses has run throws UninitializedPropertyAccessException.
     */
    private lateinit var firstAnswerOption: AnswerState
    internal val firstAnswerResponse: AnswerState
        get() = firstAnswerOption

    private lateinit var secondAnswerOption: AnswerState
    internal val secondAnswerResponse: AnswerState
        get() = secondAnswerOption

    private lateinit var thirdAnswerOption: AnswerState
    internal val thirdAnswerResponse: AnswerState
        get() = thirdAnswerOption

    private lateinit var fourthAnswerOption: AnswerState
    internal val fourthAnswerResponse: AnswerState
        get() = fourthAnswerOption

    /**
     * These are the map keys each answer entry must carry. The lookups use !!, so an entry that
     * lacks "answer" (or "correct", when responses are built) throws a NullPointerException.
     */
    private val correctKey = "correct"
    private val answerKey = "answer"
    /**
     * This is true only after showLongFourLayout. It guards every access to the fourth button's
     * fields, which are bound only by bindLongFourViews. If a long-four round is followed by a
     * three-button layout, those fields still point at the old views, but they are left alone.
     */
    private var hasFourthAnswer = false

    /**
     * This is read on every colour update, so replacing it changes the colours chosen by the next
     * updateButtonColor call.
     */
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance

    /**
     * readAttributes must run before initViews, because initViews reads the layoutType value that
     * readAttributes fills.
     */
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        readAttributes(attrs)
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        readAttributes(attrs)
        initViews(context)
    }

    private fun setFirstAnswerSubText(subText: String) {
        this.firstAnswerTextSub.text = subText
    }

    private fun setFirstAnswerText(answerText: String) {
        this.firstAnswerText.text = answerText
    }

    /**
     * Uses only the main text and ignores any subtitle in the entry; the subtitle view keeps
     * whatever text it had before.
     */
    private fun setFirstAnswerWithoutSubtitle(answer: HashMap<String, String>){
        setFirstAnswerText(answer[answerKey]!!)
    }

    private fun setFourthAnswerSubText(subText: String) {
        this.fourthAnswerTextSub.text = subText
    }

    private fun setFourthAnswerText(answerText: String) {
        this.fourthAnswerText.text = answerText
    }

    private fun setFourthAnswerWithoutSubtitle(answer: HashMap<String, String>){
        setFourthAnswerText(answer[answerKey]!!)
    }

    private fun setSecondAnswerSubText(subText: String) {
        this.secondAnswerTextSub.text = subText
    }

    private fun setSecondAnswerText(answerText: String) {
        this.secondAnswerText.text = answerText
    }

    private fun setSecondAnswerWithoutSubtitle(answer: HashMap<String, String>){
        setSecondAnswerText(answer[answerKey]!!)
    }

    private fun setThirdAnswerSubText(subText: String) {
        this.thirdAnswerTextSub.text = subText
    }

    private fun setThirdAnswerText(answerText: String){
        this.thirdAnswerText.text = answerText
    }

    private fun setThirdAnswerWithoutSubtitle(answer: HashMap<String, String>){
        setThirdAnswerText(answer[answerKey]!!)
    }

    // Subtitles are shown when the feature flag is on or in interval mode
    internal fun updateSubtitleVisibility(gameMode: GameMode){
        if (FeatureFlags.isEnabled || gameMode == GameMode.INTERVALS) {
            this.firstAnswerTextSub.visibility = View.VISIBLE
            this.secondAnswerTextSub.visibility = View.VISIBLE
            this.thirdAnswerTextSub.visibility = View.VISIBLE
            // The fourth subtitle is touched only while the long four layout is active, since the
            // field may never have been bound otherwise.
            if (hasFourthAnswer){
                this.fourthAnswerTextSub.visibility = View.VISIBLE
            }
        }
        else{
            this.firstAnswerTextSub.visibility = View.GONE
            this.secondAnswerTextSub.visibility = View.GONE
            this.thirdAnswerTextSub.visibility = View.GONE
            if (hasFourthAnswer) {
                this.fourthAnswerTextSub.visibility = View.GONE
            }
        }
    }

    /**
     * Each show method hides the other three groups and sets hasFourthAnswer before it updates the
     * subtitles, so the subtitle check sees the new layout.
     */
    fun showSmallThreeLayout(gameStyle: String){
        this.noteSmallAnswerGroup.visibility = View.VISIBLE
        this.noteLongThreeAnswerGroup.visibility = View.GONE
        this.noteLongFourAnswerGroup.visibility = View.GONE
        this.noteTutorialGroup.visibility = View.GONE
        hasFourthAnswer = false
        updateSubtitleVisibility(GameMode.fromTypeName(gameStyle))
    }

    fun showLongThreeLayout(gameStyle: String){
        this.noteSmallAnswerGroup.visibility = View.GONE
        this.noteLongThreeAnswerGroup.visibility = View.VISIBLE
        this.noteLongFourAnswerGroup.visibility = View.GONE
        this.noteTutorialGroup.visibility = View.GONE
        hasFourthAnswer = false
        updateSubtitleVisibility(GameMode.fromTypeName(gameStyle))
    }

    fun showLongFourLayout(gameStyle: String){
        this.noteSmallAnswerGroup.visibility = View.GONE
        this.noteLongThreeAnswerGroup.visibility = View.GONE
        this.noteLongFourAnswerGroup.visibility = View.VISIBLE
        this.noteTutorialGroup.visibility = View.GONE
        hasFourthAnswer = true
        updateSubtitleVisibility(GameMode.fromTypeName(gameStyle))
    }

    /**
     * The tutorial layout never calls updateSubtitleVisibility, so the answer subtitles keep their
     * last visibility.
     */
    fun showTutorialLayout() {
        this.noteSmallAnswerGroup.visibility = View.GONE
        this.noteLongThreeAnswerGroup.visibility = View.GONE
        this.noteLongFourAnswerGroup.visibility = View.GONE
        this.noteTutorialGroup.visibility = View.VISIBLE
        hasFourthAnswer = false
    }

    /**
     * Also toggles the tutorial previous/next buttons, so bindTutorialViews must have run first.
     * Every buttonTypeFor path and setupSmallThree do run it.
     */
    fun setAnswersEnabled(status: Boolean){
        this.firstAnswer.isEnabled = status
        this.secondAnswer.isEnabled = status
        this.thirdAnswer.isEnabled = status
        this.nextButton.isEnabled = status
        this.previousButton.isEnabled = status
        if (hasFourthAnswer) {
            this.fourthAnswer.isEnabled = status
        }
    }

    /**
     * Calls the colouring for all four numbers. Number 4 does nothing unless hasFourthAnswer is
     * set, and in edit mode each call repeats the same all-white preview colouring.
     */
    fun updateButtonColors(type: Int) {
        updateButtonColor(type, 1)
        updateButtonColor(type, 2)
        updateButtonColor(type, 3)
        updateButtonColor(type, 4)
    }

    private fun updateButtonColor(type: Int, buttonNumber: Int) {
        // In the layout preview, every main text is set to white whatever the button number, and
        // the subtitles are left unchanged.
        if (this.rootView.isInEditMode) {
            this.firstAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
            this.secondAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
            this.thirdAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
            if (hasFourthAnswer){
                this.fourthAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
            }
        } else {
            // For each button the colour is chosen the same way. When type equals
            // AnswerType.NORMAL.value and temperamentPref is ThemeMode.LIGHT, the main text gets
            // colorAccentMain and the subtitle config_subtitles. When type is NORMAL under any
            // other theme, the main text is white and the subtitle config_subtitles. Any other
            // type makes both texts white.
            when (buttonNumber) {
                1 -> {
                    if (type == AnswerType.NORMAL.value) {
                        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                            this.firstAnswerText.setTextColor(ResourceColors.getColor(context, R.color.colorAccentMain))
                            this.firstAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                        else{
                            this.firstAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                            this.firstAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                    } else {
                        this.firstAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                        this.firstAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.white))
                    }
                }
                2 -> {
                    if (type == AnswerType.NORMAL.value) {
                        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                            this.secondAnswerText.setTextColor(ResourceColors.getColor(context, R.color.colorAccentMain))
                            this.secondAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                        else {
                            this.secondAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                            this.secondAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                    } else {
                        this.secondAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                        this.secondAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.white))
                    }
                }
                3 -> {
                    if (type == AnswerType.NORMAL.value) {
                        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                            this.thirdAnswerText.setTextColor(ResourceColors.getColor(context, R.color.colorAccentMain))
                            this.thirdAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                        else {
                            this.thirdAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                            this.thirdAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                        }
                    } else {
                        this.thirdAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                        this.thirdAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.white))
                    }
                }
                // Unlike numbers 1 to 3, the fourth button is coloured only when hasFourthAnswer
                // is true. Otherwise it is skipped in every branch.
                4 -> {
                    if (type == AnswerType.NORMAL.value) {
                        if (tunerLocalPreferences.temperamentPref.value == ThemeMode.LIGHT) {
                            if (hasFourthAnswer){
                                this.fourthAnswerText.setTextColor(ResourceColors.getColor(context, R.color.colorAccentMain))
                                this.fourthAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                            }
                        }
                        else{
                            if (hasFourthAnswer){
                                this.fourthAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                                this.fourthAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.config_subtitles))
                            }
                        }
                    } else {
                        if (hasFourthAnswer){
                            this.fourthAnswerText.setTextColor(ResourceColors.getColor(context, R.color.white))
                            this.fourthAnswerTextSub.setTextColor(ResourceColors.getColor(context, R.color.white))
                        }
                    }
                }
            }
        }

    }

    private fun initViews(context: Context) {

        // Inflates the layout into this view, so the four groups become children of
        // GameButtonsView itself.
        this.rootView = View.inflate(context, R.layout.game_buttons, this)
        this.noteSmallAnswerGroup = this.rootView.findViewById(R.id.note_short_answer_group)
        this.noteLongThreeAnswerGroup = this.rootView.findViewById(R.id.note_long_three_answer_group)
        this.noteLongFourAnswerGroup = this.rootView.findViewById(R.id.note_long_four_answer_group)
        this.noteTutorialGroup = this.rootView.findViewById(R.id.tutorial_group)

        // At runtime nothing is bound here, and a caller must pick a group through buttonTypeFor
        // or setupSmallThree. In the editor, the layoutType attribute picks a preview group; a
        // value matching none of the LayoutType values binds nothing.
        if (rootView.isInEditMode) {

            if (layoutType == LayoutType.SMALL_THREE.value) {
                bindSmallThreeViews()
                bindTutorialViews()
                showSmallThreeLayout(GameMode.INTERVALS.typeName)
            } else if (layoutType == LayoutType.THREE.value) {
                bindLongThreeViews()
                bindTutorialViews()
                showLongThreeLayout(GameMode.INTERVALS.typeName)
            } else if (layoutType == LayoutType.FOUR.value) {
                bindLongFourViews()
                bindTutorialViews()
                showLongFourLayout(GameMode.INTERVALS.typeName)
            } else if (layoutType == LayoutType.TUTORIAL.value) {
                bindTutorialViews()
                showTutorialLayout()
            }
        }

    }

    /**
     * Only the main texts are bound for the long three layout; the intervals' long four layout
     * shows its answers' subtitles too.
     */
    private fun bindLongFourViews() {

        // Each field is looked up inside the long-four group only. A view with the same id in
        // another group is therefore never picked up.
        this.firstAnswer = this.noteLongFourAnswerGroup.findViewById(R.id.first_long_four_button)
        this.firstAnswerText = this.noteLongFourAnswerGroup.findViewById(R.id.first_long_four_button_text)
        this.firstAnswerTextSub = this.noteLongFourAnswerGroup.findViewById(R.id.first_long_four_button_secondary_text)

        this.secondAnswer = this.noteLongFourAnswerGroup.findViewById(R.id.second_long_four_button)
        this.secondAnswerText = this.noteLongFourAnswerGroup.findViewById(R.id.second_long_four_button_text)
        this.secondAnswerTextSub = this.noteLongFourAnswerGroup.findViewById(R.id.second_long_four_button_secondary_text)

        this.thirdAnswer = this.noteLongFourAnswerGroup.findViewById(R.id.third_long_four_button)
        this.thirdAnswerText = this.noteLongFourAnswerGroup.findViewById(R.id.third_long_four_button_text)
        this.thirdAnswerTextSub = this.noteLongFourAnswerGroup.findViewById(R.id.third_long_four_button_secondary_text)

        this.fourthAnswer = this.noteLongFourAnswerGroup.findViewById(R.id.fourth_long_four_button)
        this.fourthAnswerText = this.noteLongFourAnswerGroup.findViewById(R.id.fourth_long_four_button_text)
        this.fourthAnswerTextSub = this.noteLongFourAnswerGroup.findViewById(R.id.fourth_long_four_button_secondary_text)

        // The numbers 1 to 4 are what setHighlightedIndex and showAnswerResult use to tell the
        // buttons apart.
        this.firstAnswer.buttonNumber = 1
        this.secondAnswer.buttonNumber = 2
        this.thirdAnswer.buttonNumber = 3
        this.fourthAnswer.buttonNumber = 4

    }

    /**
     * Binds and shows the answer layout of a game type: four long buttons for intervals, three
     * long ones for chords, three small ones with subtitles for notes. The small group's subtitles
     * are bound in every case, as the subtitle setters need them.
     */
    fun buttonTypeFor(gameStyle: String): ButtonType = when (gameStyle) {
        // For example, INTERVALS first binds the small group and then bindLongFourViews overwrites
        // the first three buttons, texts and subtitles. All fields end up on the long-four group,
        // and showLongFourLayout sets hasFourthAnswer to true.
        GameMode.INTERVALS.typeName -> {
            bindSmallThreeViews()
            bindLongFourViews()
            bindTutorialViews()
            showLongFourLayout(gameStyle)
            LayoutType.FOUR
        }
        // For the chord game, bindLongThreeViews replaces only the buttons and main texts. The
        // subtitle fields stay on the hidden small group, so setAnswerTexts writes subtitles
        // there.
        GameMode.WHAT_IS_THE_CHORD.typeName -> {
            bindSmallThreeViews()
            bindLongThreeViews()
            bindTutorialViews()
            showLongThreeLayout(gameStyle)
            LayoutType.THREE
        }
        else -> setupSmallThree(gameStyle)
    }

    /** Shows or hides the answers' subtitles for the round's game type. */
    fun setGameType(gameStyle: String) = updateSubtitleVisibility(GameMode.fromTypeName(gameStyle))

    /** Marks the answer button of this number as selected; 0 selects none. */
    fun setHighlightedIndex(buttonNumber: Int) {
        // Only answer buttons are in the list, and they are numbered 1 to 4. The fourth is left
        // out unless hasFourthAnswer is set, so an argument of 4 in a three-button layout selects
        // nothing. An argument of 2 selects the second button and clears the others.
        for (button in listOfNotNull(firstAnswer, secondAnswer, thirdAnswer, if (hasFourthAnswer) fourthAnswer else null)) {
            button.isSelected = button.buttonNumber == buttonNumber
        }
    }

    /** Colours the texts of the answered button for its new look. */
    fun showAnswerResult(type: Int, buttonNumber: Int) = updateButtonColor(type, buttonNumber)

    /**
     * This is also the fallback of buttonTypeFor for every game type other than intervals and
     * chords.
     */
    fun setupSmallThree(gameStyle: String): LayoutType {
        bindSmallThreeViews()
        bindTutorialViews()
        showSmallThreeLayout(gameStyle)
        return LayoutType.SMALL_THREE
    }

    private fun bindSmallThreeViews() {

        this.firstAnswer = this.noteSmallAnswerGroup.findViewById(R.id.first_short_button)
        this.firstAnswerText = this.noteSmallAnswerGroup.findViewById(R.id.first_short_button_main_text)
        this.firstAnswerTextSub = this.noteSmallAnswerGroup.findViewById(R.id.first_short_button_secondary_text)

        this.secondAnswer = this.noteSmallAnswerGroup.findViewById(R.id.second_short_button)
        this.secondAnswerText = this.noteSmallAnswerGroup.findViewById(R.id.second_short_button_main_text)
        this.secondAnswerTextSub = this.noteSmallAnswerGroup.findViewById(R.id.second_short_button_secondary_text)

        this.thirdAnswer = this.noteSmallAnswerGroup.findViewById(R.id.third_short_button)
        this.thirdAnswerText = this.noteSmallAnswerGroup.findViewById(R.id.third_short_button_main_text)
        this.thirdAnswerTextSub = this.noteSmallAnswerGroup.findViewById(R.id.third_short_button_secondary_text)

        // These numbers match the ones assigned in the long layouts, so the same button position
        // keeps the same number whichever group is bound.
        this.firstAnswer.buttonNumber = 1
        this.secondAnswer.buttonNumber = 2
        this.thirdAnswer.buttonNumber = 3

    }

    /**
     * Subtitle fields are not rebound here and keep pointing at whatever group bound them last.
     */
    private fun bindLongThreeViews() {

        this.firstAnswer = this.noteLongThreeAnswerGroup.findViewById(R.id.first_long_three_button)
        this.firstAnswerText = this.noteLongThreeAnswerGroup.findViewById(R.id.first_long_three_button_text)

        this.secondAnswer = this.noteLongThreeAnswerGroup.findViewById(R.id.second_long_three_button)
        this.secondAnswerText = this.noteLongThreeAnswerGroup.findViewById(R.id.second_long_three_button_text)

        this.thirdAnswer = this.noteLongThreeAnswerGroup.findViewById(R.id.third_long_three_button)
        this.thirdAnswerText = this.noteLongThreeAnswerGroup.findViewById(R.id.third_long_three_button_text)

        this.firstAnswer.buttonNumber = 1
        this.secondAnswer.buttonNumber = 2
        this.thirdAnswer.buttonNumber = 3

    }

    private fun bindTutorialViews() {

        // The previous button is numbered 0 and the next button 1. They live in the tutorial group
        // and are not part of the answer list that setHighlightedIndex walks.
        this.previousButton = this.noteTutorialGroup.findViewById(R.id.previous_button)
        this.previousButtonText = this.noteTutorialGroup.findViewById(R.id.previous_button_text)
        this.previousButtonText.text = resources.getString(R.string.previous_button)
        this.previousButton.buttonNumber = 0

        this.nextButton = this.noteTutorialGroup.findViewById(R.id.next_button)
        // Unlike the previous button, the next button's label is not set here, so its text comes
        // from the layout or from callers using nextButtonText.
        this.nextButtonText = this.noteTutorialGroup.findViewById(R.id.next_button_text)
        this.nextButton.buttonNumber = 1

    }

    private fun readAttributes(attrs: AttributeSet?) {
        // Reads index 0 of the GameButtonsView styleable as an integer, with default 0. The typed
        // array is recycled in finally, so it is released even when reading throws.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.GameButtonsView, 0, 0)
        try {
            layoutType = a.getInteger(0, 0)
        } finally {
            a.recycle()
        }
    }

    /**
     * The list must hold at least three entries, or four when hasFourthAnswer is set; otherwise
     * indexing throws IndexOutOfBoundsException. Each entry is turned into an AnswerState from its
     * "answer" and "correct" values together with the mode parsed from levelType.
     */
    fun setAnswerResponses(answers: List<HashMap<String, String>>, levelType: String) {

        val gameMode = GameMode.fromTypeName(levelType)
        createFirstResponse(answers[0], gameMode)
        createSecondResponse(answers[1], gameMode)
        createThirdResponse(answers[2], gameMode)
        if (hasFourthAnswer) {
            createFourthResponse(answers[3], gameMode)
        }
    }

    fun setAnswers(answers: List<HashMap<String, String>>, levelType: String) {
        // The note, interval and chord games get a main label plus a subtitle. Every other level
        // type shows only the raw answer string.
        if (levelType == GameMode.NOTE_BY_NOTE.typeName ||
                levelType == GameMode.INTERVALS.typeName ||
                levelType == GameMode.WHAT_IS_THE_CHORD.typeName){
            setFirstAnswerLabel(answers[0], levelType)
            setSecondAnswerLabel(answers[1], levelType)
            setThirdAnswerLabel(answers[2], levelType)
            if (hasFourthAnswer){
                setFourthAnswerLabel(answers[3], levelType)
            }
        }
        else{
            setFirstAnswerWithoutSubtitle(answers[0])
            setSecondAnswerWithoutSubtitle(answers[1])
            setThirdAnswerWithoutSubtitle(answers[2])
            if (hasFourthAnswer) {
                setFourthAnswerWithoutSubtitle(answers[3])
            }
        }
        // Responses are rebuilt after the labels, so the stored AnswerState always matches the
        // answers just shown.
        setAnswerResponses(answers, levelType)
    }

    fun setAnswerTexts(answerText: String, subText: String, buttonNumber: Int){
        // Any number other than 1, 2 or 3 falls to the fourth button, so 0 or 5 also writes there.
        // This requires the fourth text fields to have been bound by bindLongFourViews.
        when(buttonNumber){
            1 -> {
                setFirstAnswerText(answerText)
                setFirstAnswerSubText(subText)
            }
            2 -> {
                setSecondAnswerText(answerText)
                setSecondAnswerSubText(subText)
            }
            3 -> {
                setThirdAnswerText(answerText)
                setThirdAnswerSubText(subText)
            }
            else ->{
                setFourthAnswerText(answerText)
                setFourthAnswerSubText(subText)
            }
        }
    }

    /**
     * Resets only the answer buttons. The tutorial buttons are untouched, and the fourth is reset
     * only in the long four layout.
     */
    fun resetButtons(){
        firstAnswer.showNormal()
        secondAnswer.showNormal()
        thirdAnswer.showNormal()
        if (hasFourthAnswer) {
            fourthAnswer.showNormal()
        }
    }

    private fun createFirstResponse(answer: HashMap<String, String>, gameMode: GameMode){
        this.firstAnswerOption = AnswerState(answer[answerKey]!!, gameMode, answer[correctKey]!!)
    }

    private fun setFirstAnswerLabel(answer: HashMap<String, String>, levelType: String){
        // Note-by-note and chord answers both go through getNoteLabels, which picks the parser
        // from levelType. Intervals use getIntervalLabels instead. A level type matching none of
        // these leaves the button text unchanged.
        if (levelType == GameMode.NOTE_BY_NOTE.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 1)
            }
        }
        else if (levelType == GameMode.INTERVALS.typeName) {
            with(getIntervalLabels(answer[answerKey]!!)) {
                setAnswerTexts(this.first, this.second, 1)
            }
        }
        else if (levelType == GameMode.WHAT_IS_THE_CHORD.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 1)
            }
        }
    }

    private fun createFourthResponse(answer: HashMap<String, String>, gameMode: GameMode){
        this.fourthAnswerOption = AnswerState(answer[answerKey]!!, gameMode, answer[correctKey]!!)
    }

    private fun setFourthAnswerLabel(answer: HashMap<String, String>, levelType: String){
        if (levelType == GameMode.NOTE_BY_NOTE.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 4)
            }
        }
        else if (levelType == GameMode.INTERVALS.typeName) {
            with(getIntervalLabels(answer[answerKey]!!)) {
                setAnswerTexts(this.first, this.second, 4)
            }
        }
        else if (levelType == GameMode.WHAT_IS_THE_CHORD.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 4)
            }
        }
    }

    private fun createSecondResponse(answer: HashMap<String, String>, gameMode: GameMode){
        this.secondAnswerOption = AnswerState(answer[answerKey]!!, gameMode, answer[correctKey]!!)
    }

    private fun setSecondAnswerLabel(answer: HashMap<String, String>, levelType: String){
        if (levelType == GameMode.NOTE_BY_NOTE.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 2)
            }
        }
        else if (levelType == GameMode.INTERVALS.typeName){
            with(getIntervalLabels(answer[answerKey]!!)) {
                setAnswerTexts(this.first, this.second, 2)
            }
        }
        else if (levelType == GameMode.WHAT_IS_THE_CHORD.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 2)
            }
        }
    }

    private fun createThirdResponse(answer: HashMap<String, String>, gameMode: GameMode){
        this.thirdAnswerOption = AnswerState(answer[answerKey]!!, gameMode, answer[correctKey]!!)
    }

    private fun setThirdAnswerLabel(answer: HashMap<String, String>, levelType: String){
        if (levelType == GameMode.NOTE_BY_NOTE.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 3)
            }
        }
        else if (levelType == GameMode.INTERVALS.typeName) {
            with(getIntervalLabels(answer[answerKey]!!)) {
                setAnswerTexts(this.first, this.second, 3)
            }
        }
        else if (levelType == GameMode.WHAT_IS_THE_CHORD.typeName) {
            with(getNoteLabels(answer[answerKey]!!, levelType)) {
                setAnswerTexts(this.first, this.second, 3)
            }
        }
    }

    fun getIntervalLabels(answers: String): Pair<String, String> {
        // A string that Interval.parse cannot read yields null, and the !! turns it into a
        // NullPointerException. The pair returned is the interval's abbreviation string resource
        // and its diatonic string resource.
        val interval = Interval.parse(answers)!!
        val abbreviation = resources.getString(interval.abbreviation)
        val diatonic = resources.getString(interval.diatonic)
        return Pair(abbreviation, diatonic)
    }

    fun getNoteLabels(answers: String, levelType: String): Pair<String, String> {
        // The note-by-note game sends a guitar note, which is parsed with GuitarNote.fromString
        // and then reduced to its NoteName. Every other level type parses the string directly as a
        // NoteName. Either way, the pair is the note's symbol and its localized name resource.
        return if (levelType == GameMode.NOTE_BY_NOTE.typeName) {
            val note = GuitarNote.fromString(answers).note.toNoteName()
            Pair(note.symbol, resources.getString(note.noteName))
        } else {
            val note = NoteName.fromString(answers)
            Pair(note.symbol, resources.getString(note.noteName))
        }
    }

}
