/*
 * Draws a full-width column with a clickable header and, only while expanded, the caller's content
 * below it. The header holds an optional status icon, a title tinted by that status and a rotating
 * chevron. The expanded flag is a MutableState remembered on first composition, so the expanded
 * argument only seeds it. ToggleExpandedAction flips that state, and the chevron angle animates
 * between 0 and 180 degrees from it. changed holds per-parameter change bits used to decide
 * skipping, and changedBits marks defaulted parameters. On exit, CollapsibleRowRecomposer is
 * registered to restart the row with the same arguments.
 */
package app.debug.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import engagement.types.DebugStatus
import n0.Xg_2
import n0.l8_2
import app.theme.css.DebugTheme

/**
 * A reusable collapsible row composable with status icon, title, and expand/collapse chevron.
 *
 * @param title The title text to display
 * @param status The debug status to show as an icon
 * @param expanded Whether the row starts expanded
 * @param content The composable content to show when expanded
 */
fun renderCollapsibleRow(
    title: String,
    status: DebugStatus?,
    expanded: Boolean,
    content: (Composer, Int) -> Unit,
    composer: Composer,
    changed: Int,
    changedBits: Int,
) {
    // Local copy, because a defaulted expanded argument is replaced by false before it seeds the
    // remembered state.
    var initiallyExpanded = expanded
    // Opens the restart group that pairs with endRestartGroup at the end; every path, including
    // the skip path, must reach that call.
    val restartComposer = composer.startRestartGroup(620999859)
    // Title slot (bits 1-2): when the caller left it unset, the composer compares title with its
    // last value, giving 4 for changed or 2 for the same.
    var dirty = if ((changed and 6) == 0) {
        (if (restartComposer.changed(title)) 4 else 2) or changed
    } else {
        changed
    }
    // Bit 2 of changedBits marks status as defaulted; it is then treated as static (0x30) and
    // later becomes SUCCESS. Otherwise its ordinal is compared, with -1 standing for null.
    val statusDefault = changedBits and 2
    if (statusDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x30) == 0) {
        dirty = dirty or if (restartComposer.changed(if (status == null) -1 else status.ordinal)) 32 else 16
    }
    // Bit 4 marks expanded as defaulted (0x180 = static) and it later becomes false; otherwise the
    // Boolean is compared and gives 256 or 128.
    val expandedDefault = changedBits and 4
    if (expandedDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x180) == 0) {
        dirty = dirty or if (restartComposer.changed(initiallyExpanded)) 256 else 128
    }
    // Content slot (bits 10-11) compares the lambda instance, so passing a new lambda object on
    // each call defeats skipping.
    if ((changed and 0xc00) == 0) {
        dirty = dirty or if (restartComposer.changedInstance(content)) 2048 else 1024
    }

    // Skips only when every slot reports unchanged and the force bit is clear. Example: title 2 +
    // status 16 + expanded 128 + content 1024 = 1170, which matches (dirty and 0x493) only when
    // bit 0 is 0.
    val rowStatus: DebugStatus?
    if ((dirty and 0x493) == 1170 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
        // On skip no defaults are applied, so the restart lambda captures the arguments as they
        // were passed.
        rowStatus = status
    } else {
        // A defaulted status becomes SUCCESS, so a row called without a status still shows the
        // SUCCESS icon and color.
        rowStatus = if (statusDefault != 0) DebugStatus.SUCCESS else status
        if (expandedDefault != 0) {
            initiallyExpanded = false
        }
        if (isTraceInProgress()) {
            traceEventStart(
                620999859,
                dirty,
                -1,
                "com.amplitude.android.engagement.ui.debug.CollapsibleRow (CollapsibleRow.kt:36)",
            )
        }

        // Created only when the slot is empty, on first composition. Later changes to the expanded
        // argument do not reset a row the user has already toggled.
        var rememberedState = restartComposer.rememberedValue()
        if (rememberedState == Composer.Empty) {
            rememberedState = mutableStateOf(initiallyExpanded)
            restartComposer.updateRememberedValue(rememberedState)
        }
        @Suppress("UNCHECKED_CAST")
        val expandedState = rememberedState as MutableState<Boolean>
        // The target is 180 degrees while expanded and 0 while collapsed. Reading the state here
        // subscribes this scope, so a toggle recomposes the row and starts the animation.
        val rotationAngle = animateFloatAsState(
            if (isExpanded(expandedState)) 180.0f else 0.0f,
            null,
            0.0f,
            "chevron_rotation",
            null,
            restartComposer,
            3072,
            22,
        )

        val companion = Modifier.Companion
        val node = ComposeUiNode.Companion

        // Outer column holding the header row and the expandable content
        val columnModifier = companion.fillMaxWidth().animateContentSize()
        // Outer column: top-aligned and start-aligned; its animateContentSize modifier animates
        // the height change when the content block appears or disappears.
        val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, restartComposer, 0)
        val columnKeyHash = currentCompositeKeyHash(restartComposer, 0)
        val columnLocals = restartComposer.currentCompositionLocalMap
        val columnMaterialized = restartComposer.materializeModifier(columnModifier)
        val columnConstructor = node.Constructor
        // The node setters require an Applier; invalidApplier is called otherwise.
        if (restartComposer.applier !is Applier<*>) {
            invalidApplier()
        }
        // Opens the outer column node; the matching endNode comes after the expandable content, so
        // the header and content are both its children.
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(columnConstructor)
        } else {
            restartComposer.useNode()
        }
        val columnUpdater = Updater<ComposeUiNode>(restartComposer)
        columnUpdater.set(columnPolicy, node.SetMeasurePolicy)
        columnUpdater.set(columnLocals, node.SetResolvedCompositionLocals)
        val setColumnKeyHash = node.SetCompositeKeyHash
        // The key hash is pushed to the node only on insertion or when it differs from the
        // remembered value, avoiding a write on every recomposition.
        if (restartComposer.inserting || restartComposer.rememberedValue() != columnKeyHash) {
            restartComposer.updateRememberedValue(columnKeyHash)
            restartComposer.apply(columnKeyHash, setColumnKeyHash)
        }
        columnUpdater.set(columnMaterialized, node.SetModifier)

        // Header row: status icon, title and chevron
        val headerModifier = companion.fillMaxWidth().background(DebugTheme.backgroundColor)
        // The toggle handler is remembered once and bound to the same expandedState. The clickable
        // modifier therefore receives an identical lambda on each recomposition.
        var toggle = restartComposer.rememberedValue()
        if (toggle == Composer.Empty) {
            toggle = ToggleExpandedAction(expandedState)
            restartComposer.updateRememberedValue(toggle)
        }
        @Suppress("UNCHECKED_CAST")
        val rowModifier = headerModifier
            .clickable(onClick = toggle as () -> Unit)
            .padding(DebugTheme.contentPadding)
        // Header row: start-aligned and vertically centered; it holds the icon, the weighted title
        // and the chevron.
        val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, restartComposer, 48)
        val rowKeyHash = currentCompositeKeyHash(restartComposer, 0)
        val rowLocals = restartComposer.currentCompositionLocalMap
        val rowMaterialized = restartComposer.materializeModifier(rowModifier)
        val rowConstructor = node.Constructor
        if (restartComposer.applier !is Applier<*>) {
            invalidApplier()
        }
        restartComposer.startReusableNode()
        if (restartComposer.inserting) {
            restartComposer.createNode(rowConstructor)
        } else {
            restartComposer.useNode()
        }
        val rowUpdater = Updater<ComposeUiNode>(restartComposer)
        rowUpdater.set(rowPolicy, node.SetMeasurePolicy)
        rowUpdater.set(rowLocals, node.SetResolvedCompositionLocals)
        val setRowKeyHash = node.SetCompositeKeyHash
        if (restartComposer.inserting || restartComposer.rememberedValue() != rowKeyHash) {
            restartComposer.updateRememberedValue(rowKeyHash)
            restartComposer.apply(rowKeyHash, setRowKeyHash)
        }
        rowUpdater.set(rowMaterialized, node.SetModifier)

        // Separate replace-group keys for the icon and no-icon cases, so a status that becomes
        // null or non-null swaps the slots cleanly.
        if (rowStatus != null) {
            restartComposer.startReplaceGroup(-186103533)
            // Moves the status slot bits (4-5) down to bits 1-2, so icon and color receive the
            // status's change state as their own receiver flags.
            val statusFlags = (dirty shr 3) and 0xe
            val statusIcon = rowStatus.icon(restartComposer, statusFlags)
            val statusName = rowStatus.name
            val statusColor = rowStatus.color(restartComposer, statusFlags)
            l8_2.d(statusIcon, statusName, companion.size(20.dp), statusColor, restartComposer, 384, 0)
            Spacer(companion.width(DebugTheme.iconSpacing), restartComposer, 6)
        } else {
            restartComposer.startReplaceGroup(-188319723)
        }
        restartComposer.endReplaceGroup()

        // The title tint comes from the status color, read again in its own group; with no status
        // the tint stays null.
        val statusTint: Color?
        if (rowStatus == null) {
            restartComposer.startReplaceGroup(-185712593)
            restartComposer.endReplaceGroup()
            statusTint = null
        } else {
            restartComposer.startReplaceGroup(-1252916718)
            val statusColor = rowStatus.color(restartComposer, (dirty shr 3) and 0xe)
            restartComposer.endReplaceGroup()
            statusTint = statusColor
        }
        // A null status falls back to the theme's plain text color.
        val titleColor = statusTint ?: DebugTheme.textColor
        val titleFontSize = DebugTheme.titleFontSize
        val titleWeight = FontWeight.Companion.e()
        // Takes the title with weight 1 inside the row, so it fills the space between the icon and
        // the chevron; the title's change bits pass through unchanged in the low flag bits.
        Xg_2.m(
            title,
            with(RowScopeInstance) { companion.weight(1.0f) },
            titleColor,
            titleFontSize,
            null,
            titleWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            restartComposer,
            (dirty and 0xe) or 0x30c00,
            0,
            131024,
        )
        val chevronIcon = k0.o_2.a(i0.b_2.a.a())
        // The content description follows the state: "Collapse" while expanded, "Expand" while
        // collapsed.
        val chevronContentDescription = if (isExpanded(expandedState)) "Collapse" else "Expand"
        val chevronTint = DebugTheme.textColor
        // The rotation reads the animated value each frame, so the chevron turns smoothly toward
        // 180 or 0 degrees.
        l8_2.d(
            chevronIcon,
            chevronContentDescription,
            companion.size(20.dp).rotate(chevronRotation(rotationAngle)),
            chevronTint,
            restartComposer,
            3072,
            0,
        )
        // Closes the header row node before the content block, making the content a sibling of the
        // header inside the outer column.
        restartComposer.endNode()

        // Content is emitted only while expanded. Collapsing removes its nodes and slots, so any
        // state remembered inside the content is lost.
        if (isExpanded(expandedState)) {
            restartComposer.startReplaceGroup(1319533021)
            val contentModifier = companion
                .fillMaxWidth()
                .background(DebugTheme.backgroundColor)
                .padding(horizontal = DebugTheme.contentPadding)
                .padding(bottom = DebugTheme.contentPadding)
            val contentPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, restartComposer, 0)
            val contentKeyHash = currentCompositeKeyHash(restartComposer, 0)
            val contentLocals = restartComposer.currentCompositionLocalMap
            val contentMaterialized = restartComposer.materializeModifier(contentModifier)
            val contentConstructor = node.Constructor
            if (restartComposer.applier !is Applier<*>) {
                invalidApplier()
            }
            restartComposer.startReusableNode()
            if (restartComposer.inserting) {
                restartComposer.createNode(contentConstructor)
            } else {
                restartComposer.useNode()
            }
            val contentUpdater = Updater<ComposeUiNode>(restartComposer)
            contentUpdater.set(contentPolicy, node.SetMeasurePolicy)
            contentUpdater.set(contentLocals, node.SetResolvedCompositionLocals)
            val setContentKeyHash = node.SetCompositeKeyHash
            if (restartComposer.inserting || restartComposer.rememberedValue() != contentKeyHash) {
                restartComposer.updateRememberedValue(contentKeyHash)
                restartComposer.apply(contentKeyHash, setContentKeyHash)
            }
            contentUpdater.set(contentMaterialized, node.SetModifier)
            // Shifts the content slot bits (10-11) down to bits 1-2, so the content lambda gets
            // its own skip information.
            content.invoke(restartComposer, (dirty shr 9) and 0xe)
            restartComposer.endNode()
        } else {
            restartComposer.startReplaceGroup(1316284345)
        }
        // Closes whichever replace group the expanded or collapsed branch opened.
        restartComposer.endReplaceGroup()
        // Closes the outer column opened before the header.
        restartComposer.endNode()

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    // endRestartGroup returns null when nothing read state inside this group; otherwise the scope
    // stores a recomposer with the resolved status and expanded values plus the original flags.
    restartComposer.endRestartGroup()?.updateScope(
        CollapsibleRowRecomposer(title, rowStatus, initiallyExpanded, content, changed, changedBits),
    )
}

/**
 * Reads the flag through the MutableState, so callers in a composable scope subscribe to it.
 */
private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

private fun setExpanded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Unwraps the animated rotation angle for the rotate modifier.
 */
private fun chevronRotation(state: State<Float>): Float = state.value

/**
 * Public wrappers around the private accessors, used by ToggleExpandedAction to read and flip the
 * same MutableState the row remembers.
 */
fun isRowExpanded(state: MutableState<Boolean>): Boolean = isExpanded(state)

fun setRowExpanded(state: MutableState<Boolean>, value: Boolean) {
    setExpanded(state, value)
}
