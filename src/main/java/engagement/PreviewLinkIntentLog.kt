/*
 * Builds the debug message for a preview-link intent only when the logger invokes it.
 */
package engagement

import android.content.Intent

internal class PreviewLinkIntentLog(private val intent: Intent) : () -> String {
    override fun invoke(): String {
        return "AmplitudeEngagement.sdk#handlePreviewLinkIntent(intent=$intent)"
    }
}
