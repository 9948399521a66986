/*
 * Reads an error from a 4-byte tag: tags 1 and 2 carry a length-prefixed message, 3 carries
 * nothing, and any other tag throws a RuntimeException.
 */
package uniffi.mobile_proxy_bindings

import java.nio.ByteBuffer

internal object ErrorConverter : FfiConverterRustBuffer<MobileProxyException> {
    override fun read(buf: ByteBuffer): MobileProxyException {
        return when(buf.getInt()) {
            1 -> MobileProxyException.ReasonException(StringConverter.read(buf))
            2 -> MobileProxyException.ReasonFailureException(StringConverter.read(buf))
            3 -> MobileProxyException.EmptyException()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    
}
