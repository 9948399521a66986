package norlavo

/**
 * Incremental snapshot event that carries [MutationData].
 */
internal class MutationEvent(
    mutationData: MutationData,
    timestamp: Long,
    sequenceId: Long,
) : RrwebEvent(
        type = RrwebEventType.IncrementalSnapshot.value,
        timestamp = timestamp,
        data = mutationData,
        sequenceId = sequenceId,
    )
