/*
 * Extracts a session id and sequence number from a sequence id string. It tries the dotted v2 form
 * first and falls back to the dash-separated legacy form. Either parser returns null on anything
 * malformed.
 */
package norlavo

internal object SequenceIdParser {

    fun parseSequenceId(sequenceId: String): DataBlockUriInfo? {
        val parts = sequenceId.split(".")
        // The v2 form has exactly four dot-separated parts, with the session id as Base64 text. An
        // undecodable session id or a non-integer sequence drops through to the legacy parser,
        // which then returns null because the string lacks the dashed prefix.
        if (parts.size == 4 && parts[0] == "replay-sequence" && parts[1] == "v2") {
            val sessionIdPart = parts[2]
            var sessionId: String? = null
            try {
                val decoded = android.util.Base64.decode(sessionIdPart, 10)
                sessionId = String(decoded, Charsets.UTF_8)
            } catch (ignored: IllegalArgumentException) {
            }
            if (sessionId != null) {
                val sequence = parts[3].toIntOrNull()
                if (sequence != null) {
                    return DataBlockUriInfo(sessionId, sequence)
                }
            }
        }
        return parseLegacySequenceId(sequenceId)
    }

    fun parseLegacySequenceId(sequenceId: String): DataBlockUriInfo? {
        if (!sequenceId.startsWith("replay-sequence-")) {
            return null
        }
        val lastDash = sequenceId.lastIndexOf("-")
        if (lastDash <= 0) {
            return null
        }
        val sequenceStr = sequenceId.substring(lastDash + 1)
        val sequence = sequenceStr.toIntOrNull() ?: return null
        // Example: "replay-sequence-12345-7" gives sequence 7 from after the last dash and session
        // id "12345" from between the last two dashes.
        val secondDash = sequenceId.lastIndexOf("-", lastDash - 1)
        if (secondDash <= 0) {
            return null
        }
        val sessionIdStr = sequenceId.substring(secondDash + 1, lastDash)
        // The session id must parse as a Long, but the original string is what gets kept.
        sessionIdStr.toLongOrNull() ?: return null
        return DataBlockUriInfo(sessionIdStr, sequence)
    }
}
