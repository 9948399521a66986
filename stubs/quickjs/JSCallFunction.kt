/*
 * Stand-in for the script engine wrapper's JSCallFunction: a native function the script can call.
 * Arguments arrive converted as QuickJSContext describes; the result is converted back.
 */
package com.amplitude.quickjs.wrapper

fun interface JSCallFunction {
    fun call(vararg args: Any?): Any?
}
