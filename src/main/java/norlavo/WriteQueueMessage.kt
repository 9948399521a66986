/*
 * Queue entry pairing a write action type with an optional rrweb event.
 */
package norlavo

internal data class WriteQueueMessage(
    val type: WriteActionType,
    val data: RrwebEvent?
)
