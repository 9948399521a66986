/*
 * Composable body of the limit view. It builds a full-width top-aligned column. When the status is
 * anything other than SUCCESS and statusMessage returns text, the column first shows a
 * StatusBanner carrying a reset button, then an 8 dp spacer. It always adds a limit row built from
 * the nudge's lifecycle flags. A cooldown row follows unless the cooldown text is exactly "No
 * limit". The column node is opened with startReusableNode and must be closed by endNode after all
 * children.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import engagement.types.DebugStatus
import engagement.types.Nudge
import engagement.types.NudgeHistory

internal class LimitViewContent(
    private val status: DebugStatus?,
    private val limits: ReadableCooldown,
    private val history: NudgeHistory,
    private val limitState: Nudge?,
    private val onReset: () -> Unit,
) : (Composer, Int) -> Unit {
    fun renderContent(composer: Composer, changed: Int) {
        // Skips only when changed has bit 1 set, bit 0 clear and the composer may skip; otherwise
        // the whole column is rebuilt.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                248463166,
                changed,
                -1,
                "com.amplitude.android.engagement.ui.debug.LimitView.<anonymous> (LimitView.kt:48)",
            )
        }

        val companion = Modifier.Companion
        val modifier = companion.fillMaxWidth()
        val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        val keyHash = currentCompositeKeyHash(composer, 0)
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(modifier)
        val node = ComposeUiNode.Companion
        val constructor = node.Constructor
        // The node setters below work only with an Applier; invalidApplier is called when that
        // check fails.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A node is created on first insertion; on later compositions the existing node is reused
        // and only its properties are updated.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val updater = Updater<ComposeUiNode>(composer)
        updater.set(measurePolicy, node.SetMeasurePolicy)
        updater.set(localMap, node.SetResolvedCompositionLocals)
        val setKeyHash = node.SetCompositeKeyHash
        // The composite key hash is written to the node only when inserting or when it differs
        // from the remembered one, which avoids a redundant update on every recomposition.
        if (composer.inserting || composer.rememberedValue() != keyHash) {
            composer.updateRememberedValue(keyHash)
            composer.apply(keyHash, setKeyHash)
        }
        updater.set(materialized, node.SetModifier)

        // A null status also takes this branch, since null is not SUCCESS. A SUCCESS status shows
        // no banner.
        if (status != DebugStatus.SUCCESS) {
            composer.startReplaceGroup(1631393989)
            val message = statusMessage(status, limits, history)
            // When statusMessage returns null, a replace group with the shared empty key is opened
            // instead. The endReplaceGroup just below closes the inner group and the one after it
            // closes the outer group, so starts and ends stay balanced on every path.
            if (message != null) {
                composer.startReplaceGroup(1631513680)
                // The banner's action slot is the ResetButtonContent remembered under a fixed key,
                // so the same lambda instance survives recompositions.
                StatusBanner(
                    status,
                    message,
                    false,
                    rememberComposableLambda(1418832998, true, ResetButtonContent(onReset), composer, 54),
                    composer,
                    3072,
                    4,
                )
                Spacer(companion.height(8.dp), composer, 6)
            } else {
                composer.startReplaceGroup(1629683130)
            }
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1629683130)
        }
        composer.endReplaceGroup()

        // Both flags are read through safe calls, so a null limitState or lifecycleConfig leaves
        // them null and neither counts as true.
        val stopWhenCompleted = limitState?.lifecycleConfig?.stopShowingIfCompleted
        val stopWhenDismissed = limitState?.lifecycleConfig?.stopShowingIfDismissed
        // Example: completed true and dismissed true give "Limits" and "Stop showing when
        // completed or dismissed". Completed true and dismissed false give "Limit" and "Stop
        // showing when completed". Both null give "Limit" and "No limits".
        val stopWhenCompletedOrDismissed = stopWhenCompleted == true && stopWhenDismissed == true
        StatusRow(
            if (stopWhenCompletedOrDismissed) "Limits" else "Limit",
            if (stopWhenCompletedOrDismissed) "Stop showing when completed or dismissed" else if (stopWhenCompleted == true) "Stop showing when completed" else if (stopWhenDismissed == true) "Stop showing when dismissed" else "No limits",
            composer,
            0,
        )
        // Plain string comparison: the cooldown row and its 12 dp spacer appear for any
        // limits.limit text except exactly "No limit".
        if (limits.limit != "No limit") {
            composer.startReplaceGroup(1632885213)
            Spacer(companion.height(12.dp), composer, 6)
            StatusRow("Cooldown", limits.limit, composer, 6)
        } else {
            composer.startReplaceGroup(1629683130)
        }
        composer.endReplaceGroup()
        // Closes the column node opened by startReusableNode, after all children have been
        // emitted.
        composer.endNode()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        renderContent(composer, changed)
    }
}
