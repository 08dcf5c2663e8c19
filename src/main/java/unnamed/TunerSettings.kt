/*
 * Saves the tuner type by enum name in SelectedInstrumentStore and maps it back on read.
 */
package unnamed

object TunerSettings {
    fun getTunerType(): TunerType {
        // The stored text is compared with the enum names, so "JAVA" gives JAVA, and any other
        // value gives DEFAULT.
        return when (SelectedInstrumentStore.getTuner()) {
            TunerType.JAVA.toString() -> TunerType.JAVA
            TunerType.C.toString() -> TunerType.C
            else -> TunerType.DEFAULT
        }
    }

    fun setTunerType(tunerType: TunerType) {
        SelectedInstrumentStore.setTuner(tunerType.toString())
    }

    enum class TunerType {
        DEFAULT,
        JAVA,
        C
    }
}
