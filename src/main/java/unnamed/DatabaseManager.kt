/*
 * Shares one SQLite connection across callers by counting opens: the first open gets the writable
 * database from the helper, and the database is closed only when the count falls back to zero.
 * getInstance must run before open, because it creates the helper that open relies on.
 */
package unnamed

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.util.ConcurrentModificationException
import java.util.concurrent.atomic.AtomicInteger

class DatabaseManager {
    private lateinit var database: SQLiteDatabase
    private val openCounter = AtomicInteger()

    @Synchronized
    fun open(): SQLiteDatabase {
        // Only the change from 0 to 1 opens the database; later callers get the same object, so
        // each open needs a matching close.
        if (openCounter.incrementAndGet() == 1) {
            database = databaseHelper!!.writableDatabase
        }
        return database
    }

    @Synchronized
    fun close() {
        try {
            if (openCounter.decrementAndGet() == 0) {
                // Closing database
                database.close()
            }
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: DatabaseManager? = null
        private var databaseHelper: DatabaseHelper? = null
        @Synchronized
        fun getInstance(context: Context): DatabaseManager {
            if (instance == null) {
                instance = DatabaseManager()
                databaseHelper = DatabaseHelper(context)
            }
            return instance as DatabaseManager
        }
    }
}
