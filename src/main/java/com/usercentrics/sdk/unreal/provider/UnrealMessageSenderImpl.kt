/*
 * Declares a private static JNI function that sends a message type and an optional payload to
 * native code.
 */
package com.usercentrics.sdk.unreal.provider

class UnrealMessageSenderImpl {
    companion object {
        @JvmStatic
        private external fun nativeSendMessage(messageType: String, payload: String?)
    }
}
