/*
 * The result of one HTTP request (upload or remote config): status code, response body and request
 * body size. A local check that stops a request before it is sent gives a message and a status
 * below 100. Without such a message, message is the server's response body.
 */
package norlavo

internal class RemoteConfigResult() {
    var statusCode: Int = 0
    var responseBody: String? = null
    var bodySize: Int = 0
    var message: String? = null
        get() = field ?: responseBody

    constructor(message: String, statusCode: Int) : this() {
        this.message = message
        this.statusCode = statusCode
    }
}

/** One query parameter. */
internal class ComponentType(val name: String, val value: String)

internal class RequestErrorLog(private val error: Throwable) : () -> String {
    override fun invoke(): String = "Request failed: $error"
}

/** Reads four bytes as a little-endian unsigned int (xxhash32 input). */
internal object ByteReader {
    fun readIntLe(data: ByteArray, index: Int): UInt =
        ((data[index].toUInt() and 0xffu) or
            ((data[index + 1].toUInt() and 0xffu) shl 8) or
            ((data[index + 2].toUInt() and 0xffu) shl 16) or
            ((data[index + 3].toUInt() and 0xffu) shl 24))
}
