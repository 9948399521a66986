/*
 * Exception with a fixed message for an incremental snapshot that arrives before any full
 * snapshot.
 */
package norlavo

internal class IncrementalBeforeFullSnapshotException : Exception(
    "Incremental snapshot received before full snapshot",
)
