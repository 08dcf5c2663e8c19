/*
 * Base class for a table of one entity type: subclasses convert between an entity and
 * ContentValues or a Cursor row, and this class builds the SQL for delete, insert and select.
 * Equality filters and ordering arrive as ContentValues and are joined into selection and orderBy
 * strings, with ? placeholders for filter values. Every method returns false, -1 or an empty list
 * when the entity or database is null, and catches some SQLite or parse exceptions instead of
 * throwing.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import com.fennenex.cifraclubpatrocine.Backend.Database.ParseObjectFromCursorException

/**
 * idColumns name the key columns deleteEntity matches on; lightSearchAll is the reduced column
 * list for selectAll and light selects.
 */
abstract class SQLiteEntityTable<T>(tableName: String, private val idColumns: Array<String>?, private val lightSearchAll: Array<String>?, database: SQLiteDatabase) {
    protected val className: String
    protected var database: SQLiteDatabase?
    protected val tableName: String

    init {
        this.className = javaClass.getName()
        this.tableName = tableName
        this.database = database
    }

    /**
     * Called once per row while the cursor is positioned on it; throwing stops reading further
     * rows.
     */
    @Throws(ParseObjectFromCursorException::class)
    protected abstract fun fromCursor(cursor: Cursor): T

    protected abstract fun toContentValues(entity: T): ContentValues

    fun deleteEntity(entity: T): Boolean {
        var rowsAffected = INVALID_ID
        if (entity != null && this.database != null) {
            try {
                val sb = StringBuilder()
                val idColumnNames = this.idColumns
                val column = arrayOfNulls<String>(idColumnNames!!.size)
                val contentValues = this.toContentValues(entity)
                val length = idColumnNames.size
                // With idColumns [a, b], this yields "a = ? AND b = ?" with arguments taken from
                // the entity's own ContentValues for a and b; idColumns must be non-null or the !!
                // above throws.
                for (i in 0 until length) {
                    if (i != 0) {
                        sb.append(" AND ")
                    }
                    sb.append(idColumnNames[i])
                    sb.append(" = ?")
                    column[i] = contentValues.getAsString(idColumnNames[i])
                }
                rowsAffected = this.database!!.delete(this.tableName, sb.toString(), column)
            } catch (e: SQLiteConstraintException) {
                e.message
                rowsAffected = 0
            }
        }
        // True only if at least one row was deleted; a null entity or database leaves -1 and gives
        // false.
        return rowsAffected > 0
    }

    fun selectAll(): ArrayList<T> {
        val arrayList = ArrayList<T>()
        if (this.database != null) {
            // Uses lightSearchAll as the projection; a null array reads every column.
            val cursor = this.database!!.query(this.tableName, this.lightSearchAll, null, null, null, null, null)
            try {
                while (cursor.moveToNext()) {
                    arrayList.add(this.fromCursor(cursor))
                }
            } catch (e: ParseObjectFromCursorException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return arrayList
    }

    protected fun insertEntity(entity: T): Long {
        var lId: Long = INVALID_ID.toLong()
        if (entity != null && this.database != null) {
            try {
                // CONFLICT_REPLACE deletes a row that clashes on a unique key and inserts the new
                // one; -1 remains on failure.
                val conflictAlgorithm = SQLiteDatabase.CONFLICT_REPLACE
                lId = this.database!!.insertWithOnConflict(this.tableName, null, this.toContentValues(entity), conflictAlgorithm)
            } catch (e: SQLiteException) {
                e.stackTrace
                e.message
            }
        }
        return lId
    }

    /**
     * filter gives equality tests joined by AND; order maps each column to a direction;
     * lightSelect true narrows columns to lightSearchAll; limit caps the row count.
     */
    protected fun selectEntity(filter: ContentValues?, order: ContentValues? = null, lightSelect: Boolean? = null, limit: Int? = null): ArrayList<T> {
        val arrayList = ArrayList<T>()
        if (this.database != null) {
            val orderBuilder = StringBuilder()
            var orderIndex = 0
            val selection: String?
            val selectionArgs: Array<String?>?
            if (filter != null) {
                val selectionBuilder = StringBuilder()
                val filterArgs: Array<String?> = arrayOfNulls(filter.size())
                val filterIterator = filter.valueSet().iterator()
                var filterIndex = 0
                while (filterIterator.hasNext()) {
                    val map = filterIterator.next()
                    val key = map.key
                    if (filterIndex != 0) {
                        selectionBuilder.append(" AND ")
                    }
                    selectionBuilder.append(key)
                    selectionBuilder.append(" = ?")
                    filterArgs.set(filterIndex, filter.getAsString(key))
                    filterIndex++
                }
                selection = selectionBuilder.toString()
                selectionArgs = filterArgs
            } else {
                selection = null
                selectionArgs = null
            }
            if (order != null) {
                val orderIterator = order.valueSet().iterator()
                while (orderIterator.hasNext()) {
                    val map = orderIterator.next()
                    val key2 = map.key
                    // Order values must be Strings or this cast throws; {name: "DESC"} becomes
                    // "name DESC", and entries are joined with ", ".
                    val value = map.value as kotlin.String
                    if (orderIndex != 0) {
                        orderBuilder.append(", ")
                    }
                    orderBuilder.append(key2)
                    orderBuilder.append(" ")
                    orderBuilder.append(value)
                    orderIndex++
                }
            }
            val columns = if (lightSelect != null && lightSelect == true)
                lightSearchAll
            else
                null
            // A limit selects the overload with distinct false and a limit string; without order,
            // the empty orderBy string adds no ORDER BY clause.
            val cursor = if (limit != null) {
                this.database!!.query(false, this.tableName, columns, selection, selectionArgs, null, null, orderBuilder.toString(), limit.toString())
            } else {
                this.database!!.query(this.tableName, columns, selection, selectionArgs, null, null, orderBuilder.toString())
            }
            try {
                while (cursor.moveToNext()) {
                    arrayList.add(this.fromCursor(cursor))
                }
            } catch (e: ParseObjectFromCursorException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
        return arrayList
    }

    companion object {
        /**
         * Marks a failed insert, and a delete that never ran.
         */
        val INVALID_ID = -1
    }
}
