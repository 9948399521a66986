/*
 * The SDK's logger: messages at four levels, built from arguments or lazily from a block, and a
 * level that filters them. The other names callers use are the same calls: log is debug, logLazy
 * and logEvent are debugLazy, info is verbose.
 */
package engagement

interface Logger {
    fun debug(vararg args: Any)

    fun debugLazy(block: () -> String)

    fun debug(block: () -> String) = debugLazy(block)

    fun verbose(vararg args: Any)

    fun verbose(block: () -> String) = verbose(block())

    fun warn(vararg args: Any)

    fun error(vararg args: Any)

    fun setLogLevel(logLevel: LogLevel)

    fun log(vararg args: Any) = debug(*args)

    fun log(block: () -> String) = debugLazy(block)

    fun logLazy(block: () -> String) = debugLazy(block)

    fun logEvent(block: () -> String) = debugLazy(block)

    fun info(vararg args: Any) = verbose(*args)
}
