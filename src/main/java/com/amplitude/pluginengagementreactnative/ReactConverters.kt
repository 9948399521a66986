/*
 * Converts Kotlin maps and iterables into React Native WritableMap and WritableArray values so
 * native data can cross the bridge. The two methods call each other for nested values, and any
 * unsupported value type throws IllegalArgumentException.
 */
package com.amplitude.pluginengagementreactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

internal object ReactConverters {
    fun toWritableMap(node: Map<*, *>): WritableMap {
        val map = Arguments.createMap()
        for ((key, value) in node) {
            when (value) {
                // Keys are cast to String, so a non-string key throws ClassCastException; only
                // Double and Int numbers pass, so a Long or Float value throws.
                null -> map.putNull(key as String)
                is Boolean -> map.putBoolean(key as String, value)
                is Double -> map.putDouble(key as String, value)
                is Int -> map.putInt(key as String, value)
                is String -> map.putString(key as String, value)
                is Map<*, *> -> map.putMap(key as String, toWritableMap(value))
                is Iterable<*> -> map.putArray(key as String, toWritableArray(value))
                else -> throw IllegalArgumentException("Cannot convert value of type ${value.javaClass.simpleName}")
            }
        }
        return map
    }

    fun toWritableArray(node: Iterable<*>): WritableArray {
        val array = Arguments.createArray()
        for (value in node) {
            when (value) {
                // Elements keep the iterable's order, and an empty input gives an empty array.
                null -> array.pushNull()
                is Boolean -> array.pushBoolean(value)
                is Double -> array.pushDouble(value)
                is Int -> array.pushInt(value)
                is String -> array.pushString(value)
                is Map<*, *> -> array.pushMap(toWritableMap(value))
                is Iterable<*> -> array.pushArray(toWritableArray(value))
                else -> throw IllegalArgumentException("Cannot convert value of type ${value.javaClass.simpleName}")
            }
        }
        return array
    }
}
