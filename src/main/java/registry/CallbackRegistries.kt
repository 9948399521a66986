/*
 * Registries of consent callbacks: add keeps a dispatcher, clear drops them all and clears each,
 * so nothing queued is delivered afterwards.
 */
package registry

import app.consent.settings.CallbackDispatcher
import java.util.concurrent.CopyOnWriteArrayList

internal open class CallbackRegistry {
    private val dispatchers = CopyOnWriteArrayList<CallbackDispatcher<*>>()

    fun add(dispatcher: CallbackDispatcher<*>) {
        dispatchers.add(dispatcher)
    }

    fun clear() {
        dispatchers.forEach { it.clear() }
        dispatchers.clear()
    }
}

internal class PrimaryRegistry : CallbackRegistry()

internal class SecondaryRegistry : CallbackRegistry()

internal class TertiaryRegistry : CallbackRegistry()
