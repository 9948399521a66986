/*
 * The consent part's React Native module, registered as "RNUsercentricsModule" by
 * UsercentricsReactPackage; it holds the package's consent manager and the context provider.
 */
package com.usercentrics.reactnative

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import manager.UsercentricsManager
import usercentrics.reactnative.ActivityContextProvider

class RNUsercentricsModule(
    reactContext: ReactApplicationContext,
    val usercentricsManager: UsercentricsManager,
    val contextProvider: ActivityContextProvider,
) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNUsercentricsModule"
    }
}
