/*
 * Stand-in for the script engine wrapper's JSObject: a script object seen from Kotlin, with its
 * properties read and written by name.
 */
package com.amplitude.quickjs.wrapper

interface JSObject {
    fun getProperty(name: String): Any?
    fun getJSObject(name: String): JSObject?
    fun setProperty(name: String, value: String?)
    fun setProperty(name: String, value: Int)
    fun setProperty(name: String, value: Double)
    fun setProperty(name: String, value: Boolean)
    fun setProperty(name: String, value: JSObject?)
    fun setProperty(name: String, value: JSCallFunction)
    /** The object as JSON text (JSON.stringify). */
    fun stringify(): String
    fun release()
}
