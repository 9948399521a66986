/*
 * Lets a DefaultEventStore act as a function that stores each RrwebEvent.
 */
package norlavo

internal class EventStoreAdapter(private val delegate: DefaultEventStore) : (RrwebEvent) -> Unit {
    override fun invoke(event: RrwebEvent) {
        delegate.storeEvent(event)
    }
}
