/*
 * Encodes string messages as bytes and posts them over a Flutter BinaryMessenger on the main
 * dispatcher. The messenger and channel are assigned from outside, and messages are dropped while
 * the messenger is null.
 */
package norlavo

import android.view.View
import com.amplitude.android.norlavo.config.MaskLevel
import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * A class responsible for managing a web message channel.
 * This class provides functionality to send messages over a binary messenger.
 *
 * @param scope The scope to use for launching coroutines.
 * @param mainDispatcher The dispatcher to use for launching coroutines.
 */
internal class WebMessageSender(val scope: FlutterViewRecorder, val mainDispatcher: MainCoroutineDispatcher) {
    var messenger: BinaryMessenger? = null
    var channel: WebMessageChannel? = null

    /** Receives what the Flutter side sends once connected. */
    var callback: BinaryMessenger.BinaryMessageHandler? = null

    /**
     * No masking happens at this point.
     */
    fun maskView(
        view: View,
        level: MaskLevel?,
        profile: QualityProfile?,
    ) {
    }

    fun sendMessage(message: String) {
        // The messenger is read once, so a later reassignment does not affect this send.
        val bm = messenger ?: return
        val bytes = message.toByteArray()
        // This is a direct buffer whose position is left at the end after put, which is the form
        // BinaryMessenger.send takes.
        val buffer = ByteBuffer.allocateDirect(bytes.size)
        buffer.put(bytes)

        // The send runs later on the main dispatcher, using the already filled buffer.
        scope.launch(mainDispatcher) {
            bm.send(CHANNEL_NAME, buffer)
        }
    }
}
