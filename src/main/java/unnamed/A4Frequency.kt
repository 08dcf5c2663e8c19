package unnamed

/** The reference pitch A4, in Hz. */
data class A4Frequency(val frequency: Float) {
    companion object {
        @JvmStatic
        fun defaultValue() = A4Frequency(440f)
    }
}
