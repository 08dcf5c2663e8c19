package unnamed

/**
 * The formats the Java recorder tries, best first: sample rate in Hz and buffer size in samples.
 * A frame of about 0.37 s holds the detector's 1/20 s lag twice over, and reads a bass's low E
 * (41.2 Hz) within the default accuracy.
 */
enum class SampleRateConfig(val sampleRate: Int, val bufferSize: Int) {
    RATE_44100(44100, 16384),
    RATE_22050(22050, 8192),
    RATE_16000(16000, 8192),
    RATE_8000(8000, 4096)
}
