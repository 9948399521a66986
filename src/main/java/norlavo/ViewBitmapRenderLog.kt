/*
 * Deferred log message reporting the view type, which may be null, before bitmap rendering.
 */
package norlavo

class ViewBitmapRenderLog(private val viewType: UIView<*>?) : () -> String {
    override fun invoke() = "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: $viewType"
}
