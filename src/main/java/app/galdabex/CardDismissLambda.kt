/*
 * Adapts a height-and-position callback into a no-argument call that reports height 0 and no
 * position.
 */
package app.galdabex

/** Reports to `onCardChanged` that no card is shown. */
internal class CardDismissLambda(
  private val content: (Int, String?) -> Unit,
) : () -> Unit {
  override operator fun invoke() {
    content(0, null)
  }
}
