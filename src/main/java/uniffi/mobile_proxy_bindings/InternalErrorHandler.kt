/*
 * Supplies the error handler that checkCallStatus uses for the client's constructor and for its
 * status, token, stop, clone and free calls.
 */
package uniffi.mobile_proxy_bindings

import uniffi.InternalException

// Error handler for calls that declare no error type: any CALL_ERROR is unexpected,
// so the error buffer is freed and a generic internal exception is returned.
object InternalErrorHandler: ErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        // The buffer is freed first because its contents are never read, so it would otherwise
        // leak.
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
