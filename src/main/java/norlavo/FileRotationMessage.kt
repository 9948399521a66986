/*
 * Builds, only when invoked, a log message reporting that the current file is full and naming the
 * new file.
 */
package norlavo

internal class FileRotationMessage(
    private val currentFile: String,
    private val newFile: String,
) : () -> String {

    override fun invoke(): String =
        "New Current file $currentFile is full, switching to new file $newFile"
}
