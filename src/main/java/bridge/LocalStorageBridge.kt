/*
 * Publishes a localStorage object to the QuickJS runtime: getItem and setItem go through
 * GetValueFunction and SetValueFunction, while removeItem, key and clear work on
 * engagement.deviceInfo. Every function is bound during construction, so the object is populated
 * once an instance exists.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSNull
import engagement.EngagementSdk

/** Exposes a `localStorage` object to JavaScript. */
internal class LocalStorageBridge(
    contextManager: QuickJsManager,
    internal val engagement: EngagementSdk
) {
    private val localStorage: JsObjectBinder = JsObjectBinder(contextManager, "localStorage")

    init {
        registerFunctions()
    }

    private fun registerFunctions() {
        localStorage.addFunction("getItem", GetValueFunction(this))

        localStorage.addFunction("setItem", SetValueFunction(this))

        localStorage.addFunction("removeItem") { args ->
            if (args.isEmpty()) return@addFunction null
            val key = args[0].toString()
            engagement.deviceInfo?.remove(key)
            null
        }

        localStorage.addFunction("key") { args ->
            if (args.isEmpty()) return@addFunction JSNull.VALUE
            // A non-numeric index such as "a" returns JSNull.VALUE instead of throwing, and a null
            // deviceInfo or a missing key at that index gives JSNull.VALUE as well.
            val index = args[0].toString().toIntOrNull() ?: return@addFunction JSNull.VALUE
            engagement.deviceInfo?.getKeyAt(index) ?: JSNull.VALUE
        }

        localStorage.addFunction("clear") { _ ->
            engagement.deviceInfo?.clear()
            null
        }
    }
}
