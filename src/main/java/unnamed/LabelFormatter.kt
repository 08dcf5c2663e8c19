package unnamed

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.fennenex.afinadorlite.R

/**
 * Labels of the game's items and of level keys such as "e2_a2_d3": first the written form
 * ("E, A & D"), second the spoken names.
 */
object LabelFormatter {
    fun fromHtml(text: String): Spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun noteLabel(context: Context, key: String) = label(context, key) {
        val note = if (Regex("[a-g](sus)?\\d").matches(it)) GuitarNote.fromString(it).note.toNoteName() else NoteName.fromString(it)
        Pair(note.symbol, context.getString(note.noteName))
    }

    fun intervalLabel(context: Context, key: String) = label(context, key) {
        Interval.parse(it)?.let { interval -> Pair(context.getString(interval.abbreviation), context.getString(interval.diatonic)) }
    }

    fun chordLabel(context: Context, key: String) = label(context, key) {
        NoteName.fromString(it).takeIf { note -> note != NoteName.ERROR }?.let { note -> Pair(note.symbol, context.getString(note.noteName)) }
    }

    /** Each item of the key (game prefixes dropped) by [item], or as written when it knows none. */
    private fun label(context: Context, key: String, item: (String) -> Pair<String, String>?): Pair<String, String> {
        val items = key.split("_").filter { it.isNotEmpty() && it != "chords" && it != "intervals" }
            .map { item(it) ?: Pair(it, it) }
        val and = context.getString(R.string.and)
        fun join(parts: List<String>) = if (parts.size < 2) parts.joinToString("") else parts.dropLast(1).joinToString(", ") + and + parts.last()
        return Pair(join(items.map { it.first }), join(items.map { it.second }))
    }
}
