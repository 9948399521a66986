/*
 * Lazily built log message naming the custom session id opted out by sample rate; the id is read
 * only when the message is invoked.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class SampleRateOptOutMessage(private val norlaVoInternal: NorlaVoInternal) : () -> String {

    override fun invoke(): String {
        return "Opting session ${norlaVoInternal.customSessionId} out of recording due to sample rate."
    }
}
