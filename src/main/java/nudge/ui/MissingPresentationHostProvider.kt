/*
 * Default for the presentation host local; reading it without a provider throws
 * IllegalStateException.
 */
package nudge.ui

// Default factory that fails when no presentation host is provided
internal object MissingPresentationHostProvider : Function0<NudgeSessionState> {
    override fun invoke(): NudgeSessionState {
        error("No NudgePresentationHost instance provided")
    }
}
