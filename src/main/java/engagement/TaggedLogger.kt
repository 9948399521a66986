/*
 * Writes tagged messages to logcat and to a shared log sink, filtered by a level that can be
 * changed. Each public method joins its arguments with ", " through a matching formatter and
 * passes one string to the private log routine. That routine picks both destinations from the
 * message level and the current level. The level starts at DEBUG and can be changed at any time
 * through setLogLevel.
 */
package engagement

import android.util.Log
import app.debug.logs.LogSink

class TaggedLogger(
    private val tag: String = "AmplitudeEngagement",
) : Logger {
    private var logLevel: LogLevel = LogLevel.DEBUG

    private fun log(
        level: LogLevel,
        message: String,
    ) {
        // NONE on either side suppresses everything, including errors and warnings bound for the
        // sink.
        if (logLevel == LogLevel.NONE || level == LogLevel.NONE) return
        val targetLevel = level.severity()
        val currentLevel = logLevel.severity()
        // A message reaches logcat when its severity is no higher than the current level's
        // severity.
        val logToLogcat = targetLevel <= currentLevel
        // Errors and warnings reach the sink even when filtered out of logcat.
        val logToSink = logToLogcat || level == LogLevel.ERROR || level == LogLevel.WARN
        if (logToLogcat) {
            when (level) {
                LogLevel.ERROR -> Log.e(tag, "[Error]: $message")
                LogLevel.WARN -> Log.w(tag, "[Warn]: $message")
                LogLevel.VERBOSE -> Log.v(tag, "[Log]: $message")
                LogLevel.DEBUG -> Log.d(tag, "[Debug]: $message")
                else -> return
            }
        }
        if (logToSink) {
            when (level) {
                LogLevel.ERROR,
                LogLevel.WARN,
                LogLevel.VERBOSE,
                LogLevel.DEBUG,
                -> LogSink.write(level, message)
                else -> {}
            }
        }
    }

    override fun debugLazy(block: () -> String) {
        val targetLevel = LogLevel.DEBUG
        val currentLevel = logLevel
        // Returning before calling block means the message string is never built when debug output
        // is filtered out.
        if (targetLevel.severity() > currentLevel.severity()) return
        log(LogLevel.DEBUG, block())
    }

    override fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    override fun warn(vararg args: Any) {
        val toLog = args.joinToString(transform = WarnArgFormatter)
        log(LogLevel.WARN, toLog)
    }

    override fun error(vararg args: Any) {
        val toLog = args.joinToString(transform = ErrorArgFormatter)
        log(LogLevel.ERROR, toLog)
    }

    override fun verbose(vararg args: Any) {
        val toLog = args.joinToString(transform = VerboseArgFormatter)
        log(LogLevel.VERBOSE, toLog)
    }

    override fun debug(vararg args: Any) {
        val toLog = args.joinToString(transform = DebugArgFormatter)
        log(LogLevel.DEBUG, toLog)
    }
}
