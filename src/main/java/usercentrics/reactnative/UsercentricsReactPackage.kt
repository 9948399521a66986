/*
 * Registers the Usercentrics native module with React Native. Its module-info provider advertises
 * one module name, and getModule builds that module on request. Both places must use the same name
 * string, or the module would be listed but never created.
 */
package usercentrics.reactnative

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.uimanager.ViewManager
import com.usercentrics.reactnative.RNUsercentricsModule
import manager.UsercentricsManager
import com.facebook.react.module.model.ReactModuleInfoProvider

class UsercentricsReactPackage : BaseReactPackage() {

    /**
     * Created once per package, so every module instance built by getModule shares this manager.
     */
    private val usercentricsManager = UsercentricsManager()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList<ViewManager<*, *>>()
    }

    override fun getModule(s: String, reactApplicationContext: ReactApplicationContext): NativeModule? {
        // Exact, case-sensitive match on the name; any other name yields null.
        return if (s == "RNUsercentricsModule") {
            RNUsercentricsModule(
                reactApplicationContext,
                usercentricsManager,
                ReactAppContextProvider(reactApplicationContext)
            )
        } else {
            null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // Each call of the provider builds a new map holding only this one entry.
        return ReactModuleInfoProvider {
            val reactModuleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
            reactModuleInfoMap["RNUsercentricsModule"] = ReactModuleInfo(
                "RNUsercentricsModule",
                "RNUsercentricsModule",
                false,
                false,
                true,
                false,
                true
            )
            reactModuleInfoMap
        }
    }
}
