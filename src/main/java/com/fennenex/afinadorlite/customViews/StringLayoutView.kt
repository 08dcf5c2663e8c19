/*
 * Shows one tuner string as a droplet with a note and harmonic label, and a StringTunerView beside
 * it. The constructors inflate the layout and build four 200 ms animator sets. startActivation
 * fades the front droplet in and animates the text colours, and startDeactivation runs the
 * reverse. updateActive swaps the resting droplet style, but while the animating flag is set it
 * only acts in the awaitingRelease case. When the second off set ends or is cancelled, the flag is
 * cleared and the stored active state is applied again, unless stopRequested is set. An auto-off
 * timer switches the tuner off 1760 ms after it is started or restarted.
 */
package com.fennenex.afinadorlite.customViews

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fennenex.afinadorlite.R
import unnamed.DevicePerformance
import unnamed.PitchStabilizer
import unnamed.PitchedNote
import unnamed.ResourceColors
import unnamed.TuneState

class StringLayoutView : RelativeLayout {

    /**
     * Built in each constructor before initViews. Its onFinish calls setTunerActive(false) once
     * the AUTO_OFF_MS window passes without cancelAutoOff, startDeactivation or setTunerActive
     * cancelling it.
     */
    private val autoOffTimer: CountDownTimer
    lateinit private var activateListener: OnStringActivateListener
    /**
     * Set by startActivation and cleared only by reset or the second off set's listener. While it
     * is true, updateActive ignores new states unless awaitingRelease is set.
     */
    private var animating = false
    lateinit private var dropletBack: ImageView
    lateinit private var dropletFront: ImageView
    /**
     * When true, the second off set's end or cancel callback does nothing, so the animating flag
     * stays set until reset() runs.
     */
    private var stopRequested = false
    private var awaitingRelease = false

    val isActive: Boolean
        get() = active

    private var active = false

    lateinit private var noteText: CustomFontTextView
    lateinit private var harmonicText: CustomFontTextView
    private var noteLabel: CustomFontTextView? = null

    /**
     * The setter forwards the index to tunerView. This works only after initViews has assigned
     * tunerView, which each constructor does.
     */
    var stringId = 0
        set(stringId) {
            field = stringId
            tunerView!!.setStringId(stringId)
        }

    lateinit private var onAnimatorSet: AnimatorSet
    lateinit private var offAnimatorSet: AnimatorSet
    lateinit private var secondOnAnimatorSet: AnimatorSet
    lateinit private var secondOffAnimatorSet: AnimatorSet

    lateinit var noteColorOnAnimator: ObjectAnimator
    lateinit var noteColorOffAnimator: ObjectAnimator
    lateinit var harmonicColorOnAnimator: ObjectAnimator
    lateinit var harmonicColorOffAnimator: ObjectAnimator

    lateinit var tunerView: StringTunerView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        autoOffTimer = object : CountDownTimer(AUTO_OFF_MS.toLong(), AUTO_OFF_MS.toLong()) {
            override fun onFinish() {
                setTunerActive(false)
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        autoOffTimer = object : CountDownTimer(AUTO_OFF_MS.toLong(), AUTO_OFF_MS.toLong()) {
            override fun onFinish() {
                setTunerActive(false)
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        initViews(context)
    }

    fun addTunerListener(tunerListener: StringTunerView.StringTunerListener) {
        tunerView!!.addListener(tunerListener)
    }

    fun showTunerState(tunerState: TuneState) {
        // The state is passed through with a fixed 2400f second argument to showNote.
        tunerView!!.showNote(tunerState, 2400f)
    }

    fun cancelAutoOff() {
        autoOffTimer.cancel()
    }

    private fun applyDropletStyle(context: Context, dropletTheme: Int, dropletNoteColorTheme: Int) {
        setDropletImage(dropletTheme, context)
        setNoteTextColor(dropletNoteColorTheme, context)
        dropletFront.setAlpha(0f)
    }

    /**
     * Re-targets the four colour animators on every call. The on animators run from the
     * dropletText_on colour to the colour resource colorOnView, and the off animators run the
     * other way. If dropletTheme does not resolve, no animation starts, yet the animating flag and
     * the timer stay set.
     */
    fun startActivation(dropletTheme: Int, colorOnView: Int, context: Context) {
        animating = true
        autoOffTimer.start()

        val typedValueNoteColor = TypedValue()
        context.getTheme().resolveAttribute(R.attr.dropletText_on, typedValueNoteColor, true)

        val colorNoteOn = ResourceColors.getColor(context, typedValueNoteColor.resourceId)
        val colorNoteOff = ResourceColors.getColor(context, colorOnView)

        noteColorOnAnimator.setIntValues(colorNoteOn, colorNoteOff)
        noteColorOffAnimator.setIntValues(colorNoteOff, colorNoteOn)
        harmonicColorOnAnimator.setIntValues(colorNoteOn, colorNoteOff)
        harmonicColorOffAnimator.setIntValues(colorNoteOff, colorNoteOn)

        val typedDropletValue = TypedValue()
        // The front droplet receives the resolved image before fading in. The note set and the
        // harmonic set then start together and animate the same front droplet's alpha.
        if (context.getTheme().resolveAttribute(dropletTheme, typedDropletValue, true)) {
            dropletFront.setImageResource(typedDropletValue.resourceId)
            onAnimatorSet.start()
            secondOnAnimatorSet.start()
        }
    }

    /**
     * Only the second off set has the listener that clears the animating flag. If stopRequested is
     * true, that listener leaves the flag set.
     */
    fun startDeactivation(stopRequested: Boolean) {
        this.stopRequested = stopRequested
        autoOffTimer.cancel()
        offAnimatorSet.start()
        secondOffAnimatorSet.start()
    }

    /**
     * Cancels any pending auto-off so a timer already running cannot switch the tuner off again
     * afterwards.
     */
    fun setTunerActive(active: Boolean) {
        autoOffTimer.cancel()
        tunerView!!.setActive(active)
    }

    private fun initViews(context: Context) {
        // Devices rated VERY_SLOW get a separate low-performance layout. Both layouts must contain
        // the droplet, text and tuner ids looked up below.
        if (DevicePerformance.getLevel() != DevicePerformance.Level.VERY_SLOW) {
            // Inflated without attaching and then added, so the inflated root becomes this
            // layout's only child.
            addView(LayoutInflater.from(context).inflate(R.layout.string_layout_view, this, false))
        } else {
            addView(LayoutInflater.from(context).inflate(R.layout.string_layout_view_low_performance, this, false))
        }

        dropletBack = findViewById(R.id.droplet_back) as ImageView
        dropletFront = findViewById(R.id.droplet_front) as ImageView
        setDropletImage(R.attr.gota_off, context)
        tunerView = (findViewById(R.id.stringTunerView) as StringTunerView)
        noteText = (findViewById(R.id.dropletNoteText) as CustomFontTextView)
        harmonicText = (findViewById(R.id.dropletHarmonicText) as CustomFontTextView)
        setNoteTextColor(R.attr.dropletText_off, context)

        // Both lookups resolve the same dropletText_on attribute. The note and harmonic animators
        // therefore start from the same colour until startActivation re-targets them.
        val noteOn = TypedValue()
        context.theme.resolveAttribute(R.attr.dropletText_on, noteOn, true)
        val harmonicOn = TypedValue()
        context.theme.resolveAttribute(R.attr.dropletText_on, harmonicOn, true)

        noteColorOnAnimator = ObjectAnimator.ofInt(noteText,
                "textColor",
                ResourceColors.getColor(context, noteOn.resourceId),
                ResourceColors.getColor(context, R.color.tuning_tuneful))
        harmonicColorOnAnimator = ObjectAnimator.ofInt(harmonicText,
                "textColor",
                ResourceColors.getColor(context, harmonicOn.resourceId),
                ResourceColors.getColor(context, R.color.tuning_tuneful))
        noteColorOffAnimator = ObjectAnimator.ofInt(noteText,
                "textColor",
                ResourceColors.getColor(context, R.color.tuning_tuneful),
                ResourceColors.getColor(context, noteOn.resourceId))
        harmonicColorOffAnimator = ObjectAnimator.ofInt(harmonicText,
                "textColor",
                ResourceColors.getColor(context, R.color.tuning_tuneful),
                ResourceColors.getColor(context, harmonicOn.resourceId))

        // An ArgbEvaluator blends each colour channel separately. Plain int interpolation of
        // packed colours would pass through unrelated colours.
        noteColorOnAnimator.setEvaluator(ArgbEvaluator())
        harmonicColorOnAnimator.setEvaluator(ArgbEvaluator())
        noteColorOffAnimator.setEvaluator(ArgbEvaluator())
        harmonicColorOffAnimator.setEvaluator(ArgbEvaluator())

        onAnimatorSet = AnimatorSet()
        onAnimatorSet.interpolator = LinearInterpolator()
        onAnimatorSet.setDuration(200)

        secondOnAnimatorSet = AnimatorSet()
        secondOnAnimatorSet.interpolator = LinearInterpolator()
        secondOnAnimatorSet.setDuration(200)

        offAnimatorSet = AnimatorSet()
        offAnimatorSet.interpolator = LinearInterpolator()
        offAnimatorSet.setDuration(200)

        secondOffAnimatorSet = AnimatorSet()
        secondOffAnimatorSet.interpolator = LinearInterpolator()
        secondOffAnimatorSet.setDuration(200)

        val alphaOnAnimator = ObjectAnimator.ofFloat(dropletFront, "alpha", 0.0f, 1.0f)
        val alphaOffAnimator = ObjectAnimator.ofFloat(dropletFront, "alpha", 1.0f, 0.0f)

        val secondAlphaOnAnimator = ObjectAnimator.ofFloat(dropletFront, "alpha", 0.0f, 1.0f)
        val secondAlphaOffAnimator = ObjectAnimator.ofFloat(dropletFront, "alpha", 1.0f, 0.0f)

        // Each set pairs a colour animator with an alpha animator on dropletFront. Starting an on
        // set together with its second set changes both texts while the droplet fades.
        onAnimatorSet.play(noteColorOnAnimator).with(alphaOnAnimator)
        offAnimatorSet.play(noteColorOffAnimator).with(alphaOffAnimator)
        secondOnAnimatorSet.play(harmonicColorOnAnimator).with(secondAlphaOnAnimator)
        secondOffAnimatorSet.play(harmonicColorOffAnimator).with(secondAlphaOffAnimator)
        // When the off animation is over, re-apply the current active state
        secondOffAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
                if (!stopRequested) {
                    animating = false
                    stopRequested = false
                    updateActive(isActive, context)
                    awaitingRelease = false
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!stopRequested) {
                    animating = false
                    stopRequested = false
                    updateActive(isActive, context)
                    awaitingRelease = false
                }
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    fun removeTunerListener(tunerListener: StringTunerView.StringTunerListener) {
        tunerView!!.removeListener(tunerListener)
    }

    /**
     * Clears every flag before calling updateActive(false). Because the animating flag is already
     * false, the off droplet and text style are applied and the highlight is removed.
     */
    fun reset() {
        animating = false
        active = false
        awaitingRelease = false
        stopRequested = false
        dropletFront.setAlpha(0f)
        updateActive(false, context)
        tunerView!!.reset()
    }

    /**
     * Cancelling first gives a fresh full 1760 ms window instead of keeping the time left on a
     * running timer.
     */
    fun restartAutoOff() {
        autoOffTimer.cancel()
        autoOffTimer.start()
    }

    /**
     * When the view is idle, switching from inactive to active applies the on style and resets
     * PitchStabilizer. Any inactive request applies the off style, and an active-to-active call
     * only refreshes the highlight. In every path the requested state is stored at the end.
     */
    fun updateActive(newActiveStatus: Boolean, context: Context) {
        if (!animating) {
            if (newActiveStatus && !isActive) {
                applyDropletStyle(context, R.attr.gota_on, R.attr.dropletText_on)
                PitchStabilizer.reset()
            } else if (!newActiveStatus) {
                applyDropletStyle(context, R.attr.gota_off, R.attr.dropletText_off)
            }
            tunerView!!.setHighlighted(newActiveStatus)
        } else if (newActiveStatus && awaitingRelease) {
            this.reset()
            applyDropletStyle(context, R.attr.gota_on, R.attr.dropletText_on)
            tunerView!!.setHighlighted(true)
        }
        active = newActiveStatus
    }

    fun setDropletImage(theme: Int, context: Context) {
        val typedValue = TypedValue()
        // If the attribute does not resolve in the current theme, the back droplet keeps its
        // current image.
        if (context.theme.resolveAttribute(theme, typedValue, true)) {
            dropletBack.setImageResource(typedValue.resourceId)
        }
    }

    fun setInterface(strActivateInterface: OnStringActivateListener) {
        activateListener = strActivateInterface
        // Each click reports this string's index and its active state at the moment of the click,
        // with ringing always false.
        setOnClickListener { activateListener.onActivate(stringId, isActive, false) }
    }

    fun setNote(note: PitchedNote) {
        val nota = note.tone()
        val harmonic = note.harmonic()
        noteText.text = nota.symbol
        harmonicText.setText(harmonic.toString())
        // The description is built from the one-based index, then the string_index resource, then
        // the note's name resource. For stringId 0, it starts with "1".
        contentDescription = (stringId + 1).toString() + resources.getString(R.string.string_index) + resources.getString(nota.noteName)
    }

    fun setNoteLabel(label: CustomFontTextView) {
        noteLabel = label
    }

    fun setStringCanvasHeight(height: Int) {
        tunerView!!.setHeight(height)
    }

    fun setStringCanvasWidth(width: Int) {
        tunerView!!.setWidth(width)
    }

    /**
     * The note and harmonic texts always get the same resolved colour. An unresolved attribute
     * leaves both unchanged.
     */
    fun setNoteTextColor(theme: Int, context: Context) {
        val typedValue = TypedValue()
        if (context.theme.resolveAttribute(theme, typedValue, true)) {
            noteText.setTextColor(ResourceColors.getColor(context, typedValue.resourceId))
            harmonicText.setTextColor(ResourceColors.getColor(context, typedValue.resourceId))
        }
    }

    fun setNoteLabelColor(theme: Int, context: Context) {
        val typedValue = TypedValue()
        // Nothing happens until setNoteLabel has supplied a label.
        if (noteLabel != null && context.theme.resolveAttribute(theme, typedValue, true)) {
            noteLabel!!.setTextColor(ResourceColors.getColor(context, typedValue.resourceId))
        }
    }

    companion object {
        /**
         * Used as both the countdown length and the tick interval of autoOffTimer.
         */
        private const val AUTO_OFF_MS = 1760
    }

    /**
     * Receives the string index, whether the string was active when clicked, and a ringing flag.
     */
    interface OnStringActivateListener {
        fun onActivate(string: Int, active: Boolean, ringing: Boolean)
    }
}
