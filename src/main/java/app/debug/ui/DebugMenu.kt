/*
 * The debug sheet's main menu. On DebugScreen.None it shows a header (close and a Support icon),
 * the Setup / Details / Logs tabs, and the "Restart Preview" and "Close Preview" buttons; the
 * Details tab's GUIDE / SURVEY row opens the guide and survey picker. DebugScreen.Menu is the
 * support page and DebugScreen.BugReport the bug report form. While no simulation runs the tab
 * falls back to Details, where the picker and the status callout are.
 */
package app.debug.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.css.DebugTheme
import engagement.EngagementSdk
import engagement.types.GuideOrSurvey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
internal fun DebugMenu(
    engagement: EngagementSdk,
    onSelect: () -> Unit,
    onClose: () -> Unit,
    pinRepositioning: Boolean,
    onPinRepositionToggled: (Boolean) -> Unit,
) {
    val simulationState = engagement.simulationContext.collectAsState()
    val simulation = simulationState.value
    val screen = debugMenuLocal.current ?: remember { mutableStateOf(DebugScreen.None) }
    val viewState = debugStateLocal.current ?: remember { DebugViewState() }
    val tab = rememberSaveable { mutableStateOf(TextTriple.SETUP) }
    val pickerOpen = remember { mutableStateOf(false) }
    val selectedId = remember { mutableStateOf<Int?>(null) }
    val items = remember { mutableStateOf<List<GuideOrSurvey>>(emptyList()) }

    LaunchedEffect(simulation) {
        if (simulation == null) tab.value = TextTriple.DETAILS
        if (selectedId.value == null) selectedId.value = simulation?.simulatedNudge?.variantId
    }
    // getAllGuidesAndSurveys is a synchronous script call: it runs off the main thread.
    LaunchedEffect(pickerOpen.value) {
        if (pickerOpen.value) withContext(Dispatchers.Default) { RefreshCoroutine(engagement, items).run() }
    }

    when (screen.value) {
        DebugScreen.Menu -> DebugSupportMenuView(onBack = ResetTriggerLambda(screen), onOpenBugReport = OpenBugReportAction(screen))
        DebugScreen.BugReport -> DebugBugReportView(engagement, viewState, onBack = MenuNavigateLambda(screen), onSent = ResetTriggerLambda(screen))
        DebugScreen.None -> if (pickerOpen.value) {
            DebugNudgeListView(
                selectedId.value,
                items.value,
                onVariantSelected = {
                    pickerOpen.value = false
                    StepSelectedLambda(engagement, onSelect, selectedId, simulationState)(it.id)
                },
                onBack = { pickerOpen.value = false },
            )
        } else {
            Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
                DebugOverlayHeader(title = "Debug Session", onBack = onClose) {
                    IconButton(onClick = OpenMenuAction(screen)) { SupportLabelLambda() }
                }
                TabRow(selectedTabIndex = tab.value.ordinal, modifier = Modifier.padding(top = 8.dp)) {
                    TextTriple.entries.forEach { entry ->
                        Tab(selected = tab.value == entry, onClick = { tab.value = entry }, text = { Text(entry.label) })
                    }
                }
                Column(modifier = Modifier.fillMaxWidth().padding(DebugTheme.horizontalPadding)) {
                    when (tab.value) {
                        TextTriple.SETUP -> DebugSetupTabContent(engagement, simulation)
                        TextTriple.DETAILS -> DebugDetailsTabContent(
                            engagement = engagement,
                            simulationContext = simulation,
                            currentNudgeTitle = items.value.firstOrNull { it.id == selectedId.value }?.title ?: simulation?.simulatedNudge?.title ?: "Select a guide or survey",
                            selectedLockStatus = pinRepositioning,
                            onOpenGuideSurveyPicker = { pickerOpen.value = true },
                            // "Close" and "Reset User History": hide the sheet; a true flag switches the SDK on again.
                            onClose = { enable ->
                                onSelect()
                                if (enable) engagement.enable()
                            },
                            // A nudge triggered by hand: hide the sheet so it can be seen.
                            onClearSelection = onSelect,
                            onValueChange = onPinRepositionToggled,
                        )
                        TextTriple.LOGS -> DebugLogsTabContent()
                    }
                    Spacer(modifier = Modifier.height(DebugTheme.spacing))
                    Button(onClick = { engagement.restartDebugSession() }, modifier = Modifier.fillMaxWidth()) {
                        RestartButtonLambda(this)
                    }
                    OverlayContentLambda(viewState) { engagement.setDebugSession(false) }.overlayContent()
                }
            }
        }
    }
}
