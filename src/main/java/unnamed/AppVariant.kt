/*
 * Fixed set of app variants, each pairing a drawable resource id with a display name; CCID and
 * OUVIR_MUSICA share the same icon.
 */
package unnamed

enum class AppVariant(val icon: Int, val appName: String) {
    CIFRA(R.drawable.ic_chords, "Chord Hub"),
    CIFRA_ACADEMY(R.drawable.ic_chords_academy, "Chord Hub School"),
    CCID(R.drawable.ic_account, "Chord Hub Account"),
    GENERAL(R.drawable.ic_general, "Geral"),
    LETRAS(R.drawable.ic_lyrics, "Lyric Hub"),
    LETRAS_ACADEMY(R.drawable.ic_lyrics_academy, "Lyric Hub School"),
    OUVIR_MUSICA(R.drawable.ic_account, "Tune Stream"),
    PALCO(R.drawable.ic_stage, "Song Arena")
}
