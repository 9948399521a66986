/*
 * The consent part's debug log: an interface and its Android log implementation.
 */
package app.logging

import android.util.Log

interface Logger {
    fun debug(message: String)
}

class AndroidLogger(private val tag: String) : Logger {
    override fun debug(message: String) {
        Log.d(tag, message)
    }
}
