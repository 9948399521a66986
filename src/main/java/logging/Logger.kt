/*
 * The session recorder's logger interface: a sink with a minimum level (logMode) and one method per
 * level. LevelOrder matters: LogcatLogger prints a message when logMode is at or below its level.
 */
package logging

interface Logger {
    var logMode: LogLevel

    fun error(message: String)

    fun warn(message: String)

    fun info(message: String)

    fun debug(message: String)

    enum class LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR,
        OFF,
    }
}
