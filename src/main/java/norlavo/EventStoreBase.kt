/*
 * Base for event stores that keep ReplaySession objects by string key, flag expired ones and pass
 * events to the storeEvents callback.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal
import kotlinx.coroutines.MainCoroutineDispatcher

internal abstract class EventStoreBase(
    internal val storeEvents: (List<RrwebEvent>) -> Unit,
    protected val scope: NorlaVoInternal,
    protected val mainDispatcher: MainCoroutineDispatcher,
) {
    protected val sessions = mutableMapOf<String, ReplaySession>()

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
}
