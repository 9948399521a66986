/*
 * Lazily builds a log message that shows the session's log count threshold, read when the message
 * is built, and says a log was skipped.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class LogCountThresholdMessage(private val session: NorlaVoInternal) :
    () -> String {
    override fun invoke() =
        "Log count threshold (${session.recordLogOptions.logCountThreshold}) " +
            "reached, skipping log"
}
