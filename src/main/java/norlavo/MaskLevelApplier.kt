/*
 * Pushes the mask level to each Flutter recorder in the manager as a "config" command, skipping
 * any recorder whose bridge has no messenger yet.
 */
package norlavo

import com.amplitude.android.norlavo.config.MaskLevel

/**
 * Sends the given mask level as a "config" command to every Flutter recorder
 * whose bridge already has a messenger.
 */
internal class MaskLevelApplier(
    private val manager: DefaultEventStore,
    private val maskLevel: MaskLevel,
) {
    suspend fun applyMaskLevel() {
        manager.flutterRecorders.values.forEach { recorder ->
            if (recorder.flutterBridge.messenger != null) {
                // Skipped recorders get no message from this method and are not retried by it.
                recorder.flutterBridge.sendMessage(
                    CommandJsonBuilder.buildCommandJson("config", maskLevel, null),
                )
            }
        }
    }
}
