/*
 * An rrweb incremental snapshot event carrying touch move data, its timestamp and session id.
 */
package norlavo

internal class MouseInteractionEvent2(
    mouseInteractionData: TouchMoveData,
    timestamp: Long,
    sessionId: Long,
) : RrwebEvent(
        type = RrwebEventType.IncrementalSnapshot.value,
        timestamp = timestamp,
        data = mouseInteractionData,
        sessionId = sessionId,
    )
