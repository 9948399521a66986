/*
 * Lazily builds the message logged when an anchor's target is missing.
 */
package app.galdabex

internal class AnchorNotFoundMessage(
  private val anchor: String
) : () -> String {
  override fun invoke(): String =
    "GaldaBexViewManager#mountInlineView: target not found for anchor=" + anchor
}
