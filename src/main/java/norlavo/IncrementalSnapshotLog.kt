/*
 * Fixed log message, returned on every call, announcing an incremental snapshot.
 */
package norlavo

internal object IncrementalSnapshotLog : () -> String {
    override fun invoke(): String = "Processing an incremental snapshot."
}
