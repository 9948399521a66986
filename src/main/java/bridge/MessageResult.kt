/*
 * The outcome a native handler reports for a script call: JSON text on success, an error message
 * on failure.
 */
package bridge

sealed class MessageResult {
    class Success(val value: String) : MessageResult()

    class Failure(val value: String) : MessageResult()
}
