/*
 * Builds the fixed catalogue of tuning presets, with one InstrumentGroup per Instrument value.
 * Each group pairs the instrument with a display-name string resource and an ordered list of
 * tunings taken from that instrument's tuning factories. Callers look up one group through
 * presetFor or take the whole catalogue from all. No state is kept, and every call constructs new
 * InstrumentGroup objects instead of caching them.
 */
package unnamed

import com.fennenex.afinadorlite.R

internal object InstrumentPresets {
    /**
     * The when has no else branch, so as an expression over the enum it must cover every
     * Instrument constant, and adding a constant without a branch here stops compilation. BANDOLIM
     * resolves to mandolin(), which is named by R.string.mandolin.
     */
    fun presetFor(type: Instrument): InstrumentGroup = when (type) {
        Instrument.GUITAR -> guitar()
        Instrument.BANJO -> banjo()
        Instrument.UKULELE -> ukulele()
        Instrument.VIOLIN -> violin()
        Instrument.VIOLA -> viola()
        Instrument.VIOLONCELLO -> violoncello()
        Instrument.ACOUSTIC_BASS -> acousticBass()
        Instrument.ELECTRIC_BASS -> electricBass()
        Instrument.VIOLA_CAIPIRA -> violaCaipira()
        Instrument.CAVAQUINHO -> cavaquinho()
        Instrument.BANDOLIM -> mandolin()
    }

    /**
     * Guitar has the most options, seventeen, ranging from standard through drop and open tunings
     * to extended-range and baritone variants, and they keep this list order.
     */
    fun guitar(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.GUITAR,
        nameResId = R.string.guitar,
        options = listOf(
            GuitarTunings.standardTuning(),
            GuitarTunings.dropDTuning(),
            GuitarTunings.dropCTuning(),
            GuitarTunings.openGTuning(),
            GuitarTunings.openDTuning(),
            GuitarTunings.dadgadTuning(),
            GuitarTunings.halfStepDownTuning(),
            GuitarTunings.fullStepDownTuning(),
            GuitarTunings.sevenStringTuning(),
            GuitarTunings.eightStringTuning(),
            GuitarTunings.openETuning(),
            GuitarTunings.openATuning(),
            GuitarTunings.openCTuning(),
            GuitarTunings.twelveStringTuning(),
            GuitarTunings.baritoneTuning(),
            GuitarTunings.dropXTuning(),
            GuitarTunings.sevenStringBaritoneTuning()
        )
    )

    /**
     * Banjo offers one standard tuning, as do violin, viola, violoncello, acoustic bass and
     * mandolin, so each of these option lists has a single entry.
     */
    fun banjo(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.BANJO,
        nameResId = R.string.banjo,
        options = listOf(BanjoTunings.standardTuning())
    )

    fun ukulele(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.UKULELE,
        nameResId = R.string.ukulele,
        options = listOf(
            UkuleleTunings.standardTuning(),
            UkuleleTunings.baritoneTuning(),
            UkuleleTunings.tenorTuning(),
            UkuleleTunings.sopranoTuning()
        )
    )

    fun violin(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.VIOLIN,
        nameResId = R.string.violin,
        options = listOf(ViolinTunings.standardTuning())
    )

    fun viola(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.VIOLA,
        nameResId = R.string.viola,
        options = listOf(ViolaTunings.standardTuning())
    )

    fun violoncello(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.VIOLONCELLO,
        nameResId = R.string.violoncello,
        options = listOf(VioloncelloTunings.standardTuning())
    )

    fun acousticBass(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.ACOUSTIC_BASS,
        nameResId = R.string.acoustic_bass,
        options = listOf(AcousticBassTunings.standardTuning())
    )

    /**
     * Electric bass options differ by string count (four, five and six) instead of by tuning name,
     * and they come from BassTunings create methods.
     */
    fun electricBass(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.ELECTRIC_BASS,
        nameResId = R.string.electric_bass,
        options = listOf(
            BassTunings.createFourStringBass(),
            BassTunings.createFiveStringBass(),
            BassTunings.createSixStringBass()
        )
    )

    fun violaCaipira(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.VIOLA_CAIPIRA,
        nameResId = R.string.viola_caipira,
        options = listOf(
            ViolaCaipiraTunings.standardTuning(),
            ViolaCaipiraTunings.secondTuning(),
            ViolaCaipiraTunings.thirdTuning(),
            ViolaCaipiraTunings.fourthTuning(),
            ViolaCaipiraTunings.fifthTuning()
        )
    )

    /**
     * This bandolim tuning comes from CavaquinhoTunings and belongs to the cavaquinho group,
     * separate from the BANDOLIM instrument's own group.
     */
    fun cavaquinho(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.CAVAQUINHO,
        nameResId = R.string.cavaquinho,
        options = listOf(
            CavaquinhoTunings.standardTuning(),
            CavaquinhoTunings.bandolimTuning(),
            CavaquinhoTunings.portugalTuning()
        )
    )

    fun mandolin(): InstrumentGroup = InstrumentGroup(
        instrument = Instrument.BANDOLIM,
        nameResId = R.string.mandolin,
        options = listOf(MandolinTunings.standardTuning())
    )

    /**
     * Lists the same eleven groups in the same order as the presetFor branches. The compiler
     * checks presetFor for a missing instrument but not this list, so the two must be kept in step
     * by hand.
     */
    fun all(): List<InstrumentGroup> = listOf(
        guitar(),
        banjo(),
        ukulele(),
        violin(),
        viola(),
        violoncello(),
        acousticBass(),
        electricBass(),
        violaCaipira(),
        cavaquinho(),
        mandolin()
    )
}
