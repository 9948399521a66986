package norlavo

/**
 * Adapts an event store into a function value that stores each replay event given to it.
 */
internal class EventStoreReference(
    private val receiver: EventStore,
) : (RREvent) -> Unit {
    override fun invoke(replayEvent: RREvent) = receiver.storeEvent(replayEvent)
}
