/*
 * An rrweb incremental snapshot event carrying touch move data, its timestamp and session id.
 */
package norlavo

internal class MouseInteractionEvent2(
    mouseInteractionData: TouchMovePayload,
    timestamp: Long,
    sessionId: Long,
) : RrwebEvent(
        type = RrwebEventType.IncrementalSnapshot.value,
        timestamp = timestamp,
        data = mouseInteractionData,
        sequenceId = sessionId,
    )
