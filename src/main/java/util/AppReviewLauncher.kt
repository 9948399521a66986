/*
 * Opens the app store's page of an app so the user can review it (a market: link, started from
 * the current activity). With no package name given, the host app's own package is used; when no
 * installed app handles the link, a warning is logged.
 */
package util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import engagement.ActivityMonitor
import engagement.EngagementSdk

object AppReviewLauncher {
    fun requestReview(packageName: String?) {
        val activity = ActivityMonitor.currentActivity ?: return
        val target = packageName ?: activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$target")))
        } catch (e: ActivityNotFoundException) {
            EngagementSdk.logger.warn("No app store to review $target: ${e.message}")
        }
    }
}
