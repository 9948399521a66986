/*
 * A function object that always returns false, the default for visibleProvider.
 */
package ui.survey

internal object FalseProvider : () -> Boolean {
    override fun invoke(): Boolean = false
}
