/*
 * Native code calls this JNA callback with a data value and poll result.
 */
package uniffi.mobile_proxy_bindings

import com.sun.jna.Callback

interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long,`pollResult`: Byte,)
}
