/*
 * Sends the app's messages to logcat at info, debug, warn or error level, under the default tag
 * unless a tag is passed. A Tagged wrapper keeps one tag for repeated info logging.
 */
package unnamed

import android.util.Log

/** The app's log: messages go to logcat under the given tag, or "Afinador". */
object Logger {
    private const val DEFAULT_TAG = "Afinador"

    fun info(message: String) = info(DEFAULT_TAG, message)
    fun info(tag: String, message: String) { Log.i(tag, message) }
    fun debug(tag: String, message: String) { Log.d(tag, message) }
    fun warn(tag: String, message: String) { Log.w(tag, message) }
    /**
     * With no message, the exception's own message is logged beside its stack trace.
     */
    fun error(e: Throwable, message: String? = null) { Log.e(DEFAULT_TAG, message ?: e.message, e) }
    fun log(message: String) = info(message)
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String) = info(tag, message)
    }
}
