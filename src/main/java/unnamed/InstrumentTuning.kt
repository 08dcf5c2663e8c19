/*
 * Lists tunings for guitars, basses, banjo, ukuleles, bowed strings, viola caipira, cavaquinho and
 * bandolim, each paired with a camelCase key string.
 */
package unnamed

/**
 * tuningName differs from the constant's name, so any lookup by key must compare against this
 * field rather than name(); every key shown here is distinct.
 */
enum class InstrumentTuning(val tuningName: String) {
    GUITAR_STANDARD("guitarStandard"),
    GUITAR_HALF_STEP_DOWN("guitarHalfStepDown"),
    GUITAR_FULL_STEP_DOWN("guitarFullStepDown"),
    GUITAR_DROP_D("guitarDropD"),
    GUITAR_DROP_C("guitarDropC"),
    GUITAR_DROP_B("guitarDropB"),
    GUITAR_DROP_A("guitarDropA"),
    GUITAR_OPEN_G("guitarOpenG"),
    GUITAR_OPEN_D("guitarOpenD"),
    GUITAR_OPEN_C("guitarOpenC"),
    GUITAR_OPEN_A("guitarOpenA"),
    GUITAR_OPEN_E("guitarOpenE"),
    GUITAR_C_TUNING("guitarCTuning"),
    GUITAR_CELTIC("guitarCeltic"),
    GUITAR_SEVEN_STRING_STANDARD("guitarSevenStringStandard"),
    GUITAR_SEVEN_STRING_WITH_C_BASS("guitarSevenStringWithCBass"),
    GUITAR_EIGHT_STRING_STANDARD("guitarEightStringStandard"),
    GUITAR_TWELVE_STRING_STANDARD("guitarTwelveStringStandard"),
    BANJO_STANDARD("banjoStandard"),
    BASS_DOUBLE_BASS("bassDoubleBass"),
    SIX_STRING_BASS("sixStringBass"),
    FIVE_STRING_BASS("fiveStringBass"),
    FOUR_STRING_BASS("fourStringBass"),
    /**
     * This key names soprano, concert and tenor together, while the constant says only concert.
     */
    UKULELE_CONCERT("ukuleleSopranoConcertTenor"),
    UKULELE_SOPRANINO("ukuleleSopranino"),
    /**
     * Keys spell baritono while the constants spell baritone, so matching must use the key text as
     * written.
     */
    UKULELE_BARITONE("ukuleleBaritono"),
    UKULELE_BARITONE_HIGH_D("ukuleleBaritonoHighD"),
    VIOLIN_STANDARD("violinStandard"),
    VIOLONCELLO_STANDARD("violoncelloStandard"),
    VIOLA_STANDARD("violaStandard"),
    VIOLA_CAIPIRA_CEBOLAO_EM_MI("violaCaipiraCebolaoEmMi"),
    VIOLA_CAIPIRA_CEBOLAO_EM_RE("violaCaipiraCebolaoEmRe"),
    VIOLA_CAIPIRA_RIO_ABAIXO("violaCaipiraRioAbaixo"),
    VIOLA_CAIPIRA_RIO_ACIMA("violaCaipiraRioAcima"),
    VIOLA_CAIPIRA_BOIADEIRA("violaCaipiraBoiadeira"),
    CAVAQUINHO_STANDARD("cavaquinhoStandard"),
    CAVAQUINHO_BANDOLIM("cavaquinhoBandolim"),
    CAVAQUINHO_PORTUGAL("cavaquinhoPortugal"),
    /**
     * This key drops the Standard suffix that the constant carries.
     */
    BANDOLIM_STANDARD("bandolim"),
}
