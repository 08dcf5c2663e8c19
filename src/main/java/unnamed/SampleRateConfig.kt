package unnamed

/**
 * The formats the Java recorder tries, best first: sample rate in Hz and buffer size in samples.
 */
enum class SampleRateConfig(val sampleRate: Int, val bufferSize: Int) {
    RATE_44100(44100, 4096),
    RATE_22050(22050, 2048),
    RATE_16000(16000, 2048),
    RATE_8000(8000, 1024)
}
