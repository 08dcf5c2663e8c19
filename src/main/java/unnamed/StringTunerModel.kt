package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.StringTunerView
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * The string pictures the animated string views share: the still string (selected or not) and,
 * rendered once on a worker thread, the frames of a plucked string for each tuning state: it is
 * pulled aside over the first [getVibrationStart] frames, vibrates for [getVibrationLength] and
 * then settles. Frames are FRAME_HEIGHT px high; views scale them by [getVerticalScale].
 */
object StringTunerModel {
    private const val FRAME_COUNT = 60
    private const val VIBRATION_START = 10
    private const val VIBRATION_LENGTH = 40
    private const val TUNEFUL_LENGTH = 20
    private const val FRAME_HEIGHT = 100
    private const val SWINGS = 8

    private var width = 1
    private var stringColor = Color.GRAY
    private var activated: Bitmap? = null
    private var unactivated: Bitmap? = null
    private val frames = HashMap<TuneState, Array<Bitmap>>()
    private var waves: Array<Bitmap> = emptyArray()
    @Volatile private var loaded = false
    @Volatile private var worker: Thread? = null

    @JvmStatic
    fun getInstance(): StringTunerModel = this

    /** Draws the still strings for the views' current width. */
    @Synchronized
    fun initialize(context: Context) {
        width = max(3, StringTunerView.viewWidth)
        stringColor = ResourceColors.getColor(context, R.color.tuning_base_gray)
        activated = stringFrame(Color.WHITE, 0f, 0f)
        unactivated = stringFrame(stringColor, 0f, 0f)
    }

    /** Renders the animation frames on a worker thread, once; [isLoaded] tells when they are there. */
    fun prepare(context: Context) {
        if (loaded || worker != null) return
        val colors = mapOf(
            TuneState.ALERT to ResourceColors.getColor(context, R.color.tuning_alert),
            TuneState.TIGHTEN to ResourceColors.getColor(context, R.color.tuning_tighten),
            TuneState.LOOSEN to ResourceColors.getColor(context, R.color.tuning_loosen),
            TuneState.TUNEFUL to ResourceColors.getColor(context, R.color.tuning_tuneful),
            TuneState.UNACTIVE_VIBRATION to stringColor
        )
        val thread = Thread {
            val rendered = HashMap<TuneState, Array<Bitmap>>()
            for ((state, color) in colors) {
                rendered[state] = Array(FRAME_COUNT) { i ->
                    if (Thread.interrupted()) return@Thread
                    stringFrame(color, amplitude(i), phase(i))
                }
            }
            val waveWidth = max(2, width / 6)
            val renderedWaves = Array(VIBRATION_LENGTH) { i -> waveFrame(waveWidth, phase(i + VIBRATION_START)) }
            synchronized(this) {
                frames.putAll(rendered)
                waves = renderedWaves
                loaded = true
                worker = null
            }
        }
        worker = thread
        thread.start()
    }

    /** Stops rendering frames; what was not finished is rendered again by the next prepare. */
    fun stop() {
        worker?.interrupt()
        worker = null
    }

    fun isLoaded() = loaded

    fun getFrameCount() = FRAME_COUNT
    fun getVibrationStart() = VIBRATION_START
    fun getVibrationLength() = VIBRATION_LENGTH
    fun getTunefulLength() = TUNEFUL_LENGTH
    fun getVerticalScale(): Float = if (StringTunerView.viewHeight > 0) StringTunerView.viewHeight / FRAME_HEIGHT.toFloat() else 1f

    fun getWaveBitmap(i: Int): Bitmap = waves[i]
    fun getAlertFrame(i: Int): Bitmap = frames.getValue(TuneState.ALERT)[i]
    fun getTightenFrame(i: Int): Bitmap = frames.getValue(TuneState.TIGHTEN)[i]
    fun getLoosenFrame(i: Int): Bitmap = frames.getValue(TuneState.LOOSEN)[i]
    fun getTunefulFrame(i: Int): Bitmap = frames.getValue(TuneState.TUNEFUL)[i]
    fun getUnactiveVibrationFrame(i: Int): Bitmap = frames.getValue(TuneState.UNACTIVE_VIBRATION)[i]

    /** Pixels per frame the side waves move away from the string: fastest far off, slowest flat. */
    fun getAlertStep(): Float = width / 3f / VIBRATION_LENGTH
    fun getTightenStep(): Float = width / 4f / VIBRATION_LENGTH
    fun getLoosenStep(): Float = width / 5f / VIBRATION_LENGTH

    fun getActivatedBitmap(): Bitmap = activated!!
    fun getUnactivatedBitmap(): Bitmap = unactivated!!

    /** Pulled aside up to the start of the vibration, full swing then, dying away after it. */
    private fun amplitude(i: Int): Float {
        val full = width / 2f - 1
        return when {
            i < VIBRATION_START -> full * i / VIBRATION_START
            i < VIBRATION_START + VIBRATION_LENGTH -> full * (1f - 0.5f * (i - VIBRATION_START) / VIBRATION_LENGTH)
            else -> full * 0.5f * (FRAME_COUNT - i) / (FRAME_COUNT - VIBRATION_START - VIBRATION_LENGTH)
        }
    }

    private fun phase(i: Int): Float =
        if (i < VIBRATION_START) 1f else cos(2 * PI * (i - VIBRATION_START) / SWINGS).toFloat()

    /** The string from top to bottom, bowed sideways by amplitude × phase at its middle. */
    private fun stringFrame(color: Int, amplitude: Float, phase: Float): Bitmap =
        curve(width, color, max(2f, width / 8f), amplitude * phase)

    private fun waveFrame(waveWidth: Int, phase: Float): Bitmap =
        curve(waveWidth, Color.WHITE, 1f, (waveWidth / 2f - 1) * phase)

    private fun curve(bitmapWidth: Int, color: Int, stroke: Float, bow: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(bitmapWidth, FRAME_HEIGHT, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            style = Paint.Style.STROKE
            strokeWidth = stroke
        }
        val path = Path()
        val middle = bitmapWidth / 2f
        for (y in 0..FRAME_HEIGHT step 4) {
            val x = middle + bow * sin(PI * y / FRAME_HEIGHT).toFloat()
            if (y == 0) path.moveTo(x, 0f) else path.lineTo(x, y.toFloat())
        }
        Canvas(bitmap).drawPath(path, paint)
        return bitmap
    }
}
