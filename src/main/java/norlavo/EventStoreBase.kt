/*
 * Base for event stores that keep ReplaySession objects by string key, flag expired ones and pass
 * events to the storeEvents callback.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import kotlinx.coroutines.MainCoroutineDispatcher

internal abstract class EventStoreBase<T : ReplaySession>(
    internal val storeEvents: (List<RrwebEvent>) -> Unit,
    val scope: NorlaVoInternal,
    protected val mainDispatcher: MainCoroutineDispatcher,
) {
    val sessions = mutableMapOf<Int, T>()

    /**
     * Only sets flagged; expired sessions stay in the map.
     */
    protected fun flagStaleSessions() {
        sessions.values.forEach { if (it.isExpired()) it.flagged = true }
    }

    /**
     * Wraps one event in a single-item list for the batch callback.
     */
    protected fun emitEvent(event: RrwebEvent) = storeEvents(listOf(event))

    val dispatcher: MainCoroutineDispatcher get() = mainDispatcher

    fun storeEvent(event: RrwebEvent) = emitEvent(event)

    /** Every embedded recording starts over (new session or device). */
    fun reset() = sessions.values.forEach { it.start() }

    /** Drops the recordings whose view is gone. */
    fun refresh() {
        flagStaleSessions()
        sessions.entries.filter { it.value.flagged }.forEach { (id, session) ->
            session.stop()
            sessions.remove(id)
        }
    }

    fun stop() {
        sessions.values.forEach { it.stop() }
        sessions.clear()
    }
}
