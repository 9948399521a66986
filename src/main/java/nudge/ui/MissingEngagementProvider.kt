/*
 * Default for the engagement composition local: any read without a provided instance throws
 * IllegalStateException.
 */
package nudge.ui

import engagement.EngagementSdk

// Default factory that fails when no engagement instance is provided
internal object MissingEngagementProvider : Function0<EngagementSdk> {
    override fun invoke(): EngagementSdk {
        error("No AmplitudeEngagement instance provided")
    }
}
