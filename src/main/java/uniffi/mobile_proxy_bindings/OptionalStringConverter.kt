/*
 * Reads a one-byte flag: zero yields null, any other value is followed by a length-prefixed
 * string.
 */
package uniffi.mobile_proxy_bindings

import java.nio.ByteBuffer

internal object OptionalStringConverter : FfiConverterRustBuffer<String?> {
    override fun read(buf: ByteBuffer): String? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return StringConverter.read(buf)
    }
}
