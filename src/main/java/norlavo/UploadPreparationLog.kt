/*
 * Builds, only when invoked, a log message listing the upload URIs through the list's toString
 * along with the active URI.
 */
package norlavo

import java.util.ArrayList

class UploadPreparationLog(
    private val uploadUris: List<*>,
    private val activeUri: String?
) : () -> String {
    override fun invoke() =
        "Preparing data blocks for upload uris=$uploadUris activeUri=$activeUri"
}
