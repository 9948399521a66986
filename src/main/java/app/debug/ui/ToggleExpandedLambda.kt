/*
 * Flips an expanded flag each time it is invoked, as a no-argument callback.
 */
package app.debug.ui

import androidx.compose.runtime.MutableState

internal class ToggleExpandedLambda(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        expanded.value = !expanded.value
    }
}
