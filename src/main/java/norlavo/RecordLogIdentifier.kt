package norlavo

/** Identifies a record log by its session and device. */
internal data class RecordLogIdentifier(
    val sessionId: String,
    val deviceId: String?,
)
