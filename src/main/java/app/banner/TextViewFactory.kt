/*
 * Builds a new TextView on each createTextView call, setting size, colors, alignment, spacing,
 * link handling and font from the constructor values. LinkMovementMethod is installed so that link
 * spans in text set later respond to taps.
 */
package app.banner

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight

internal class TextViewFactory(
    private val textSize: Float,
    private val color: Color,
    private val alignment: Int,
    private val lineSpacing: Float,
    private val linkColor: Color,
    private val typeface: Typeface?,
    private val fontWeight: FontWeight
) {
    fun createTextView(context: Context): TextView {
        return TextView(context).apply {
            setTextSize(this@TextViewFactory.textSize)
            setTextColor(color.toArgb())
            setTextAlignment(alignment)
            applyTextLayout(this@TextViewFactory.textSize, lineSpacing, alignment, context.resources.displayMetrics.density)
            movementMethod = LinkMovementMethod.getInstance()
            setLinksClickable(true)
            setLinkTextColor(linkColor.toArgb())
            // This must come before the weight branch, because that branch reads the view's
            // current typeface back through this.typeface and builds the weighted font on top of
            // it.
            setTypeface(this@TextViewFactory.typeface)
            // Apply fontWeight; before API 28 only bold or normal is available
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setTypeface(Typeface.create(this.typeface, fontWeight.weight, false))
            } else {
                // For example, weight 500 or 600 gives BOLD and weight 400 gives NORMAL.
                val style = if (fontWeight.weight >= 500) Typeface.BOLD else Typeface.NORMAL
                setTypeface(this.typeface, style)
            }
        }
    }
}
