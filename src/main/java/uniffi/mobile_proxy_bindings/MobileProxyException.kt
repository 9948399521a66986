/*
 * Defines the typed errors that the proxy client's start call can raise. Each variant builds its
 * message from its reason, except EmptyException, whose message is empty.
 */
package uniffi.mobile_proxy_bindings

public sealed class MobileProxyException: Exception() {
    
    class ReasonException(
        private val `reason`: String
    ) : MobileProxyException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class ReasonFailureException(
        private val `reason`: String
    ) : MobileProxyException() {
        override val message
            get() = "reason=${ `reason` }"
    }
    
    class EmptyException(
        ) : MobileProxyException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : uniffi.mobile_proxy_bindings.ErrorHandler<MobileProxyException> {
        override fun lift(error_buf: RustBuffer.ByValue): MobileProxyException {
            // Decoding of the error buffer is left to ErrorConverter. A value outside this
            // hierarchy would fail the cast with ClassCastException.
            return ErrorConverter.liftFromRustBuffer(error_buf) as MobileProxyException
        }
    }

}
