/*
 * Each call builds a new ViewHierarchyBuilder from the snapshot's config, logger, mask level,
 * privacy config and metrics.
 */
package norlavo

internal class ReplayStateCopy(private val source: Snapshot) : Function0<ViewHierarchyBuilder> {
    override fun invoke(): ViewHierarchyBuilder =
        ViewHierarchyBuilder(source.config, source.logger, source.maskLevel, source.privacyConfig, source.metrics)
}
