/*
 * Installs the given handler on the fixed "com.amplitude.norlavo" channel of the messenger,
 * and a null handler removes the handler that channel had.
 */
package norlavo

import io.flutter.plugin.common.BinaryMessenger

internal class MessageHandlerRegistration(
    private val messenger: BinaryMessenger,
    private val handler: BinaryMessenger.BinaryMessageHandler?,
) {
    fun register() {
        messenger.setMessageHandler("com.amplitude.norlavo", handler)
    }
}
