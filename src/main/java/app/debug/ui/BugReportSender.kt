/*
 * The bug report's Send steps: the body built from the three fields, the debug snapshot (support
 * context plus the three logs) written to a cache file shared through the FileProvider, and the
 * share sheet that carries both.
 */
package app.debug.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.debug.logs.AnalyticsSdkCallsLog
import app.debug.logs.LogSink
import app.debug.logs.ViewHierarchyLog
import java.io.File

internal fun formatReportDetails(title: String, description: String, steps: String): String =
    listOf("Title:\n$title", "Description:\n$description", "Steps to reproduce:\n$steps").joinToString("\n\n")

internal fun buildReportText(context: DebugSupportContext): String = listOf(
    "Guide or survey: ${context.nudgeTitle}",
    "Variant ID: ${context.variantId}",
    "Project API key: ${context.projectApiKey}",
    "Step: ${context.stepSummary}",
    "User ID: ${context.userId}",
    "Screen: ${context.screen}",
    "User properties:\n" + context.userDeviceProperties.entries.joinToString("\n", transform = MapEntryFormatter("  ")),
    LogFormatter.buildReport(ViewHierarchyLog.updates().value, AnalyticsSdkCallsLog.calls().value, LogSink.generalLogs().value),
).joinToString("\n\n")

/** Writes the snapshot to the cache folder; null when it can't be written or shared. */
internal fun writeAttachment(context: Context, text: String): Uri? = runCatching {
    val dir = File(context.cacheDir, "debug").apply { mkdirs() }
    val file = File(dir, "debug-snapshot.txt").apply { writeText(text) }
    FileProvider.getUriForFile(context, context.packageName + ".debug.fileprovider", file)
}.getOrNull()

internal fun sendBugReportEmail(context: Context, body: String, attachment: Uri, onSent: () -> Unit) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "Bug report")
        putExtra(Intent.EXTRA_TEXT, body)
        putExtra(Intent.EXTRA_STREAM, attachment)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val chooser = Intent.createChooser(send, "Share bug report")
    if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(chooser)
    onSent()
}
