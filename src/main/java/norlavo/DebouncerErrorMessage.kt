/*
 * Supplies the fixed log text used when a debounced block throws.
 */
package norlavo

internal object DebouncerErrorMessage : () -> String {
    override fun invoke(): String = "Debouncer error"
}
