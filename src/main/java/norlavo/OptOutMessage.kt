/*
 * Lazily formats the notice that the session with this custom session id is opted out of
 * recording.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class OptOutMessage(
    private val internal: NorlaVoInternal,
) : Function0<String> {
    override fun invoke(): String = "Opting session(${internal.customSessionId}) out of recording due to optOut config."
}
