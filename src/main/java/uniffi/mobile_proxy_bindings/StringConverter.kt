/*
 * Moves strings across the native boundary as UTF-8. read decodes a string embedded in a larger
 * buffer behind an int length prefix and frees nothing, while liftString treats the whole buffer
 * as the string and frees it afterwards.
 */
package uniffi.mobile_proxy_bindings

import util.LengthHelper
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

internal object StringConverter: FfiLifter<String>{
    override fun `read`(buf: ByteBuffer): String {
        // With a length of 2 followed by the bytes of "hi", this reads 2 and the next two bytes,
        // yielding "hi".
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return byteArr.toString(Charsets.UTF_8)
    }

    fun `liftString`(value: RustBuffer.ByValue): String {
        try {
            // There is no length prefix here: value.len gives the byte count.
            val byteArr = ByteArray(value.len.toInt()).also { value.asByteBuffer()!!.get(it) }
            return byteArr.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    /**
     * Encodes first, so a malformed string throws before any native buffer is allocated.
     */
    fun `lower`(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        val rbuf = RustBuffer.alloc(LengthHelper.toAllocationSize(byteBuf.limit()))
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // Strict UTF-8 encoding: malformed input raises an error instead of being replaced
    fun toUtf8(value: String): ByteBuffer {
        return Charsets.UTF_8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }
}
