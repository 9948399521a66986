/*
 * Stand-in for the script engine wrapper's native library loader (the wrapper package the SDK
 * imports is not served). The engine under this stand-in is a pure-Java JavaScript engine, so
 * there is no native library to load and init has nothing to do.
 */
package com.amplitude.android.quickjs

object QuickJSLoader {
    /** Loads the engine's native library; the Java engine needs none. */
    @JvmStatic
    fun init() {
    }
}
