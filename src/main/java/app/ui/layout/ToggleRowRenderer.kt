/*
 * Adds a centered horizontal row holding a toggle and its label to the receiver, but only when the
 * view model has a toggle model; otherwise nothing is added. The toggle starts from the model's
 * current state and reports each change back through setCcpaEnabled, and tapping the label calls
 * toggle() on the toggle view.
 */
package app.ui.layout

import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import app.firstlayer.ConsentViewModel
import app.res.DimenIds
import app.theme.ThemeData
import app.ui.extensions.makeAccessible
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle

fun LinearLayoutCompat.renderToggleRow(
    theme: ThemeData,
    viewModel: ConsentViewModel,
) {
    // The early return keeps the layout free of an empty row when no toggle is configured.
    val toggleModel = viewModel.getToggleModel() ?: return

    val row = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
        setGravity(Gravity.CENTER)
    }

    val toggleView = UCToggle(context).apply {
        styleToggle(theme)
        setCurrentState(toggleModel.isChecked == true)
        setListener { isChecked ->
            viewModel.setCcpaEnabled(isChecked)
        }
    }

    val labelView = UCTextView(context).apply {
        styleBody(theme)
        text = toggleModel.title
        setOnClickListener { toggleView.toggle() }
    }

    row.addView(toggleView)
    // The label has match-parent width with a large weight, so it takes the row width left after
    // the toggle's own size.
    row.addView(
        labelView,
        LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            100f
        ).apply {
            setMarginStart(resources.getDimensionPixelOffset(DimenIds.toggleLabelMarginStart))
            setMarginEnd(0)
        }
    )

    toggleView.makeAccessible()
    labelView.makeAccessible()

    // The row uses the default margin on both sides and the same toggle-specific margin above and
    // below.
    val rowParams = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
        val margin = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
        val verticalMargin = resources.getDimensionPixelOffset(DimenIds.toggleRowVerticalMargin)
        setMarginStart(margin)
        setMarginEnd(margin)
        topMargin = verticalMargin
        bottomMargin = verticalMargin
    }

    addView(row, rowParams)
}
