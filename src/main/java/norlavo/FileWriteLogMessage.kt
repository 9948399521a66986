package norlavo

import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Builds a log message on demand with the referenced file's path and its byte length when invoked.
 */
internal class FileWriteLogMessage(
    private val fileRef: Ref.ObjectRef<File>,
) : () -> String {
    override fun invoke() = "Wrote to file: ${fileRef.element.path} size=${fileRef.element.length()}"
}
