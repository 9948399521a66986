/*
 * Exposes an in-memory, string-keyed map to scripts as a sessionStorage object and registers its
 * five functions when constructed. getItem and setItem are handled by function objects that
 * receive this instance. removeItem, key and clear act on the map directly.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSNull

internal class SessionStorageBinding(contextManager: QuickJsManager) {
    private val bridge = JsObjectBinder(contextManager, objectKey = "sessionStorage")
    internal val storage = mutableMapOf<String, Any?>()

    init {
        registerFunctions()
    }

    private fun registerFunctions() {
        bridge.addFunction("getItem", GetItemFunction(this))
        bridge.addFunction("setItem", SetItemFunction(this))
        bridge.addFunction("removeItem") { args ->
            if (args.isEmpty()) return@addFunction null
            val key = args[0].toString()
            storage.remove(key)
            null
        }
        bridge.addFunction("key") { args ->
            if (args.isEmpty()) return@addFunction JSNull.VALUE
            val index = args[0].toString().toIntOrNull() ?: return@addFunction JSNull.VALUE
            // Keys are sorted on every call, so an index does not depend on insertion order; for
            // example, with keys b and a, index 1 yields b.
            val keys = storage.keys.sorted()
            if (index < 0 || index >= keys.size) JSNull.VALUE else keys[index]
        }
        bridge.addFunction("clear") { _ ->
            storage.clear()
            null
        }
    }
}
