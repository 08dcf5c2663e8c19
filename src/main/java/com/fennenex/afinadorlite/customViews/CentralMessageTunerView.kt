/*
 * Shows the tuner's central status: a message label, the selected string's frequency and a
 * coloured badge with the Hz offset from that string. Inflation picks a layout by device
 * performance level, looks up the child views, reads the theme text colour and caches colours,
 * badge drawables, font sizes and messages. Callers store the target frequency with
 * setStringSelected, build offset text with updateFrequencyText and pick a state with setTuneState
 * or setState. applyState turns that state into colours, message and badge, then redraws. OFF
 * slides the view out and sets wasHidden so a later state slides it back in; each applied state is
 * announced to accessibility services when they are on.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.fennenex.afinadorlite.R

import unnamed.DevicePerformance
import unnamed.TuneState
import unnamed.TunerState

internal class CentralMessageTunerView : LinearLayout {
    private var messageText: String = ""
    private var currentColor: Int = 0
    private var normalColor: Int = 0
    private var labelColor: Int = 0
    private var frequencyColor: Int = 0
    private var fontSize: Int = 0
    private var textColor: Int = 0
    /**
     * Shown as the offset in the TUNEFUL state, whatever difference was measured.
     */
    private val zeroHzText = "+0Hz"

    /**
     * Built by updateFrequencyText but only written to the badge at the next applyState; ACTIVATED
     * and UNACTIVATED clear it.
     */
    private var frequencyText: String = ""

    private var tunerState: TunerState? = null
    private var stateLabel: CustomFontTextView? = null
    private var frequencyLabel: CustomFontTextView? = null
    private var diffFrequencyLabel: CustomFontTextView? = null
    private var diffFrequencyShape: ViewGroup? = null
    private var alertIcon: ImageView? = null
    /**
     * Target frequency in Hz subtracted from each detected frequency; stays 0.0 until
     * setStringSelected runs outside UNACTIVATED.
     */
    private var stringFrequency: Double = 0.0
    private var frequencyDifference: Double = 0.0
    /**
     * Set when OFF slides the view out, so setState knows to slide it back in before showing the
     * next state.
     */
    private var wasHidden: Boolean = false

    private var normalFontSize: Int = 0
    private var alertFontSize: Int = 0

    private var alertColor: Int = 0
    private var alertTextColor: Int = 0
    private var loosenColor: Int = 0
    private var tightenColor: Int = 0
    private var tunefulColor: Int = 0
    /**
     * Reused holder for the theme attribute lookup; its resourceId is what resetColors turns into
     * normalColor.
     */
    private lateinit var typedValue: TypedValue

    private lateinit var colorShapeAlert: Drawable
    private lateinit var colorShapeLoosen: Drawable
    private lateinit var colorShapeTighten: Drawable
    private lateinit var colorShapeTuneful: Drawable

    private lateinit var messageTuneful: String
    private lateinit var messageActivated: String
    private lateinit var messageUnactivated: String
    private lateinit var messageAlert: String
    private lateinit var messageLoosen: String
    private lateinit var messageTighten: String

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    @Suppress("Unused")
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout(context)
    }

    private fun resolveColor(colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    @Suppress("DEPRECATION")
    private fun resolveShape(shapeId: Int): Drawable {
        // ContextCompat.getDrawable returns a nullable type, so the deprecated
        // Resources.getDrawable gives a non-null fallback.
        return ContextCompat.getDrawable(context, shapeId) ?: resources.getDrawable(shapeId)
    }

    /**
     * Order matters: child views must exist before the lookups, typedValue must be resolved before
     * resetColors reads its resourceId, and resources must be loaded before setState(UNACTIVATED)
     * applies messages and colours.
     */
    private fun inflateLayout(context: Context) {
        when {
            // Only the VERY_SLOW level gets the separate layout; any id below that a layout lacks
            // comes back null and the safe calls then skip that view.
            DevicePerformance.getLevel() != DevicePerformance.Level.VERY_SLOW -> View.inflate(context, R.layout.central_message_tuner_view, this)
            else                         -> View.inflate(context, R.layout.central_message_tuner_view_low_performance, this)
        }
        stateLabel = findViewById(R.id.tune_state_label)
        frequencyLabel = findViewById(R.id.tune_frequency_label)
        diffFrequencyLabel = findViewById(R.id.diff_frequency_label)
        diffFrequencyShape = findViewById(R.id.diff_frequency_shape)
        alertIcon = findViewById(R.id.alert_icon)

        typedValue = TypedValue()
        val theme = context.theme
        // With resolveRefs true, resourceId points at the colour resource rather than at the
        // attribute itself.
        theme.resolveAttribute(R.attr.tuning_up_text, typedValue, true)

        resetColors()
        loadResources()

        setState(TunerState.UNACTIVATED)
    }

    private fun resetColors() {
        messageText = ""
        // labelColor, frequencyColor and textColor all start from this theme colour; later only
        // applyState changes frequencyColor and textColor.
        normalColor = resolveColor(typedValue.resourceId)

        currentColor = normalColor
        labelColor = normalColor
        frequencyColor = normalColor
        textColor = normalColor
        fontSize = normalFontSize
    }

    private fun loadResources() {
        alertColor = resolveColor(TunerState.ALERT.color)
        alertTextColor = resolveColor(R.color.tuning_alert_text)
        loosenColor = resolveColor(TunerState.LOOSEN.color)
        tightenColor = resolveColor(TunerState.TIGHTEN.color)
        tunefulColor = resolveColor(TunerState.TUNEFUL.color)

        colorShapeAlert = resolveShape(TunerState.ALERT.shapeColor)
        colorShapeLoosen = resolveShape(TunerState.LOOSEN.shapeColor)
        colorShapeTighten = resolveShape(TunerState.TIGHTEN.shapeColor)
        colorShapeTuneful = resolveShape(TunerState.TUNEFUL.shapeColor)

        normalFontSize = resources.getDimensionPixelSize(R.dimen.normal_state_font_size)
        alertFontSize = resources.getDimensionPixelSize(R.dimen.alert_state_font_size)

        messageActivated = resources.getString(TunerState.ACTIVATED.messsage)
        messageUnactivated = resources.getString(TunerState.UNACTIVATED.messsage)
        messageAlert = resources.getString(TunerState.ALERT.messsage)
        messageLoosen = resources.getString(TunerState.LOOSEN.messsage)
        messageTighten = resources.getString(TunerState.TIGHTEN.messsage)
        messageTuneful = resources.getString(TunerState.TUNEFUL.messsage)
    }

    /**
     * Example: with stringFrequency 110.0, a detected 112.5 gives a difference of 2.5 and the
     * positive format string; 108.0 gives -2.0 and the plain format, which a zero difference
     * outside TUNEFUL also uses. The text is only stored here; applyState displays it.
     */
    fun updateFrequencyText(variation: Double, newState: TuneState) {
        frequencyDifference = variation - stringFrequency
        val diffHz = frequencyDifference

        frequencyText = when (newState) {
            TuneState.TUNEFUL -> zeroHzText
            else              -> when {
                diffHz > 0 -> String.format(resources.getString(R.string.positive_string_by_string_hz), diffHz)
                else       -> String.format(resources.getString(R.string.string_by_string_hz), diffHz)
            }
        }
    }

    /**
     * Shows the view at once, with no animation, and returns it to the UNACTIVATED message;
     * wasHidden is left as it is.
     */
    fun reset() {
        visibility = View.VISIBLE
        setState(TunerState.UNACTIVATED)
    }

    /**
     * Each state branch sets message, colours, badge drawable and font size; the shared steps
     * after the when push them to the labels and announce the message.
     */
    private fun applyState() {
        val theme = context.theme
        theme.resolveAttribute(R.attr.tuning_up_text, typedValue, true)
        var shape: Drawable? = null
        // Starts from the normal size so that only ALERT, which overrides it, uses the larger
        // alert size.
        fontSize = normalFontSize
        // Keeps the label's current text by default; ACTIVATED and UNACTIVATED blank it, while the
        // other states leave the frequency written by setStringSelected.
        var freqText: CharSequence? = frequencyLabel?.text

        when (tunerState) {
            TunerState.ACTIVATED   -> {
                alertIcon?.visibility = View.INVISIBLE
                textColor = normalColor
                messageText = messageActivated
                currentColor = normalColor
                freqText = ""
                frequencyText = ""
            }

            TunerState.UNACTIVATED -> {
                alertIcon?.visibility = View.INVISIBLE
                textColor = normalColor
                messageText = messageUnactivated
                currentColor = normalColor
                freqText = ""
                frequencyText = ""
            }

            TunerState.ALERT       -> {
                alertIcon?.visibility = View.VISIBLE
                messageText = messageAlert
                currentColor = alertTextColor
                // ALERT uses the alert text colour for both the message and the offset badge.
                textColor = currentColor; fontSize = alertFontSize; shape = colorShapeAlert; frequencyColor = alertTextColor
            }

            TunerState.LOOSEN      -> {
                alertIcon?.visibility = View.INVISIBLE
                messageText = messageLoosen
                currentColor = loosenColor
                textColor = loosenColor; shape = colorShapeLoosen; frequencyColor = normalColor
            }

            TunerState.TIGHTEN     -> {
                alertIcon?.visibility = View.INVISIBLE
                messageText = messageTighten
                currentColor = tightenColor
                textColor = tightenColor; shape = colorShapeTighten; frequencyColor = normalColor
            }

            TunerState.TUNEFUL     -> {
                alertIcon?.visibility = View.INVISIBLE
                messageText = messageTuneful
                currentColor = tunefulColor
                textColor = tunefulColor; shape = colorShapeTuneful; frequencyColor = normalColor
            }

            else                   -> {
            }
        }

        // The same fontSize is applied to the message and to the offset label below.
        stateLabel?.apply {
            text = messageText
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        }

        frequencyLabel?.apply {
            setTextColor(labelColor)
            if (freqText != null) {
                text = freqText
            }
        }

        // ACTIVATED and UNACTIVATED leave shape null, which removes the badge background.
        diffFrequencyShape?.background = shape

        diffFrequencyLabel?.apply {
            text = frequencyText
            setTextColor(frequencyColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize.toFloat())
        }

        // Applying a state makes the view visible even after animateOut, without playing the
        // slide-in animation.
        visibility = View.VISIBLE


        // Runs on every applied state, including a repeat of the same state, but only while
        // accessibility is enabled.
        val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (manager.isEnabled) {
            val e = AccessibilityEvent.obtain().apply {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                text.add(messageText)
            }
            manager.sendAccessibilityEvent(e)
        }
    }

    /**
     * view_up slides the view in and view_down slides it out.
     */
    private fun createAnimation(visible: Boolean): Animation {
        return if (visible) AnimationUtils.loadAnimation(context, R.anim.view_up) else AnimationUtils.loadAnimation(context, R.anim.view_down)
    }

    /**
     * Maps each TuneState to the TunerState of the same name; any other value leaves the view
     * unchanged.
     */
    fun setTuneState(newState: TuneState) {
        when (newState) {
            TuneState.LOOSEN    -> setState(TunerState.LOOSEN)
            TuneState.TIGHTEN   -> setState(TunerState.TIGHTEN)
            TuneState.TUNEFUL   -> setState(TunerState.TUNEFUL)
            TuneState.ALERT     -> setState(TunerState.ALERT)
            TuneState.ACTIVATED -> setState(TunerState.ACTIVATED)
            TuneState.UNACTIVATED -> setState(TunerState.UNACTIVATED)
            else                  -> {
            }
        }
    }

    /**
     * The animation starts before visibility changes; animateOut uses INVISIBLE rather than GONE,
     * so the view keeps its layout space.
     */
    fun animateIn() {
        startAnimation(createAnimation(true))
        visibility = View.VISIBLE
    }

    fun animateOut() {
        startAnimation(createAnimation(false))
        visibility = View.INVISIBLE
    }

    /**
     * Example: OFF sets wasHidden; a following TUNEFUL passes the check because the stored state
     * is OFF, slides in, clears the flag and then applies TUNEFUL.
     */
    fun setState(newTunerState: TunerState) {
        // Slide the view back in when leaving the hidden (OFF) state
        if (tunerState != TunerState.UNACTIVATED && newTunerState != TunerState.OFF && wasHidden) {
            animateIn()
            wasHidden = false
        }

        tunerState = newTunerState

        // OFF only animates out and records wasHidden; the labels keep their last content.
        when (newTunerState) {
            TunerState.OFF  -> {
                animateOut()
                wasHidden = true
            }

            else -> applyState()
        }
    }

    /**
     * Ignored while UNACTIVATED, so stringFrequency keeps its previous value and the label stays
     * empty until another state is set.
     */
    fun setStringSelected(stringFrequency: Double) {
        if (tunerState != TunerState.UNACTIVATED) {
            this.stringFrequency = stringFrequency
            frequencyLabel?.text = String.format(resources.getString(R.string.string_by_string_hz), stringFrequency)
        }
    }
}
