/*
 * A tap callback that forwards each TapData to the guide manager, the survey manager and the
 * shared UI manager, in that order.
 */
package engagement

import app.tap.TapData

/**
 * Forwards a tap to the SDK's managers.
 */
internal class TapDataHandler(private val owner: EngagementSdk) : (TapData) -> Unit {
    override fun invoke(tapData: TapData) = handleTap(tapData)

    fun handleTap(tapData: TapData) {
        owner.multiTapDetector.onTap(tapData)
        // The survey manager is told only that a tap happened, not where.
        owner.inactivityTimer.restart()
        EngagementSdk.tapTargetFinder.handleTap(tapData)
    }
}
