/*
 * Stand-in for the Expo modules runtime's module API (the host of expo/proxy): a module declares
 * its name, functions and destroy hook through the ModuleDefinition builder, and the host calls
 * them by name. Only the members the project's modules use are here.
 */
package expo.modules.kotlin.modules

import java.util.concurrent.CompletableFuture

abstract class Module {
    abstract fun definition(): ModuleDefinitionData
}

/** What a module declares: the host calls its functions by name and runs its destroy hook. */
class ModuleDefinitionData(
    val name: String,
    val syncFunctions: Map<String, (Array<out Any?>) -> Any?>,
    val asyncFunctions: Map<String, (Array<out Any?>) -> Any?>,
    val onDestroy: List<() -> Unit>,
) {
    /** Calls a function as JavaScript would: a sync one answers its value, an async one a future (the promise). */
    fun call(function: String, vararg args: Any?): Any? {
        syncFunctions[function]?.let { return it(args) }
        val body = asyncFunctions[function] ?: throw IllegalArgumentException("$name has no function $function")
        return CompletableFuture.supplyAsync { body(args) }
    }

    fun destroy() = onDestroy.forEach { it() }
}

class ModuleDefinitionBuilder {
    private var name = ""
    private val syncFunctions = LinkedHashMap<String, (Array<out Any?>) -> Any?>()
    private val asyncFunctions = LinkedHashMap<String, (Array<out Any?>) -> Any?>()
    private val onDestroy = ArrayList<() -> Unit>()

    fun Name(name: String) {
        this.name = name
    }

    @JvmName("FunctionWithoutArgs")
    fun Function(name: String, body: () -> Any?) {
        syncFunctions[name] = { body() }
    }

    fun <P0> AsyncFunction(name: String, body: (P0) -> Any?) {
        @Suppress("UNCHECKED_CAST")
        asyncFunctions[name] = { args -> body(args[0] as P0) }
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy.add(body)
    }

    fun build() = ModuleDefinitionData(name, syncFunctions, asyncFunctions, onDestroy)
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()
