/*
 * Semantics block for the errors-only switch, which passes the receiver and the "Show errors only"
 * label to t1.F_2.Z.
 */
package app.debug.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal object ShowErrorsOnlySemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(applySemantics: SemanticsPropertyReceiver) {
        applySemantics.contentDescription = "Show errors only"
    }
}
