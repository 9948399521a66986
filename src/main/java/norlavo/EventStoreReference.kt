package norlavo

/**
 * Adapts an event store into a function value that stores each replay event given to it.
 */
internal class EventStoreReference(
    private val receiver: EventStoreBase<*>,
) : (RrwebEvent) -> Unit {
    override fun invoke(replayEvent: RrwebEvent) = receiver.storeEvent(replayEvent)
}
