/*
 * Lazily formats a debug line for a link tap, with variant id, step index and url.
 */
package engagement

private class HandleLinkTapLogMessage(
    private val variantId: Int,
    private val stepIndex: Int,
    private val url: String,
) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#handleLinkTap(variantId=$variantId, stepIndex=$stepIndex, url=$url)"
}
