/*
 * Supplies the fixed log text written before the saved state registry is restored.
 */
package platform.support

internal object RestoreStateLog : () -> String {
    override fun invoke(): String {
        return "-- restoring saved state registry"
    }
}
