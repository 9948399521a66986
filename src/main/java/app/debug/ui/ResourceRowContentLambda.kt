/*
 * Wraps three fixed arguments so a selectableRow call can be deferred and run later inside
 * composition.
 */
package app.debug.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Jetpack Compose @Composable lambda.
private class ResourceRowContentLambda(
    private val title: String,
    private val modifier: Modifier,
    private val selected: Boolean,
) {

    @Composable
    operator fun invoke() {
        // The arguments are fixed at construction and are reused unchanged on every recomposition.
        selectableRow(
            title = title,
            modifier = modifier,
            selected = selected,
        )
    }
}
