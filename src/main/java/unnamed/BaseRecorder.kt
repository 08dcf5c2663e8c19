package unnamed

/**
 * A microphone recorder: it is set up once with initAudioRecord, then started, paused, resumed and
 * stopped, and hands every buffer to its listener.
 */
abstract class BaseRecorder {
    @JvmField
    var listener: PitchListener? = null

    abstract fun initAudioRecord()
    abstract fun startRecord()
    abstract fun pauseRecord()
    abstract fun resumeRecord()
    abstract fun stopRecord()

    /** False when more than half the samples are exactly 0: the microphone delivers no signal. */
    fun hasValidData(data: ShortArray): Boolean = data.count { it.toInt() == 0 } <= data.size / 2

    companion object {
        /** The format the last recorder set up, in Hz and samples per buffer. */
        @Volatile
        var sampleRate = 0
            private set
        @Volatile
        var bufferSamples = 0
            private set

        fun setAudioParameters(sampleRate: Int, samples: Int) {
            this.sampleRate = sampleRate
            bufferSamples = samples
        }
    }
}
