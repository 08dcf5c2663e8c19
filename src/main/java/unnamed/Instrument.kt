package unnamed

/** The instruments the tuner knows. */
enum class Instrument {
    GUITAR, BANJO, UKULELE, VIOLIN, VIOLA, VIOLONCELLO, ACOUSTIC_BASS, ELECTRIC_BASS,
    VIOLA_CAIPIRA, CAVAQUINHO, BANDOLIM
}
