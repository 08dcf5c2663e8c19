package unnamed

object PitchStabilizer {
    private const val HISTORY_SIZE = 5
    private const val accuracyThreshold = 70 // 70% de precisão

    // Configurable values
    var lowerRatio = 1.95
    var upperRatio = 2.05
    var maxPending = 3

    private var pitchHistory = DoubleArray(HISTORY_SIZE)
    private var historyIndex = 0
    private var historyCount = 0

    private val pendingPitches = mutableListOf<Double>()

    fun isStablePitch(pitch: Double, activeFrequency: Double): Boolean {
        // Check if pitch is close to one octave above the active frequency
        return if (pitch > activeFrequency * lowerRatio && pitch < activeFrequency * upperRatio) {
            if (pendingPitches.size < maxPending) {
                pendingPitches.add(pitch)
                return false // Requires further samples for stabilization
            }
            // If pending pitches reach the limit, proceed to stabilize
            processDynamicStabilization(pitch)
        } else {
            // Clear pending pitches if outside bounds
            if (pitch < activeFrequency * lowerRatio || pitch > activeFrequency * upperRatio) {
                pendingPitches.clear()
            }
            processDynamicStabilization(pitch)
        }
    }

    private fun processDynamicStabilization(pitch: Double): Boolean {
        // Store pitch in history
        pitchHistory[historyIndex] = pitch
        historyIndex = (historyIndex + 1) % pitchHistory.size
        if (historyCount < pitchHistory.size) {
            historyCount++
        }

        // Check stability
        val avgPitch = pitchHistory.sum() / historyCount
        val precision = minOf(pitch, avgPitch) * 100 / maxOf(pitch, avgPitch)
        return precision >= accuracyThreshold
    }

    fun reset() {
        pitchHistory = DoubleArray(HISTORY_SIZE)
        pendingPitches.clear()
        historyIndex = 0
        historyCount = 0
    }
}
