/*
 * Builds, on invoke, the message logged when a session's custom id is opted out of recording for
 * low memory.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class LowMemoryLogMessage(private val replay: NorlaVoInternal) : () -> String {

    override fun invoke(): String {
        return "Opting session(${replay.customSessionId}) out of recording due to low memory"
    }
}
