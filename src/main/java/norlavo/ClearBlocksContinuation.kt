/*
 * Returns a suspend lambda, run in a coroutine scope, that empties the store's session map.
 */
package norlavo

import kotlinx.coroutines.CoroutineScope

// Stops every session handle of the store and removes it
internal fun clearSessions(store: EventStoreBase): suspend CoroutineScope.() -> Unit = {
    val iterator = store.sessions.entries.iterator()
    while (iterator.hasNext()) {
        iterator.next().value.stop()
        // Removing through the iterator keeps the loop valid while the map shrinks.
        iterator.remove()
    }
}
