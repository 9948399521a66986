/*
 * Function object that hands each batch of events to the session for storage on its background
 * queue.
 */
package norlavo

import com.amplitude.android.norlavo.NorlaVoInternal

internal class EventStorageReference(private val session: NorlaVoInternal) : (MutableList<EventBase>) -> Unit {
    override fun invoke(p1: MutableList<EventBase>) {
        session.storeEventsForSessionInBackgroundQueue(p1)
    }
}
