/*
 * Builds the Setup tab of a debug screen as four titled sections stacked with theme spacing: SDK
 * versions, installation, user and event flow. The private rows share one pattern. A summary row
 * shows a value that counts entries, and it becomes clickable with an arrow only when there is
 * something to expand. A remembered expanded flag then reveals a nested list of key/value lines on
 * a tinted background. SetupSummaryRow is the common layout for every summary row, while
 * EventFlowRow pairs a label with a connected or disconnected icon.
 */
package app.debug.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import engagement.EngagementSdk
import engagement.AmplitudeInitOptions
import engagement.InstallationType
import kotlinx.serialization.json.JsonElement
import engagement.types.SimulationContext
import app.theme.css.DebugTheme

/** Renders the Setup tab content. */
@Composable
fun DebugSetupTabContent(
    engagement: EngagementSdk,
    simulation: SimulationContext?,
) {
    // SDK Versions
    section(title = "SDK VERSIONS") {
        SetupIconLambda.renderSetupIcon()
    }

    // The same theme spacing separates every pair of sections, so changing DebugTheme.spacing
    // changes all the gaps together.
    Spacer(modifier = Modifier.height(DebugTheme.spacing))

    // Installation Section
    section(title = "INSTALLATION") {
        SetupTabSection(engagement).renderSetupTab()
    }

    Spacer(modifier = Modifier.height(DebugTheme.spacing))

    // User Section
    section(title = "USER") {
        SetupUserInfoSection(simulation).renderSetupUserInfo()
    }

    Spacer(modifier = Modifier.height(DebugTheme.spacing))

    // Event Flow Section
    section(title = "EVENT FLOW") {
        DebugSetupContentLambda(engagement).renderContent()
    }
}

@Composable
internal fun InstallationTypeRow(
    type: InstallationType,
) {
    // No onClick is passed, so this row is never clickable and shows no arrow.
    SetupSummaryRow(
        title = "Type",
        value = type.displayName,
    )
}

@Composable
internal fun ConfigurationRow(
    config: AmplitudeInitOptions,
) {
    // A fresh default InitOptions is built on each recomposition as the baseline, and only fields
    // that differ from it are listed. For example, if only logLevel differs, items has one entry
    // and the summary reads "1 custom".
    val defaults = AmplitudeInitOptions()
    var expanded by remember { mutableStateOf(false) }
    val items = buildList {
        if (config.serverZone != defaults.serverZone) {
            add("Server Zone" to config.serverZone.name)
        }

        // Copying each URL into a local val lets the null check smart-cast it. A URL that differs
        // from its default but is null is left out of both the list and the count.
        val serverUrl = config.serverUrl
        if (config.serverUrl != defaults.serverUrl && serverUrl != null) {
            add("Server URL" to serverUrl)
        }

        val cdnUrl = config.cdnUrl
        if (config.cdnUrl != defaults.cdnUrl && cdnUrl != null) {
            add("CDN URL" to cdnUrl)
        }

        val mediaUrl = config.mediaUrl
        if (config.mediaUrl != defaults.mediaUrl && mediaUrl != null) {
            add("Media URL" to mediaUrl)
        }

        // The flag is inverted: true means automatic screen tracking is ignored, so it is shown as
        // "Disabled".
        if (config.ignoreAnalyticsAutomaticScreenTracking != defaults.ignoreAnalyticsAutomaticScreenTracking) {
            add(
                "Auto Screen Tracking" to if (config.ignoreAnalyticsAutomaticScreenTracking) {
                    "Disabled"
                } else {
                    "Enabled"
                },
            )
        }

        // The level name is lowercased and its first letter title-cased, so a name such as "DEBUG"
        // is shown as "Debug".
        if (config.logLevel != defaults.logLevel) {
            add(
                "Log Level" to config.logLevel.name
                    .lowercase()
                    .replaceFirstChar { it.titlecase() },
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The expand arrow and the click handler are both tied to a non-empty list, so a default
        // configuration stays a static row.
        SetupSummaryRow(
            title = "Configuration",
            value = if (items.isEmpty()) {
                "Default"
            } else {
                "${items.size} custom"
            },
            expandable = items.isNotEmpty(),
            expanded = expanded,
            onClick = if (items.isNotEmpty()) {
                { expanded = !expanded }
            } else {
                // A null handler makes SetupSummaryRow disable its clickable modifier rather than
                // install a no-op.
                null
            },
        )

        // Checking isNotEmpty again keeps the nested list hidden if expanded was left true while
        // the list later became empty.
        if (expanded && items.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DebugTheme.nestedBackground),
            ) {
                items.forEach { (label, value) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DebugTheme.spacing, vertical = 8.dp),
                    ) {
                        LabeledValueRow(label, value)
                    }
                }
            }
        }
    }
}

@Composable
internal fun UserPropertiesRow(
    userProperties: Map<String, JsonElement>,
) {
    // The clipboard and context are read here in composition and handed to the copy button as
    // plain values.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    var expanded by remember { mutableStateOf(false) }
    // Sorting by key gives a stable order whatever the map's iteration order is. The same sorted
    // list feeds the count, the expanded list and the copy button.
    val properties = userProperties.entries.sortedBy { it.key }

    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The copy button goes into the trailing content slot, so it sits after the value and the
        // arrow. It is passed even when there are no properties.
        SetupSummaryRow(
            title = "Properties",
            value = if (properties.isEmpty()) {
                "None"
            } else {
                "${properties.size} properties"
            },
            expandable = properties.isNotEmpty(),
            expanded = expanded,
            onClick = if (properties.isNotEmpty()) {
                { expanded = !expanded }
            } else {
                null
            },
            content = {
                UserPropertiesCopyButton(
                    properties = properties,
                    clipboard = clipboard,
                    context = context,
                )
            },
        )

        // As in ConfigurationRow, the list is shown only while expanded and non-empty.
        if (expanded && properties.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(DebugTheme.nestedBackground),
            ) {
                properties.forEach { (key, value) ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = DebugTheme.spacing, vertical = 8.dp),
                    ) {
                        // toString on a JsonElement gives its JSON text, so string values appear
                        // with their quotes and objects or arrays appear as compact JSON.
                        LabeledValueRow(key, value.toString())
                    }
                }
            }
        }
    }
}

@Composable
internal fun EventFlowRow(
    label: String,
    isConnected: Boolean,
) {
    // The label takes all the leftover width through weight, so the 20dp status icon stays fixed
    // at the right edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(DebugTheme.spacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = DebugTheme.textPrimary,
            fontSize = DebugTheme.textSize,
        )
        Icon(
            imageVector = if (isConnected) {
                // The icon choice, its content description and its tint all switch on the same
                // isConnected flag, so they always agree.
                Icons.Default.CheckCircle
            } else {
                Icons.Default.Close
            },
            contentDescription = if (isConnected) "Connected" else "Disconnected",
            modifier = Modifier.size(20.dp),
            tint = if (isConnected) {
                DebugTheme.connected
            } else {
                DebugTheme.disconnected
            },
        )
    }
}

@Composable
private fun SetupSummaryRow(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    expandable: Boolean = false,
    expanded: Boolean = false,
    onClick: (() -> Unit)? = null,
    content: @Composable (() -> Unit)? = null,
) {
    // The click is enabled only when a handler exists. Because padding is applied after clickable,
    // the padded area is part of the touch target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(DebugTheme.spacing),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title wraps to at most two lines and is then ellipsized, and it takes no weight, so
        // it is measured before the value group.
        Text(
            text = title,
            color = DebugTheme.textPrimary,
            fontSize = DebugTheme.textSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // A fixed 12dp gap keeps the title from touching the value group when the value is long.
        Spacer(modifier = Modifier.width(12.dp))
        // Value, expand indicator and optional trailing content share the remaining width
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The value is right-aligned inside the weighted group, so multi-line values stay
            // flush with the row's end.
            Text(
                text = value,
                color = DebugTheme.textSecondary,
                fontSize = DebugTheme.textSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End,
            )
            // The arrow is drawn only for expandable rows. It points up while expanded to signal
            // that the next tap collapses the row.
            if (expandable) {
                Spacer(modifier = Modifier.width(4.dp))
                Icon(
                    imageVector = if (expanded) {
                        Icons.Filled.KeyboardArrowUp
                    } else {
                        Icons.Filled.KeyboardArrowDown
                    },
                    contentDescription = if (expanded) "Collapse" else "Expand",
                    modifier = Modifier.size(16.dp),
                    tint = DebugTheme.textPrimary,
                )
            }

            // Any trailing content, such as the copy button, follows the value after an 8dp gap
            // and shares the weighted width with it.
            if (content != null) {
                Spacer(modifier = Modifier.width(8.dp))
                content()
            }
        }
    }
}
