/*
 * A composable function object that renders BrowseCallout each time it is invoked.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

/**
 * Recomposes [BrowseCallout].
 */
internal class UpdateChangedLambda(private val changedFlags: Int) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        BrowseCallout()
    }
}
