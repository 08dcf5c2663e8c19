package unnamed

import android.content.Context

/**
 * Pages of the learning tutorial from its text (items separated by commas): the first list holds
 * the subtitles (the items as played, or an interval's name), the second the titles (each item's
 * label).
 */
object TutorialContent {
    fun parse(context: Context, text: String, label: (String) -> Any): Pair<ArrayList<String>, ArrayList<String>> {
        val items = text.split(',').filter { it.isNotEmpty() }
        return Pair(ArrayList(items), ArrayList(items.map { label(it).toString() }))
    }

    fun parseIntervals(context: Context, text: String): Pair<ArrayList<String>, ArrayList<String>> =
        parse(context, text) { s -> AnswerState(s, GameType.INTERVALS, "false").intervalName() }.let { (items, titles) ->
            Pair(ArrayList(items.map { context.getString(Interval.parse(it)!!.diatonic) }), titles)
        }
}
