/*
 * Defines how a Kotlin value is read from a byte buffer; the default lift reads exactly one value
 * from a Rust buffer, throws if bytes remain, and frees the buffer even when reading throws.
 */
package uniffi.mobile_proxy_bindings

import java.nio.ByteBuffer

internal interface FfiLifter<KotlinType> {
    
    
    fun `read`(buf: ByteBuffer): KotlinType

    // Reads a value that must consume the whole buffer, then frees the buffer
    fun `lift`(rbuf: RustBuffer.ByValue): KotlinType {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = read(byteBuf)
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }

}
