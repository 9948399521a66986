/*
 * Renders a full-screen support page for the debug overlay: a header with a back action, a
 * scrollable card of documentation links and a card that opens the bug report screen. The entry
 * composable builds a fixed list of SupportResource items and passes each one to
 * SupportResourceRow, which draws an icon, a title and the shortened URL. Tapping a row calls
 * openLink, which sends an ACTION_VIEW intent and shows a toast if no app handles it. The report
 * card only calls the caller's onOpenBugReport callback.
 */
package app.debug.ui

import android.net.Uri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.css.DebugTheme

/**
 * The screen holds no navigation state: onBack goes to the header, and onOpenBugReport runs on any
 * tap on the report card.
 */
@Composable
fun DebugSupportMenuView(
    onBack: () -> Unit,
    onOpenBugReport: () -> Unit,
) {
    // Read during composition so the click lambdas below can capture it, since openLink needs a
    // Context to start an activity or show a toast.
    val context = LocalContext.current

    // Two fixed entries, rebuilt on every recomposition; their order here is the order of the rows
    // in the card.
    val resources = listOf(
        SupportResource(
            icon = Icons.Default.Build,
            iconColor = DebugTheme.chipEventTypeAppInstalled,
            label = "Install and Initialize the SDK",
            url = "https://vendor.example/docs/guides-and-surveys/guides-and-surveys-android-sdk",
        ),
        SupportResource(
            icon = Icons.Default.Info,
            iconColor = DebugTheme.chipEventTypeInteract,
            label = "Guides and Surveys Overview",
            url = "https://vendor.example/docs/guides-and-surveys",
        ),
    )

    // The outer column fills the screen, so the header stays in place while only the inner column
    // scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DebugTheme.background),
    ) {
        DebugOverlayHeader(
            title = "Support",
            onBack = onBack,
        )

        // Padding comes after verticalScroll, so it sits inside the scrolling content and scrolls
        // with it rather than framing the viewport.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(DebugTheme.contentPadding),
        ) {
            SupportSectionHeader("RESOURCES")
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DebugTheme.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = DebugTheme.cardBackground),
                border = BorderStroke(1.dp, DebugTheme.cardBorder),
            ) {
                // All rows share one card; each subtitle is the URL with its scheme stripped,
                // while the click uses the full URL.
                resources.forEach { resource ->
                    SupportResourceRow(
                        icon = resource.icon,
                        iconColor = resource.iconColor,
                        label = resource.label,
                        subtitle = displayUrl(resource.url),
                        onClick = { openLink(context, resource.url) },
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            SupportSectionHeader("REPORT AN ISSUE")
            // The clickable modifier covers the whole card, so a tap anywhere inside it, not just
            // on the text, opens the bug report.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpenBugReport() },
                shape = RoundedCornerShape(DebugTheme.cardCornerRadius),
                colors = CardDefaults.cardColors(containerColor = DebugTheme.cardBackground),
                border = BorderStroke(1.dp, DebugTheme.cardBorder),
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight gives this column all the width left in the row, which holds
                    // nothing else.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "Share Bug Report",
                            color = DebugTheme.textSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = "Generate a diagnostic report with SDK logs and system info",
                            color = DebugTheme.textTertiary,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Small semibold caption placed above each card, with 8dp of space below it.
 */
@Composable
private fun SupportSectionHeader(label: String) {
    Text(
        text = label,
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .padding(bottom = 8.dp),
        color = DebugTheme.textTertiary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
private fun SupportResourceRow(
    icon: ImageVector,
    iconColor: Color,
    label: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap area and ripple cover the full padded row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Tinted icon on a faint background of the same color
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(iconColor.copy(alpha = 0.1f), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // With no content description, accessibility services treat the icon as decorative and
            // read only the texts.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = iconColor,
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        // The weighted column takes up the leftover width and pushes the trailing icon to the
        // row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = DebugTheme.textSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 22.sp,
            )
            // Capped at two lines, so a long URL cannot make the row any taller.
            Text(
                text = subtitle,
                color = DebugTheme.textTertiary,
                fontSize = 13.sp,
                lineHeight = 19.sp,
                maxLines = 2,
            )
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.padding(end = 4.dp),
            tint = DebugTheme.textTertiary,
        )
    }
}

private fun displayUrl(url: String): String {
    return url.removePrefix("https://").removePrefix("http://")
}

/**
 * Asks the system to open the URL in an app that handles ACTION_VIEW for it.
 */
private fun openLink(context: android.content.Context, url: String) {
    try {
        val intent = android.content.Intent(
            android.content.Intent.ACTION_VIEW,
            Uri.parse(url),
        )
        context.startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        // startActivity throws ActivityNotFoundException when no installed app can handle the
        // intent, and the catch turns that into a short toast instead of a crash.
        android.widget.Toast.makeText(
            context,
            "No app can open this link",
            android.widget.Toast.LENGTH_SHORT,
        ).show()
    }
}
