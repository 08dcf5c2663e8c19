/*
 * Maps chord symbols to chords, each pairing a NoteName with an ordered list of audio sample
 * names. fromSymbol accepts the plain name and the '#', '♯' and "Sharp" spellings of a chord, and
 * returns ERROR for anything else instead of throwing. Playable chords list four to six samples,
 * while ERROR holds a single placeholder entry.
 */
package unnamed

/**
 * audioArray is a mutable ArrayList owned by a single enum constant, so any change made through
 * one caller is seen by every other caller for the rest of the process.
 */
enum class Chord(val note: NoteName, val audioArray: ArrayList<String>) {
    //Maj
    C(NoteName.C, arrayListOf("c3","e3","g3","c4","e4")),
    CSharp(NoteName.CSharp, arrayListOf("csus3","gsus3","csus4","f4","gsus4")),
    D(NoteName.D, arrayListOf("d3","a3","d4","fsus4")),
    DSharp(NoteName.DSharp, arrayListOf("dsus3","g3","asus3","dsus4","g4")),
    /**
     * Within each list the trailing digit of the names never decreases; for example, E runs from
     * e2 through b3 to e4.
     */
    E(NoteName.E, arrayListOf("e2","b2","e3","gsus3","b3","e4")),
    F(NoteName.F, arrayListOf("f2","c3","f3","a3","c4","f4")),
    FSharp(NoteName.FSharp, arrayListOf("fsus2","csus3","fsus3","asus3","csus4","fsus4")),
    G(NoteName.G, arrayListOf("g2","b2","d3","g3","d4","g4")),
    GSharp(NoteName.GSharp, arrayListOf("gsus2","c3","dsus3","gsus3","c4","gsus4")),
    A(NoteName.A, arrayListOf("a2","e3","a3","csus4","e4")),
    ASharp(NoteName.ASharp, arrayListOf("asus2","f3","asus3","d4","f4")),
    B(NoteName.B, arrayListOf("b2","fsus3","b3","dsus4","fsus4")),

    //Min
    Cm(NoteName.Cm, arrayListOf("c3","g3","c4","dsus4","g4")),
    /**
     * The minor group has no sharp roots, so a symbol such as "C#m" falls through fromSymbol to
     * ERROR.
     */
    Dm(NoteName.Dm, arrayListOf("d3","a3","d4","f4")),
    Em(NoteName.Em, arrayListOf("e2","b2","e3","g3","b3","e4")),
    Fm(NoteName.Fm, arrayListOf("f2","c3","f3","gsus3","c4","f4")),
    Gm(NoteName.Gm, arrayListOf("g2","d3","g3","asus3","d4","g4")),
    Am(NoteName.Am, arrayListOf("a2","e3","a3","c4","e4")),
    Bm(NoteName.Bm, arrayListOf("b2","fsus3","b3","d4","fsus4")),

    //Dom7
    C7(NoteName.C7, arrayListOf("c3","e3","asus3","c4")),
    D7(NoteName.D7, arrayListOf("d3","a3","c4","fsus4")),
    E7(NoteName.E7, arrayListOf("e2","b2","e3","gsus3","d4","e4")),
    F7(NoteName.F7, arrayListOf("f2","c3","dsus3","a3","c4","f4")),
    G7(NoteName.G7, arrayListOf("g2","d3","f3","b3","d4","g4")),
    A7(NoteName.A7, arrayListOf("a2","e3","g3","csus4","e4")),
    B7(NoteName.B7, arrayListOf("b2","dsus3","a3","b3","fsus4")),

    //Min7
    CSharpm7(NoteName.CSharpm7, arrayListOf("csus3","e3","b3","csus4")),
    DSharpm7(NoteName.DSharpm7, arrayListOf("dsus3","fsus3","csus4","dsus4")),
    FSharpm7(NoteName.FSharpm7, arrayListOf("fsus2","csus3","e3","a3","csus4","fsus4")),
    GSharpm7(NoteName.GSharpm7, arrayListOf("gsus2","dsus3","fsus3","b3","dsus4","gsus4")),
    ASharpm7(NoteName.ASharpm7, arrayListOf("asus2","f3","gsus3","csus4","f4")),

    /**
     * ERROR is the fallback from fromSymbol, and its list keeps one entry, so callers reading
     * audioArray never get an empty list.
     */
    ERROR(NoteName.ERROR, arrayListOf("error"));

    companion object {
        /**
         * Matching is exact and case-sensitive: "A#", "A♯" and "ASharp" all give ASharp, but "a#",
         * " A" or a flat such as "Bb" give ERROR. The parameter named index holds a symbol, not a
         * position.
         */
        fun fromSymbol(index: String): Chord = when (index) {
            "A" -> A
            "A#" -> ASharp
            "A#m7" -> ASharpm7
            "A7" -> A7
            "Am" -> Am
            "A♯" -> ASharp
            "A♯m7" -> ASharpm7
            "ASharp" -> ASharp
            "ASharpm7" -> ASharpm7
            "B" -> B
            "B7" -> B7
            "Bm" -> Bm
            "C" -> C
            "C#" -> CSharp
            "C#m7" -> CSharpm7
            "C7" -> C7
            "C♯" -> CSharp
            "C♯m7" -> CSharpm7
            "CSharp" -> CSharp
            "CSharpm7" -> CSharpm7
            "Cm" -> Cm
            "D" -> D
            "D#" -> DSharp
            "D#m7" -> DSharpm7
            "D7" -> D7
            "D♯" -> DSharp
            "D♯m7" -> DSharpm7
            "DSharp" -> DSharp
            "DSharpm7" -> DSharpm7
            "Dm" -> Dm
            "E" -> E
            "E7" -> E7
            "Em" -> Em
            "F" -> F
            "F7" -> F7
            "F#" -> FSharp
            "F#m7" -> FSharpm7
            "F♯" -> FSharp
            "F♯m7" -> FSharpm7
            "FSharp" -> FSharp
            "FSharpm7" -> FSharpm7
            "Fm" -> Fm
            "G" -> G
            "G7" -> G7
            "G#" -> GSharp
            "G#m7" -> GSharpm7
            "G♯" -> GSharp
            "G♯m7" -> GSharpm7
            "GSharp" -> GSharp
            "GSharpm7" -> GSharpm7
            "Gm" -> Gm

            else -> ERROR

        }

    }
}
