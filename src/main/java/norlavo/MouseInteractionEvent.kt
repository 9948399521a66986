/*
 * Incremental snapshot event whose data is pointer interaction data, with the given timestamp and
 * sequence id.
 */
package norlavo

internal class MouseInteractionEvent(
    mouseInteractionData: PointerEventData,
    timestamp: Long,
    sequenceId: Long,
) : RrwebEvent(
        type = RrwebEventType.IncrementalSnapshot.value,
        timestamp = timestamp,
        data = mouseInteractionData,
        sequenceId = sequenceId,
    )
