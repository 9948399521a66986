/*
 * Registers the engagement native module and the card embed view manager with React Native.
 * getModule builds the module only for the name PluginEngagementReactNative, and the module info
 * provider describes that same name, so both strings must stay identical for the module to be
 * found.
 */
package com.amplitude.pluginengagementreactnative

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager

class PluginEngagementPackage : BaseReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return if (name == "PluginEngagementReactNative") {
            PluginEngagementReactNativeModule(reactContext)
        } else {
            null
        }
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(AmplitudeGaldaBexViewManager())

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            val reactModuleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
            // The map holds a single entry, keyed by the exact name getModule checks.
            reactModuleInfoMap["PluginEngagementReactNative"] = ReactModuleInfo(
                "PluginEngagementReactNative",
                "PluginEngagementReactNative",
                false,
                false,
                false,
                true
            )
            reactModuleInfoMap
        }
    }
}
