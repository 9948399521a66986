/*
 * Supplies the deferral log message as a function, formatting it only when invoked.
 */
package app.galdabex

internal class DeferMessage(
  private val anchor: String,
) : () -> String {
  override operator fun invoke(): String = "GaldaBexViewManager#mount: deferring for AmplitudeView (anchor=$anchor)"
}
