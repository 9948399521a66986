/*
 * The binding's runtime support: error handlers that lift an error buffer into an exception, the
 * check of a call's status, the lookup of the native library's name and the cleaner that frees
 * native objects once their Kotlin owner is gone.
 */
package uniffi.mobile_proxy_bindings

import uniffi.InternalException

interface ErrorHandler<E : Exception> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/** Code 1 is an error the function declares, lifted by [handler]; code 2 an unexpected failure. */
internal fun <E : Exception> checkCallStatus(handler: ErrorHandler<E>, status: UniffiRustCallStatus) {
    if (status.isSuccess()) return
    if (status.isError()) throw handler.lift(status.error_buf)
    if (status.isPanic()) {
        if (status.error_buf.len > 0) throw InternalException(StringConverter.liftString(status.error_buf))
        throw InternalException("Rust panic")
    }
    throw InternalException("Unknown rust call status: ${status.code}")
}

internal fun <T> rustCall(call: (UniffiRustCallStatus) -> T): T {
    val status = UniffiRustCallStatus()
    val result = call(status)
    checkCallStatus(InternalErrorHandler, status)
    return result
}

/** The library's name, or the one the `uniffi.component.<name>.libraryOverride` property gives. */
internal fun findLibraryName(componentName: String): String =
    System.getProperty("uniffi.component.$componentName.libraryOverride") ?: "mobile_proxy_bindings"

interface CleanerFactory {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): Cleanable

    companion object
}

/** The JDK's cleaner where the platform has one, else JNA's. */
internal fun wrap(factory: CleanerFactory.Companion): CleanerFactory =
    try {
        Class.forName("java.lang.ref.Cleaner")
        CleanerImpl()
    } catch (e: ClassNotFoundException) {
        CleanerRegistry()
    }
