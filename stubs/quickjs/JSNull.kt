/*
 * Stand-in for the script engine wrapper's JSNull: the value a native function returns to give the
 * script a JavaScript null (a Kotlin null or Unit result reaches the script as undefined).
 */
package com.amplitude.quickjs.wrapper

class JSNull private constructor() {
    companion object {
        @JvmField
        val VALUE = JSNull()
    }
}
