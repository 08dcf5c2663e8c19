package unnamed

import android.util.Log

/** Reports errors the app recovers from, and breadcrumbs that go with them, to the log. */
class ErrorReporter private constructor() {
    companion object {
        private val reporter = ErrorReporter()

        @JvmStatic
        fun getInstance() = reporter
    }

    fun report(e: Throwable) {
        Log.e("ErrorReporter", e.message ?: e.javaClass.name, e)
    }

    fun recordException(e: Throwable) = report(e)

    fun log(message: String) {
        Log.i("ErrorReporter", message)
    }

    /** Tags the reports that follow with the signed-in user's id. */
    fun setUserId(id: String) {
        log("user $id")
    }
}
