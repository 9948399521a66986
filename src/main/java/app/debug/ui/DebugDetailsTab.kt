/*
 * Renders the debug panel's details tab for the guide or survey being simulated.
 * DebugDetailsTabContent always shows the current title as a tappable entry that opens the picker.
 * With no simulation context, it adds SimulationContextStatusCallout, which watches the SDK's
 * simulation error flow and falls back to DebugBrowseCallout when there is no error. Once a
 * context exists, it adds details, debug actions and a lock switch. All of these are driven by
 * state and callbacks supplied by the caller.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import engagement.EngagementSdk
import app.theme.css.DebugTheme
import engagement.types.DebugStatus
import engagement.types.SimulationContext

@Composable
private fun DebugBrowseCallout() {
    // The callout fills the width on a rounded tinted background with the icon pinned to the top.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                DebugTheme.infoBackground,
                RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is decorative, so it has no content description; the text carries the meaning.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            tint = DebugTheme.accent,
        )
        // Weight 1f gives the text all the width left beside the icon, so a long message wraps
        // instead of pushing the icon out.
        Text(
            text = buildAnnotatedString {
                // Only the lead sentence is bold; the instruction after it uses the normal weight.
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append("Test user mode active.")
                }
                append(" Select a guide or survey below to open the debug preview.")
            },
            modifier = Modifier.weight(1f),
            color = DebugTheme.textPrimary,
            fontSize = 13.sp,
        )
    }
}

@Composable
private fun SimulationContextStatusCallout(
    engagement: EngagementSdk,
) {
    // collectAsState recomposes this callout on every emission, so it switches between the error
    // and the browse hint without any caller involvement.
    val simulationErrorMessage by engagement.simulationContextError.collectAsState()
    // Copying the delegated value into a local lets the null check smart-cast, which a delegated
    // property cannot do.
    val errorMessage = simulationErrorMessage
    if (errorMessage != null) {
        StatusMessageView(
            status = DebugStatus.ERROR,
            message = "Error: $simulationErrorMessage",
        )
    } else {
        DebugBrowseCallout()
    }
}

@Composable
fun DebugDetailsTabContent(
    engagement: EngagementSdk,
    simulationContext: SimulationContext?,
    currentNudgeTitle: String,
    selectedLockStatus: Boolean,
    onOpenGuideSurveyPicker: () -> Unit,
    onClose: (Boolean) -> Unit,
    onClearSelection: (() -> Unit)? = null,
    onValueChange: ((Boolean) -> Unit)? = null,
) {
    // status is null both when there is no context and when the context carries no nudge.
    val status = simulationContext?.simulatedNudge
    // A missing nudge looks up the null key.
    val isKnownNudge = engagement.getNudgeViewManagers().containsKey(status?.variantId)
    // This section is always shown, so the picker stays reachable before anything is selected.
    section("GUIDE / SURVEY") {
        // The status callout only appears while nothing is selected.
        if (simulationContext == null) {
            SimulationContextStatusCallout(engagement)
        }
        Text(
            text = currentNudgeTitle,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onOpenGuideSurveyPicker),
            color = DebugTheme.textPrimary,
        )
    }
    // The remaining sections only apply once a guide or survey is selected.
    if (simulationContext != null) {
        Spacer(modifier = Modifier.height(24.dp))
        // If the context has no nudge, this section renders with no rows.
        section("DETAILS") {
            if (status != null) {
                DebugDetailsTabLambda(status, simulationContext).content()
            }
        }
        Spacer(modifier = Modifier.height(DebugTheme.spacing))
        section("DEBUG") {
            // Limits, Trigger and Throttle rows; the Limits row's reset hands true to onClose.
            if (status != null) {
                DebugDetailsWrapperLambda(status, simulationContext, isKnownNudge, onClose, engagement, onClearSelection ?: {}).renderContent()
            }
            // "Active" means the nudge's id is a key in the SDK's nudgesById map, and the same
            // flag is handed to onClose.
            Text(
                text = "Close",
                modifier = Modifier.clickable { onClose(isKnownNudge) },
                color = DebugTheme.accent,
            )
            // The clear action only appears when the caller supplies a handler for it.
            if (onClearSelection != null) {
                Text(
                    text = "Clear selection",
                    modifier = Modifier.clickable(onClick = onClearSelection),
                    color = DebugTheme.accent,
                )
            }
        }
        Spacer(modifier = Modifier.height(DebugTheme.spacing))
        section("ADVANCED") {
            // With onValueChange left null the switch only displays selectedLockStatus and cannot
            // be toggled, and its position only changes when the caller passes a new value.
            DetailsTabContentLambda(selectedLockStatus, onValueChange ?: {}).renderDetailsTab()
        }
    }
}
