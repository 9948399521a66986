/*
 * The contacts data source's row mappers: each one names the data rows it reads (by MIME type),
 * the columns it needs, and turns the row at a cursor's position into a value.
 */
package app.datasource

import android.database.Cursor

internal interface ContactDataSource {
    interface ContactRowMapper<T> {
        val mimeType: String
        val projection: Array<String>

        fun map(cursor: Cursor): T
    }
}
