/*
 * Supplies a fixed log message for skipped incremental snapshots that have no payload changes.
 */
package norlavo

internal object NoPayloadChangesMessage : () -> String {
    override fun invoke(): String {
        return "No payload changes in incremental snapshot. Skipping."
    }
}
