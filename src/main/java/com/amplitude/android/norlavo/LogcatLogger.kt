/*
 * Writes messages to Android Logcat under one fixed tag, dropping any message ranked below the
 * current logMode in LogLevel's order; the companion holds one shared instance.
 */
package com.amplitude.android.norlavo

import android.util.Log
import logging.Logger

class LogcatLogger() : Logger {
    override var logMode: Logger.LogLevel = Logger.LogLevel.INFO
    private val tag = "Amplitude SR"

    companion object {
        val logger = LogcatLogger()
    }

    override fun error(message: String) {
        // Each method prints only when logMode sits at or below its own level, so raising logMode
        // silences every lower method at once.
        if (logMode <= Logger.LogLevel.ERROR) {
            Log.e(tag, message)
        }
    }

    override fun warn(message: String) {
        if (logMode <= Logger.LogLevel.WARN) {
            Log.w(tag, message)
        }
    }

    override fun info(message: String) {
        if (logMode <= Logger.LogLevel.INFO) {
            Log.i(tag, message)
        }
    }

    override fun debug(message: String) {
        if (logMode <= Logger.LogLevel.DEBUG) {
            Log.d(tag, message)
        }
    }
}
