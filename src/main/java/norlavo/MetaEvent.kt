/*
 * An rrweb Meta event whose data map holds the href and the width and height, with timestamp and
 * session id.
 */
package norlavo

internal class MetaEvent(
    width: Int,
    height: Int,
    timestamp: Long,
    href: String,
    sessionId: Long,
) : RrwebEvent(
        type = RrwebEventType.Meta.value,
        timestamp = timestamp,
        data =
            mapOf(
                "href" to href,
                "width" to width,
                "height" to height,
            ),
        sequenceId = sessionId,
    )
