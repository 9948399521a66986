/*
 * Default for the presentation host local; reading it without a provider throws
 * IllegalStateException.
 */
package nudge.ui

// Default factory that fails when no presentation host is provided
internal object MissingPresentationHostProvider : Function0<AsyncBlockRunner> {
    override fun invoke(): AsyncBlockRunner {
        error("No NudgePresentationHost instance provided")
    }
}
