/*
 * The bug report form of the debug sheet (DebugScreen.BugReport): three required text fields bound
 * to the sheet's DebugViewState (label, message, query), a Send button that builds the report body
 * and a debug snapshot attachment and opens the share sheet, then the "Bug Report Ready to Share"
 * dialog. While any field holds text the draft counts as unsaved (DebugViewState.expanded), so
 * leaving it asks first through the discard dialog of OverlayContent.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme
import engagement.EngagementSdk

/**
 * onBack is never called directly while the draft has text: it goes through the discard dialog.
 * onSent is handed only to the ready dialog's confirm action, not to the Send button.
 */
@Composable
internal fun DebugBugReportView(
    engagement: EngagementSdk,
    state: DebugViewState?,
    onBack: () -> Unit,
    onSent: () -> Unit,
) {
    // With no sheet state passed in, a state kept in this composition is used instead, so typed
    // text lasts only as long as this view.
    val viewState = state ?: remember { DebugViewState() }
    val context = LocalContext.current
    // Reading the collected value makes the form recompose whenever the simulation context
    // changes; the value is null when no simulation is running.
    val simulation = engagement.simulationContext.collectAsState().value
    // This flag is handed to BugReportContent, and the ready dialog below shows while it is true.
    val sent = remember { mutableStateOf(false) }
    // Every edit marks the draft dirty while any field holds text.
    val edit = { apply: (String) -> Unit ->
        { value: String ->
            apply(value)
            // Blank text counts as empty. Typing only spaces into every field leaves expanded
            // false, so leaving the form asks nothing.
            viewState.expanded = listOf(viewState.label, viewState.message, viewState.query).any { it.isNotBlank() }
        }
    }
    // Leaving with an unsaved draft is parked until the discard dialog confirms it.
    val back = {
        if (viewState.expanded) {
            // The back action is stored here and run only when the discard dialog confirms. If the
            // dialog is turned down, the form stays open with its text.
            viewState.onSubmit = onBack
            viewState.enabled = true
        } else {
            onBack()
        }
    }

    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        // The header's back arrow uses back rather than onBack, so the unsaved-draft check also
        // applies to it.
        DebugOverlayHeader(title = "Bug Report", onBack = back)
        Column(modifier = Modifier.fillMaxWidth().padding(DebugTheme.horizontalPadding)) {
            infoCard {
                Column {
                    BugReportTextCardContent(
                        description = "A short summary of the problem.",
                        value = viewState.label,
                        onValueChange = edit { viewState.label = it },
                        minHeight = 48.dp,
                        title = "Title",
                        placeholder = "What went wrong?",
                    )
                }
            }
            Spacer(Modifier.height(DebugTheme.spacing))
            infoCard {
                Column {
                    BugReportTextCardContent(
                        description = "What you expected and what happened instead.",
                        value = viewState.message,
                        onValueChange = edit { viewState.message = it },
                        minHeight = 96.dp,
                        title = "Description",
                        placeholder = "Describe the problem",
                    )
                }
            }
            Spacer(Modifier.height(DebugTheme.spacing))
            infoCard {
                Column {
                    BugReportTextCardContent(
                        description = "The steps that lead to the problem.",
                        value = viewState.query,
                        onValueChange = edit { viewState.query = it },
                        minHeight = 96.dp,
                        title = "Steps to reproduce",
                        placeholder = "1. Open the app…",
                    )
                }
            }
            val nudge = simulation?.simulatedNudge
            // Send needs all three fields filled, while the draft counts as unsaved once any one
            // of them is filled. For example, a title alone marks the draft dirty but leaves Send
            // disabled.
            BugReportContent(
                enabled = listOf(viewState.label, viewState.message, viewState.query).all { it.isNotBlank() },
                info = Triple(viewState.label, viewState.message, viewState.query),
                context = context,
                bugReport = createDebugSupportContext(
                    engagement,
                    simulation,
                    nudge?.title ?: "No guide or survey selected",
                    nudge?.variantId?.toString() ?: "None",
                    nudge?.let { n -> simulation?.let { s -> "Step ${s.currentStepIndex + 1} of ${n.steps.size}" } } ?: "None",
                ),
                state = sent,
            ).renderReport()
        }
    }

    if (sent.value) {
        // Tapping outside the dialog and "Keep editing" both use DismissLambda on the same flag,
        // so they behave alike. Only the confirm button receives the view state and onSent.
        AlertDialog(
            onDismissRequest = DismissLambda(sent),
            confirmButton = { TextButton(CloseReportLambda(viewState, onSent, sent), content = CloseButtonLabel) },
            dismissButton = { TextButton(DismissLambda(sent), content = KeepEditingButton) },
            title = { BugReadyContent.render() },
            text = { ShareNoticeContent.render() },
        )
    }
}
