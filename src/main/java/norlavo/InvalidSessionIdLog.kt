/*
 * Deferred log message explaining that the session is not recorded because its session id is
 * invalid.
 */
package norlavo

object InvalidSessionIdLog : () -> String {
    override fun invoke() =
        "Session is not being recorded due to invalid sessionId. sessionId must be a positive " +
                "integer, usually Date().time, or a non-empty string."
}
