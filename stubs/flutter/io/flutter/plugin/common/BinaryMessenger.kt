/*
 * Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common, from the Flutter engine's
 * embedding, which no registry serves): the members the session recorder calls, as an interface
 * that the Flutter engine implements.
 */
package io.flutter.plugin.common

import java.nio.ByteBuffer

interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?)

    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)

    fun interface BinaryMessageHandler {
        fun onMessage(message: ByteBuffer?, reply: BinaryReply?)
    }

    fun interface BinaryReply {
        fun reply(reply: ByteBuffer?)
    }
}
