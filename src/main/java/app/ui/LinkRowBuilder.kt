/*
 * Wraps link views into rows by estimating each link's width: a text link by measuring its text at
 * its text size, any other view by its measured width, each plus twice the spacing. Each row is
 * filled left to right, and the container stacks the rows top to bottom.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.usercentrics.sdk.ui.components.UCTextView

/**
 * Builds a vertical layout of horizontal rows, starting a new row whenever
 * the next link would make the current row wider than the screen.
 */
internal object LinkRowBuilder {

    private fun linkLayoutParams(endMargin: Int): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            marginStart = 0
            marginEnd = endMargin
        }
    }

    private fun createRow(context: Context): LinearLayout =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    fun buildLinkLayout(context: Context, links: List<View>, spacing: Int): ViewGroup {
        val measurePaint = Paint()
        // The limit is the whole device screen width, not the width of the parent.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        val paddingWidth = spacing * 2

        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }

        var currentRow = createRow(context)
        var currentRowWidth = 0.0f

        for (link in links) {
            val textWidth = if (link is UCTextView) {
                measurePaint.textSize = link.textSize
                measurePaint.measureText(link.text.toString())
            } else {
                link.measuredWidth.toFloat()
            }

            val childWidth = textWidth + paddingWidth
            // For example, on a 1080 px screen with spacing 16, links 300 px wide count as 332 px
            // each: three fill 996 px, and a fourth would reach 1328 px, so it starts a new row.
            if (currentRowWidth + childWidth > screenWidth) {
                container.addView(currentRow)
                currentRow = createRow(context)
                currentRowWidth = 0.0f
            }

            currentRow.addView(link, linkLayoutParams(spacing))
            currentRowWidth += childWidth
        }

        // An empty last row is not added, so an empty list gives an empty container.
        if (currentRow.childCount > 0) {
            container.addView(currentRow)
        }

        return container
    }
}
