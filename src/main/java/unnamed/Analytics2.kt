package unnamed

import com.fennenex.afinadorlite.Backend.AudioManagement.JNIAudioRecorder
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The tuner engine: it owns the recorder and the pitch detector, and hands every buffer's level
 * and pitch to the registered TunerListeners (on the recording thread). The native recorder is
 * used when its library loads, else the Java one. The noise filter and the tuning mode come from
 * the settings given to setPreferences.
 */
object Analytics2 : PitchListener {
    private val listeners = CopyOnWriteArrayList<TunerListener>()
    private var preferences: SettingsStore? = null
    private var recorder: BaseRecorder? = null
    @Volatile
    private var detector: PitchDetector? = null

    /** Pauses detection while a reference tone plays, so the tuner does not hear it. */
    val composerHost = ComposerHost()

    class ComposerHost {
        fun onNotePlaybackStart() = pause()
        fun onNotePlaybackEnd() = resume()
    }

    fun setPreferences(preferences: SettingsStore) {
        this.preferences = preferences
    }

    fun addListener(listener: TunerListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: TunerListener) {
        listeners.remove(listener)
    }

    /** Starts recording; does nothing while already started. */
    @Synchronized
    fun start() {
        if (recorder != null) return
        val newRecorder = if (JNIAudioRecorder.libraryLoadFailed) AudioRecorder() else JNIAudioRecorder()
        newRecorder.listener = this
        recorder = newRecorder
        newRecorder.initAudioRecord()
        if (BaseRecorder.sampleRate > 0) {
            detector = YinPitchDetector(BaseRecorder.bufferSamples, BaseRecorder.sampleRate)
        }
        newRecorder.startRecord()
    }

    @Synchronized
    fun stop() {
        recorder?.stopRecord()
        recorder = null
    }

    @Synchronized
    fun pause() {
        recorder?.pauseRecord()
    }

    @Synchronized
    fun resume() {
        recorder?.resumeRecord()
    }

    /** The instrument changed: the detector goes back to its default threshold. */
    fun reset() {
        detector?.resetThreshold()
    }

    /** The chromatic tab (false) detects with the default threshold. */
    fun setStringByString(stringByString: Boolean) {
        if (!stringByString) reset()
    }

    override fun onConfig(sampleRate: Int, minBufferSizeBytes: Int) {
        BaseRecorder.setAudioParameters(sampleRate, minBufferSizeBytes / 2)
        detector = YinPitchDetector(minBufferSizeBytes / 2, sampleRate)
    }

    override fun onBuffer(samples: ShortArray) {
        val pitchDetector = detector ?: return
        var loudest = 0
        for (sample in samples) loudest = maxOf(loudest, abs(sample.toInt()))
        val level = loudest / 32768.0
        for (listener in listeners) listener.onAudioBuffer(samples, level)
        // Frames under the noise filter's level carry no pitch.
        val threshold = preferences?.settingsPref?.level() ?: 0f
        val frequency = if (level < threshold) -1.0 else pitchDetector.detectPitch(samples)
        for (listener in listeners) listener.onFrequencyDetected(frequency)
    }

    override fun onError(e: Exception) {
        ErrorReporter.getInstance().report(e)
        for (listener in listeners) listener.onError(e)
    }
}
