/*
 * Adapts a Boolean setter into a no-argument callback that always passes true.
 */
package app.debug.ui

internal class EnableLambda(
    private val enabled: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        enabled(true)
    }
}
