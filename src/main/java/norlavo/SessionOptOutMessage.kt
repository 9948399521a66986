/*
 * Builds the log text reporting that the session with the given custom id is opted out of
 * recording because of captureEnabled config.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

class SessionOptOutMessage(private val norlaVo: NorlaVoInternal) : () -> String {
    override fun invoke(): String =
        "Opting session(${norlaVo.customSessionId}) out of recording due to captureEnabled config."
}
