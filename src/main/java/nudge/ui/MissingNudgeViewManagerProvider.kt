/*
 * Default for the view manager local; an unprovided read throws IllegalStateException.
 */
package nudge.ui

// Default factory that fails when no nudge view manager is provided
internal object MissingNudgeViewManagerProvider : Function0<NudgeViewManager> {
    override fun invoke(): NudgeViewManager {
        error("No NudgeViewManager instance provided")
    }
}
