/*
 * Builds, only when invoked, a message with the JsonSyntaxException's text from parsing remote
 * config read from storage.
 */
package norlavo

import com.google.gson.JsonSyntaxException

internal class RemoteConfigParseErrorMessage(
    private val error: JsonSyntaxException,
) : () -> String {

    override fun invoke(): String =
        "Error parsing remote config from storage: ${error.message}"
}
