/*
 * Stand-in for the script engine wrapper's QuickJSContext (the wrapper package the SDK imports is
 * not served): one JavaScript context over a served pure-Java engine (GraalJS). Scripts and ES
 * modules are evaluated, the global object is reached as a JSObject, and a Console receives the
 * script's console output. Values crossing over are converted the way the wrapper does:
 * undefined/null -> null, boolean -> Boolean, number -> Int (when whole and in range) or Double,
 * string -> String, function -> JSFunction, other objects -> QuickJSObject; back to the script,
 * a Kotlin null or Unit is undefined, JSNull.VALUE is null and a JSCallFunction is a function.
 * A context must be used by one thread at a time (the SDK keeps it on its own JS thread).
 */
package com.amplitude.quickjs.wrapper

import org.graalvm.polyglot.Context
import org.graalvm.polyglot.Engine
import org.graalvm.polyglot.Source
import org.graalvm.polyglot.Value
import org.graalvm.polyglot.proxy.ProxyExecutable

class QuickJSContext private constructor(private val context: Context) {
    /** The script's own undefined, the result of a native function that returns nothing. */
    private val undefined: Value = context.eval("js", "undefined")
    private val jsonStringify: Value = context.eval("js", "JSON.stringify")

    val globalObject: JSObject = QuickJSObject(this, context.eval("js", "globalThis"))

    /** Receives the script's console calls, each as one line of text. */
    interface Console {
        fun log(info: String)
        fun info(info: String)
        fun warn(info: String)
        fun error(info: String)
    }

    companion object {
        /** One engine for all contexts, so parsed sources and the engine's set-up are shared. */
        private val engine: Engine by lazy {
            Engine.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build()
        }

        @JvmStatic
        fun create(): QuickJSContext =
            QuickJSContext(Context.newBuilder("js").engine(engine).build())
    }

    /** Evaluates a script and returns its completion value, converted. Script errors are thrown. */
    fun evaluate(script: String): Any? = toKotlin(context.eval("js", script))

    /** Evaluates an ES module (its imports are not resolved; a bundle has none). */
    fun evaluateModule(script: String): Any? =
        toKotlin(
            context.eval(
                Source.newBuilder("js", script, "engagement.mjs")
                    .mimeType("application/javascript+module")
                    .buildLiteral(),
            ),
        )

    fun createNewJSObject(): JSObject = QuickJSObject(this, context.eval("js", "({})"))

    /** Installs console.log/info/warn/error/debug; arguments are joined with spaces, objects as JSON. */
    fun setConsole(console: Console) {
        val factory = context.eval(
            "js",
            """
            (log, info, warn, error) => {
                const text = (args) => args.map((a) => {
                    if (typeof a === 'string') return a;
                    if (a instanceof Error) return a.stack || String(a);
                    try { return JSON.stringify(a); } catch (e) { return String(a); }
                }).join(' ');
                return {
                    log: (...a) => log(text(a)),
                    debug: (...a) => log(text(a)),
                    info: (...a) => info(text(a)),
                    warn: (...a) => warn(text(a)),
                    error: (...a) => error(text(a)),
                };
            }
            """.trimIndent(),
        )
        val consoleObject = factory.execute(
            toScript(JSCallFunction { args -> console.log(args[0] as String) }),
            toScript(JSCallFunction { args -> console.info(args[0] as String) }),
            toScript(JSCallFunction { args -> console.warn(args[0] as String) }),
            toScript(JSCallFunction { args -> console.error(args[0] as String) }),
        )
        context.eval("js", "globalThis").putMember("console", consoleObject)
    }

    internal fun stringify(value: Value): String = jsonStringify.execute(value).let {
        if (it.isString) it.asString() else it.toString()
    }

    internal fun toKotlin(value: Value?): Any? = when {
        value == null || value.isNull -> null
        value.isBoolean -> value.asBoolean()
        value.isNumber -> if (value.fitsInInt()) value.asInt() else value.asDouble()
        value.isString -> value.asString()
        value.isHostObject -> value.asHostObject<Any?>()
        value.canExecute() -> JSFunction(this, value)
        else -> QuickJSObject(this, value)
    }

    internal fun toScript(value: Any?): Any? = when (value) {
        null, Unit -> undefined
        JSNull.VALUE -> null
        is QuickJSObject -> value.value
        is JSCallFunction -> ProxyExecutable { args ->
            toScript(value.call(*args.map { toKotlin(it) }.toTypedArray()))
        }
        is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value.toDouble()
        else -> value
    }
}
