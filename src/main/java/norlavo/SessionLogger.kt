/*
 * The recorder's logging front: wraps an optional Logger (null means silent) and takes messages as
 * text or as lazily built text (the message objects of this package are () -> String), so a message
 * below the logger's level is never built. logEvent/log are debug level, logInfo info, enqueue and
 * report and logWarn warn, logError error.
 */
package norlavo

import logging.Logger

class SessionLogger(var logger: Logger?) {
    val delegate: Logger? get() = logger

    fun isEnabled(level: Logger.LogLevel): Boolean {
        val mode = logger?.logMode ?: return false
        return mode != Logger.LogLevel.OFF && mode <= level
    }

    fun isLoggable(level: Logger.LogLevel): Boolean = isEnabled(level)

    fun debug(message: String) = emit(Logger.LogLevel.DEBUG) { message }

    fun debug(message: () -> String) = emit(Logger.LogLevel.DEBUG, message)

    fun info(message: String) = emit(Logger.LogLevel.INFO) { message }

    fun info(message: () -> String) = emit(Logger.LogLevel.INFO, message)

    fun warn(message: String) = emit(Logger.LogLevel.WARN) { message }

    fun warn(message: () -> String) = emit(Logger.LogLevel.WARN, message)

    fun error(message: String) = emit(Logger.LogLevel.ERROR) { message }

    fun error(message: () -> String) = emit(Logger.LogLevel.ERROR, message)

    fun error(throwable: Throwable, message: () -> String) =
        emit(Logger.LogLevel.ERROR) { "${message()}\n${throwable.stackTraceToString()}" }

    fun log(message: () -> String) = emit(Logger.LogLevel.DEBUG, message)

    fun log(throwable: Throwable, message: () -> String) =
        emit(Logger.LogLevel.ERROR) { "${message()}: $throwable" }

    fun logEvent(message: () -> String) = emit(Logger.LogLevel.DEBUG, message)

    fun logInfo(message: () -> String) = emit(Logger.LogLevel.INFO, message)

    fun logWarn(message: () -> String) = emit(Logger.LogLevel.WARN, message)

    fun logError(message: () -> String) = emit(Logger.LogLevel.ERROR, message)

    fun enqueue(message: () -> String) = emit(Logger.LogLevel.WARN, message)

    fun report(message: () -> String) = emit(Logger.LogLevel.WARN, message)

    private fun emit(level: Logger.LogLevel, message: () -> String) {
        val sink = logger ?: return
        if (!isEnabled(level)) return
        val text = message()
        when (level) {
            Logger.LogLevel.DEBUG -> sink.debug(text)
            Logger.LogLevel.INFO -> sink.info(text)
            Logger.LogLevel.WARN -> sink.warn(text)
            else -> sink.error(text)
        }
    }
}
