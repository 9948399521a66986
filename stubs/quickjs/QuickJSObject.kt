/*
 * Stand-in for the script engine wrapper's QuickJSObject: the JSObject over one value of the
 * engine's context. Values crossing to the script are converted by the owning QuickJSContext.
 */
package com.amplitude.quickjs.wrapper

import org.graalvm.polyglot.Value

open class QuickJSObject internal constructor(
    internal val context: QuickJSContext,
    internal val value: Value,
) : JSObject {
    override fun getProperty(name: String): Any? = context.toKotlin(value.getMember(name))

    override fun getJSObject(name: String): JSObject? = getProperty(name) as? JSObject

    override fun setProperty(name: String, value: String?) = put(name, value)
    override fun setProperty(name: String, value: Int) = put(name, value)
    override fun setProperty(name: String, value: Double) = put(name, value)
    override fun setProperty(name: String, value: Boolean) = put(name, value)
    override fun setProperty(name: String, value: JSObject?) = put(name, value)
    override fun setProperty(name: String, value: JSCallFunction) = put(name, value)

    private fun put(name: String, value: Any?) {
        this.value.putMember(name, context.toScript(value))
    }

    override fun stringify(): String = context.stringify(value)

    /** The engine's objects are garbage collected; nothing is held natively. */
    override fun release() {
    }

    override fun toString(): String = value.toString()
}
