package unnamed

import com.fennenex.afinadorlite.AfinadorApp

/** Musical intervals up to two octaves, by their distance in semitones. */
enum class Interval(val distance: Int) {
    PerfectUnison(0), MinorSecond(1), MajorSecond(2), MinorThird(3), MajorThird(4), PerfectFourth(5),
    AugmentedFourth(6), PerfectFifth(7), MinorSixth(8), MajorSixth(9), MinorSeventh(10), MajorSeventh(11),
    PerfectOctave(12), MinorNinth(13), MajorNinth(14), MinorTenth(15), MajorTenth(16), PerfectEleventh(17),
    AugmentedEleventh(18), PerfectTwelfth(19), MinorThirteenth(20), MajorThirteenth(21), MinorFourteenth(22),
    MajorFourteenth(23), PerfectFifteenth(24);

    /** The short name's string ("P5") and the full name's string ("Perfect fifth"). */
    val abbreviation: Int get() = string("interval_short_$name")
    val diatonic: Int get() = string("interval_$name")

    private fun string(key: String) = AfinadorApp.appContext.resources.getIdentifier(key, "string", AfinadorApp.appContext.packageName)

    /** A note played for an interval, by its sound's name. */
    class Sound(val noteName: String)

    companion object {
        /** Takes the constant's name, e.g. "PerfectFifth"; anything else gives null. */
        fun parse(name: String): Interval? = values().firstOrNull { it.name == name }

        private val sounds = listOf("e2", "f2", "fsus2", "g2", "gsus2", "a2", "asus2", "b2", "c3", "csus3", "d3", "dsus3",
            "e3", "f3", "fsus3", "g3", "gsus3", "a3", "asus3", "b3", "c4", "csus4", "d4", "dsus4", "e4")

        /** Two notes this many semitones apart, from the lowest note there is a sound of (E2). */
        fun notesForDistance(distance: Int): Pair<Sound, Sound> = Pair(Sound(sounds[0]), Sound(sounds[distance]))
    }
}
