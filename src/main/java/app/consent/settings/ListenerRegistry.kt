/*
 * Keeps three registries shared by the whole process; register() wraps a callback in a dispatcher
 * and records it in the tertiary registry only.
 */
package app.consent.settings

import registry.PrimaryRegistry
import registry.SecondaryRegistry
import registry.TertiaryRegistry

/**
 * Holds the listener registries and hands out callback dispatchers.
 */
internal object ListenerRegistry {
    val primaryRegistry = PrimaryRegistry()
    val secondaryRegistry = SecondaryRegistry()
    val tertiaryRegistry = TertiaryRegistry()
    fun <T> register(callback: (T) -> Unit): CallbackDispatcher<T> {
        return CallbackDispatcher(callback).also { tertiaryRegistry.add(it) }
    }

    /**
     * Clears every registry.
     */
    fun clearAll() {
        // All three registries are cleared together.
        primaryRegistry.clear()
        secondaryRegistry.clear()
        tertiaryRegistry.clear()
    }
}
