/*
 * Decodes trimmed Base64 text and returns the bytes as lowercase hex, so AQI= gives 0102; missing,
 * null or undecodable input yields an empty string.
 */
package bridge

import android.util.Base64

object Base64DecodeFunction : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any {
        if (args.isEmpty()) return ""
        val text = args[0]?.toString()?.trim() ?: return ""
        return try {
            val decoded = Base64.decode(text, Base64.DEFAULT)
            decoded.joinToString("") { HexByteFormatter.formatHexByte(it) }
        } catch (e: Exception) {
            ""
        }
    }
}
