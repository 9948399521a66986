/*
 * Wraps a Rust-side proxy client behind a handle and forwards the start, status, token and stop
 * calls to UniffiLib native functions. Each method runs inside callWithHandle, which raises a
 * shared call counter and passes a freshly cloned handle to the native call. It then checks the
 * returned status and lifts the result into Kotlin types. The counter holds one reference for the
 * object itself. destroy drops that reference once, and whichever decrement reaches zero runs the
 * registered FreeHandleTask. Calls made after that throw IllegalStateException.
 */
package uniffi.mobile_proxy_bindings

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.InternalException
import uniffi.WithHandle

// `withHandle` only marks this constructor as taking an existing Rust handle.
public open class MobileProxyClient(withHandle: WithHandle, handle: Long) :
    AutoCloseable {

    /**
     * The no-argument constructor asks Rust for a new client, and checkCallStatus throws before a
     * failed handle can be stored.
     */
    constructor() :
        this(WithHandle, kotlin.run {
            val status = UniffiRustCallStatus()
            val newHandle = UniffiLib.uniffi_mobile_proxy_bindings_fn_constructor_mobileproxyclient_new(status)
            checkCallStatus(InternalErrorHandler, status)
            newHandle
        })




    private val handle: Long
    private val cleanable: CleanerFactory.Cleanable?
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, and each in-flight call adds one. For example, a
     * call raises it from 1 to 2, destroy during the call lowers it to 1, and the call's finally
     * block reaches 0 and cleans.
     */
    private val callCounter = AtomicLong(1)

    companion object {
    }

    init {
        this.handle = handle
        // FreeHandleTask captures only the handle value, not this, so the cleanup task does not
        // itself keep the client reachable.
        this.cleanable = UniffiLib.impl.register(this, FreeHandleTask(handle))
    }

    @Synchronized
    override fun close() {
        destroy()
    }

    open fun destroy() {
        // Only the first call drops the reference held by the object itself.
        if (this.wasDestroyed.compareAndSet(false, true) && this.callCounter.decrementAndGet() == 0L) {
            this.cleanable?.clean()
        }
    }

      
    /**
     * Rust errors here are lifted through MobileProxyException.ErrorHandler, so start is the only
     * method that can throw a typed MobileProxyException; the others use InternalErrorHandler.
     */
    open fun `start`(`managerAddress`: String): String {
        return StringConverter.liftString(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_start(
    it, StringConverter.lower(`managerAddress`), status
    )
    checkCallStatus(MobileProxyException.ErrorHandler, status)
    result
    }
    )
    }
      
    open fun `status`(): String {
        return StringConverter.liftString(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_status(
    it, status
    )
    checkCallStatus(InternalErrorHandler, status)
    result
    }
    )
    }
      
    open fun `token`(): String? {
        // The result is lifted through OptionalStringConverter, so the Rust side may report that
        // no token exists.
        return OptionalStringConverter.liftFromRustBuffer(
    callWithHandle {
    val status = UniffiRustCallStatus()
    val result = UniffiLib.uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_token(
    it, status
    )
    checkCallStatus(InternalErrorHandler, status)
    result
    }
    )
    }
      
    open fun `stop`() {
            callWithHandle {
    val status = UniffiRustCallStatus()
    UniffiLib.uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_stop(
    it, status
        )
    checkCallStatus(InternalErrorHandler, status)
        }
    }
    



    
    
    
    internal fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the handle being freed concurrently.
        try {
            // The native function receives a cloned handle rather than the stored one.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                this.cleanable?.clean()
            }
        }
    }

    // Frees the Rust object once the client has been cleaned up.
    private class FreeHandleTask(private val handle: Long) : Runnable {
        override fun run() {
            if ( this.handle == 0.toLong()) {
                // A zero handle has no Rust object to free.
                return
            }
            
            val status = UniffiRustCallStatus()
            UniffiLib.uniffi_mobile_proxy_bindings_fn_free_mobileproxyclient(this.handle, status)
            checkCallStatus(InternalErrorHandler, status)
        }
    }

    /**
     * Throws InternalException on a zero handle instead of asking Rust to clone it.
     */
    internal fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        val status = UniffiRustCallStatus()
        val clonedHandle = UniffiLib.uniffi_mobile_proxy_bindings_fn_clone_mobileproxyclient(handle, status)
        checkCallStatus(InternalErrorHandler, status)
        return clonedHandle
    }

    
    
}
