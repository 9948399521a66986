/*
 * The buffers that cross the native boundary: RustBuffer (owned by the native side, allocated and
 * freed through UniffiLib) and ForeignBytes (borrowed bytes of the JVM side), laid out as the
 * native library declares them and read big-endian.
 */
package uniffi.mobile_proxy_bindings

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    fun asByteBuffer(): ByteBuffer? =
        data?.getByteBuffer(0, len)?.also { it.order(ByteOrder.BIG_ENDIAN) }

    companion object {
        internal fun alloc(size: Long): ByValue = rustCall { status ->
            UniffiLib.ffi_mobile_proxy_bindings_rustbuffer_alloc(size, status)
        }.also {
            if (it.data == null) throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=$size)")
        }

        internal fun free(buf: ByValue) = rustCall { status ->
            UniffiLib.ffi_mobile_proxy_bindings_rustbuffer_free(buf, status)
        }
    }
}

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
