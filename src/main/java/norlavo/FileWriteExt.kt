/*
 * Appends a string to a file as UTF-8 bytes, then flushes and closes the stream.
 */
package norlavo

import java.io.File
import java.io.FileOutputStream

internal fun File.appendText(content: String) {
    // The true flag opens the file in append mode, so existing content is kept.
    val outputStream = FileOutputStream(this, true)
    outputStream.use { fos ->
        fos.write(content.toByteArray())
        fos.flush()
    }
}
