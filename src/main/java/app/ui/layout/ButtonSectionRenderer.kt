/*
 * Builds the consent screen's button area by adding one horizontal container to the receiver for
 * each row the view model reports, filled with buttons that share the row's width equally. Margins
 * are computed once per call from theme dp values converted to pixels, falling back to dimension
 * resources, and are then passed to every row. Whether the view model has a toggle model or a link
 * model changes the first row's top margin and the last row's bottom margin.
 */
package app.ui.layout

import android.content.Context
import androidx.appcompat.widget.LinearLayoutCompat
import app.firstlayer.ConsentViewModel
import app.res.DimenIds
import app.theme.ThemeData
import app.util.DimenUtils
import com.usercentrics.sdk.ui.components.UCButton
import usercentrics.buttons.UCButtonSettings

fun LinearLayoutCompat.renderButtonSection(
    theme: ThemeData,
    viewModel: ConsentViewModel,
) {
    // Default margin in pixels, used for the row side margins and the first row's top margin when
    // the theme sets no horizontal padding.
    val sectionMargin = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
    val buttonSpacing = resources.getDimensionPixelOffset(DimenIds.buttonSpacing)
    val buttonHorizontalPaddingDp = theme.buttonHorizontalPaddingDp
    // Theme padding is in dp and is converted to pixels; when it is null the resource margin is
    // used, and the result becomes each row's start and end margin.
    val buttonHorizontalMargin = buttonHorizontalPaddingDp?.let { DimenUtils.toPx(it, context) } ?: sectionMargin
    val buttonSpacingDp = theme.buttonSpacingDp
    // This spacing has two roles: the gap before every button except the first in a row, and the
    // top margin of every row after the first.
    val buttonVerticalMargin = buttonSpacingDp?.let { DimenUtils.toPx(it, context) } ?: buttonSpacing
    // Rows render in the order the view model returns them; the last-row check calls buttonRows()
    // again on every pass, so it relies on each call returning the same size.
    viewModel.buttonRows().forEachIndexed { index, buttons ->
        val isFirstRow = index == 0
        val isLastRow = index == viewModel.buttonRows().lastIndex
        renderRow(
            parent = this,
            theme = theme,
            viewModel = viewModel,
            buttonHorizontalMargin = buttonHorizontalMargin,
            buttonVerticalMargin = buttonVerticalMargin,
            buttons = buttons,
            isFirstRow = isFirstRow,
            isLastRow = isLastRow
        )
    }
}

private fun renderRow(
    parent: LinearLayoutCompat,
    theme: ThemeData,
    viewModel: ConsentViewModel,
    buttonHorizontalMargin: Int,
    buttonVerticalMargin: Int,
    buttons: List<UCButtonSettings>,
    isFirstRow: Boolean,
    isLastRow: Boolean,
) {
    val buttonsContainer = LinearLayoutCompat(parent.context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL
    }
    buttons.forEachIndexed { index, button ->
        val view = parent.createButton(
            context = parent.context,
            theme = theme,
            viewModel = viewModel,
            settings = button
        )
        // Each button gets width 0 and weight 1, so buttons in a row share its width equally; for
        // example, three buttons each take a third of what remains after two spacing gaps.
        buttonsContainer.addView(
            view,
            LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1f).apply {
                val spacingStart = if (index == 0) 0 else buttonVerticalMargin
                setMarginStart(spacingStart)
                setMarginEnd(0)
            }
        )
    }

    val rowParams = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
        val hasToggle = viewModel.getToggleModel() != null
        // The first row has no top margin when a toggle model exists and uses the horizontal
        // margin otherwise; later rows are separated by the button spacing.
        val topMargin = when {
            isFirstRow && hasToggle -> 0
            isFirstRow -> buttonHorizontalMargin
            else -> buttonVerticalMargin
        }
        val hasLink = viewModel.getLinks() != null
        // Only the last row gets a bottom margin, taken from a link-specific resource when a link
        // model exists and from the default margin otherwise.
        val bottomMargin = when {
            isLastRow && hasLink -> parent.resources.getDimensionPixelOffset(DimenIds.linkRowBottomMargin)
            isLastRow -> parent.resources.getDimensionPixelOffset(DimenIds.defaultMargin)
            else -> 0
        }
        setMarginStart(buttonHorizontalMargin)
        setMarginEnd(buttonHorizontalMargin)
        this.topMargin = topMargin
        this.bottomMargin = bottomMargin
    }
    parent.addView(buttonsContainer, rowParams)
}

private fun LinearLayoutCompat.createButton(
    context: Context,
    theme: ThemeData,
    viewModel: ConsentViewModel,
    settings: UCButtonSettings
): UCButton {
    // A click reports the button's type to the view model, and the minimum height is the theme's
    // dp height, or 48 dp when unset, converted to pixels.
    return UCButton(context).apply {
        bindSettings(settings) { viewModel.onButtonClicked(settings.type) }
        minimumHeight = DimenUtils.toPx(theme.buttonHeightDp ?: 48, context)
    }
}
