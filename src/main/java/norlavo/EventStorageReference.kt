/*
 * Function object that hands each batch of events to the session for storage on its background
 * queue.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class EventStorageReference(private val session: NorlaVoInternal) : (List<RrwebEvent>) -> Unit {
    override fun invoke(p1: List<RrwebEvent>) {
        session.storeEventsForSessionInBackgroundQueue(p1)
    }
}
