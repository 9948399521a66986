/*
 * Log message wrapping the JSON syntax error raised while parsing remote config.
 */
package norlavo

import com.google.gson.JsonSyntaxException

internal class RemoteConfigParseErrorLog(private val error: JsonSyntaxException) : () -> String {
    override fun invoke(): String = "Error parsing remote config: ${error.message}"
}
