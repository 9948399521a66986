/*
 * Binds the native mobile_proxy_bindings library to Kotlin through JNA direct mapping, so each
 * external function here calls the native symbol of the same name once the object is initialised.
 * The functions fall into three groups: the client's constructor, lifecycle and methods, addressed
 * by a Long handle; helpers that allocate, fill, grow and free RustBuffer memory; and, for each
 * result type, a set of poll, cancel, free and complete calls on a future handle. Most calls take
 * a UniffiRustCallStatus that JNA passes by reference and reads back after the call, so the native
 * side can report failure there.
 */
package uniffi.mobile_proxy_bindings

import com.sun.jna.Native

// A JNA Library to expose the extern-C FFI definitions.
// This is an implementation detail which will be called internally by the public API.

internal object UniffiLib {
    /**
     * Runs on first access to UniffiLib, so registration always happens before any external call
     * made through it; if the library cannot be found or loaded, initialisation fails and later
     * accesses to the object fail too.
     */
    init {
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "mobile_proxy_bindings"))
        
    }

    // Cleaner shared by the whole library, created on first use
    val impl: CleanerFactory by lazy {
        // Lazy, so the cleaner is built only when impl is first read, not during library
        // registration.
        wrap(CleanerFactory)
    }

    /**
     * Lifecycle entry points: the constructor below answers a Long handle, clone and free take
     * such a handle, and clone answers another Long handle.
     */
    external fun uniffi_mobile_proxy_bindings_fn_clone_mobileproxyclient(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun uniffi_mobile_proxy_bindings_fn_free_mobileproxyclient(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_mobile_proxy_bindings_fn_constructor_mobileproxyclient_new(
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    /**
     * start sends managerAddress as a RustBuffer and, like status and token, answers with a
     * RustBuffer that the shown lifters read and then release through RustBuffer.free; stop
     * answers nothing.
     */
    external fun uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_start(`ptr`: Long,
        `managerAddress`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_status(`ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_stop(`ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun uniffi_mobile_proxy_bindings_fn_method_mobileproxyclient_token(`ptr`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Buffer helpers: alloc takes a size and from_bytes takes ForeignBytes, each answering a new
     * buffer; reserve takes a buffer plus an additional count and answers a buffer; and free
     * releases one, each reporting failure through uniffi_out_err.
     */
    external fun ffi_mobile_proxy_bindings_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_mobile_proxy_bindings_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_mobile_proxy_bindings_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    external fun ffi_mobile_proxy_bindings_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Every result type has a set of four calls keyed by the same future handle; only complete
     * takes a call status, so poll, cancel and free report no errors, and poll's Long callbackData
     * matches the data parameter of UniffiRustFutureContinuationCallback.
     */
    external fun ffi_mobile_proxy_bindings_rust_future_poll_u8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * The JVM has no unsigned types, so unsigned results are declared in signed types: u8, u16 and
     * u32 come back as Int here, and u64 as Long.
     */
    external fun ffi_mobile_proxy_bindings_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_mobile_proxy_bindings_rust_future_poll_i8(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_i8(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    external fun ffi_mobile_proxy_bindings_rust_future_poll_u16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_u16(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_mobile_proxy_bindings_rust_future_poll_i16(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_i16(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    external fun ffi_mobile_proxy_bindings_rust_future_poll_u32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_u32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_mobile_proxy_bindings_rust_future_poll_i32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_i32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    external fun ffi_mobile_proxy_bindings_rust_future_poll_u64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_u64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_mobile_proxy_bindings_rust_future_poll_i64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_i64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    external fun ffi_mobile_proxy_bindings_rust_future_poll_f32(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_f32(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    external fun ffi_mobile_proxy_bindings_rust_future_poll_f64(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_f64(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    external fun ffi_mobile_proxy_bindings_rust_future_poll_rust_buffer(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * Answers the same RustBuffer.ByValue layout as the synchronous methods, so its result fits
     * the same lifters.
     */
    external fun ffi_mobile_proxy_bindings_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    external fun ffi_mobile_proxy_bindings_rust_future_poll_void(`handle`: Long,`callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_cancel_void(`handle`: Long,
    ): Unit
    external fun ffi_mobile_proxy_bindings_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * The void variant answers Unit, so its outcome is only the status written into
     * uniffi_out_err.
     */
    external fun ffi_mobile_proxy_bindings_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
}
