/*
 * Sets no properties, so clearAndSetSemantics with it leaves the node without semantics.
 */
package nudge.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Empty semantics clearer for accessibility
internal object EmptySemanticsClearer : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) = Unit
}
