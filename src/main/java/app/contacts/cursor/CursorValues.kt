/*
 * Cursor reads that keep SQL NULL apart from a value.
 */
package app.contacts.cursor

import android.database.Cursor

/** The int in the named column, or null when the column holds NULL. */
internal fun Cursor.getInt(columnName: String): Int? {
    val index = getColumnIndexOrThrow(columnName)
    return if (isNull(index)) null else getInt(index)
}

internal fun Cursor.getLongValue(index: Int): Long = getLong(index)

internal fun Cursor.getStringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)
