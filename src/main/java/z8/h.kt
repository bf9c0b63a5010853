/**
 * `z8.h`, datatransport's SQLiteEventStore, with only what the merged task class reads: [d] its config (`b` the
 * load batch size), `h()` the database, `n` the dropped-event log, and the static helpers `l` (context row id),
 * `q` (run a function over a cursor, then close it) and `p` (an id list as "(1,2,3)"). No job of the app runs it.
 */
@file:Suppress("ClassName")

package z8

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class h(@JvmField val d: Config, private val database: SQLiteDatabase) {
    class Config(@JvmField val b: Int)

    fun h(): SQLiteDatabase = database

    fun n(count: Long, reason: v8.c_2, transportName: String) {
        throw UnsupportedOperationException("library internals (z8.h.n)")
    }

    companion object {
        @JvmStatic
        fun l(database: SQLiteDatabase, transportContext: r8.i_2): Long? {
            throw UnsupportedOperationException("library internals (z8.h.l)")
        }

        @JvmStatic
        fun q(cursor: Cursor, function: f): Any? {
            try {
                return function.a(cursor)
            } finally {
                cursor.close()
            }
        }

        @JvmStatic
        fun p(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
