/*
 * Builds the log line saying that the replay's custom session id is opted out of recording because
 * recording stopped.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class SessionOptOutLog(
    private val norlaVo: NorlaVoInternal,
) : () -> String {
    override fun invoke(): String =
        "Opting session(${norlaVo.customSessionId}) " +
            "out of recording due to recording being stopped"
}
