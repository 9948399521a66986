/*
 * Stand-in for the script engine wrapper's JSFunction: a script function handed to Kotlin (for
 * example a setTimeout callback); call runs it with converted arguments and returns its result.
 */
package com.amplitude.quickjs.wrapper

import org.graalvm.polyglot.Value

class JSFunction internal constructor(context: QuickJSContext, value: Value) : QuickJSObject(context, value) {
    fun call(vararg args: Any?): Any? =
        context.toKotlin(value.execute(*args.map { context.toScript(it) }.toTypedArray()))
}
