/*
 * Keeps a list of JsFunctionEntry items and binds them as JSCallFunction properties on a target
 * object in the QuickJS context supplied by contextManager. The target is the global object when
 * no objectKey is set; otherwise it is a property of the global object, created on first use. Each
 * register call appends the entry, clears bindings, and walks the whole stored list again, adding
 * one binding for each entry that has a block and a reachable target.
 */
package bridge

import com.amplitude.quickjs.wrapper.JSCallFunction
import com.amplitude.quickjs.wrapper.JSObject
import com.amplitude.quickjs.wrapper.QuickJSContext

/**
 * Binds Kotlin functions as properties of a JavaScript object in the QuickJS runtime,
 * either on the global object or on a named object below it.
 */
internal open class JsObjectBinder(private val contextManager: QuickJsManager) {
    private val functions = mutableListOf<JsFunctionEntry>()
    private val bindings = mutableListOf<JSCallFunction>()
    private var objectKey: String? = null

    constructor(contextManager: QuickJsManager, objectKey: String) : this(contextManager) {
        this.objectKey = objectKey
    }

    /** Gets or creates the target object (global or property). */
    private fun getTargetObject(): JSObject? {
        val global = getContext()?.globalObject ?: return null
        // With no objectKey the functions are set directly on the global object.
        val key = objectKey ?: return global

        global.getJSObject(key)?.let { return it }

        // Returns null if the context is no longer available by the second getContext call.
        val newObj = getContext()?.createNewJSObject() ?: return null
        global.setProperty(key, newObj)
        return global.getProperty(key) as JSObject
    }

    /** Returns the QuickJS context, or null if unavailable. */
    protected fun getContext(): QuickJSContext? = contextManager.getJsContext()

    /** Registers a function entry: stores reference, binds to JS, tracks it. */
    fun register(function: JsFunctionEntry) {
        bindings.clear()
        functions.add(function)
        functions.forEach { entry ->
            val block = entry.block ?: return@forEach
            val targetObj = getTargetObject() ?: return@forEach
            val jsFuncBinding = JSCallFunction { os -> block(os) }
            targetObj.setProperty(function.name, jsFuncBinding)
            bindings.add(jsFuncBinding)
        }
    }

    /** Adds a new JavaScript function backed by a Kotlin lambda. */
    fun addFunction(name: String, block: (Array<out Any?>) -> Any?) {
        register(JsFunctionEntry(name, block))
    }
}
