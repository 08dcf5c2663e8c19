package unnamed

/** Musical intervals up to two octaves, by their distance in semitones. */
enum class Interval(val distance: Int) {
    PerfectUnison(0), MinorSecond(1), MajorSecond(2), MinorThird(3), MajorThird(4), PerfectFourth(5),
    AugmentedFourth(6), PerfectFifth(7), MinorSixth(8), MajorSixth(9), MinorSeventh(10), MajorSeventh(11),
    PerfectOctave(12), MinorNinth(13), MajorNinth(14), MinorTenth(15), MajorTenth(16), PerfectEleventh(17),
    AugmentedEleventh(18), PerfectTwelfth(19), MinorThirteenth(20), MajorThirteenth(21), MinorFourteenth(22),
    MajorFourteenth(23), PerfectFifteenth(24);

    companion object {
        /** Takes the constant's name, e.g. "PerfectFifth"; anything else gives null. */
        fun parse(name: String): Interval? = values().firstOrNull { it.name == name }
    }
}
