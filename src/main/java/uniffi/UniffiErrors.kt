/*
 * Shared pieces of the generated bindings: the exception for failures the native side doesn't
 * declare, and the marker of the constructor that takes an existing native handle.
 */
package uniffi

class InternalException(message: String) : kotlin.Exception(message)

object WithHandle
