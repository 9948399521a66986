/*
 * Base64-encodes the first argument's UTF-8 text on a single line; a null argument encodes the
 * word null.
 */
package bridge

import android.util.Base64

object Base64EncodeFunction : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? {
        if (args.isEmpty()) return ""
        val text = args[0]?.toString() ?: "null"
        return Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
}
