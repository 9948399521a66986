/*
 * Turns the view model's purposes into views appended to the receiver. The list is converted with
 * PurposeListItem.fromList, and each item is rendered as a service row or an expandable purpose
 * card according to its runtime type; any other item type is skipped. sectionMargin drives the
 * vertical spacing between entries, while the horizontal inset comes from the theme's content
 * padding or the default margin. In the flat list style, cards are separated by thin divider
 * lines.
 */
package app.ui.layout

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.firstlayer.ConsentViewModel
import app.res.DimenIds
import app.theme.ThemeData
import app.ui.purpose.PurposeCardItem
import app.ui.purpose.PurposeCardView
import app.ui.purpose.PurposeListItem
import app.ui.purpose.ServiceListItem
import app.util.DimenUtils
import com.usercentrics.sdk.PurposeListStyle
import usercentrics.buttons.ServiceRowView

fun LinearLayoutCompat.renderPurposeList(
    sectionMargin: Int,
    theme: ThemeData,
    viewModel: ConsentViewModel,
    onExpandedCardListener: (PurposeCardView, PurposeCardView) -> Unit
) {
    val cardMargin = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
    // Theme padding is in dp; if there is no content padding or no padding value, the default
    // margin in pixels is used, and the result is passed as cardMargin to both renderers.
    val cardPadding = theme.contentPadding?.padding()?.let {
        DimenUtils.toPx(it, context)
    } ?: cardMargin

    // When getSections() returns null nothing is added, and isLast is checked against the converted
    // item list, not the purpose list.
    viewModel.getSections()?.let { purposes ->
        val items = PurposeListItem.fromList(purposes)
        items.forEachIndexed { index, item ->
            when (item) {
                is ServiceListItem -> renderService(
                    parent = this,
                    theme = theme,
                    cardMargin = cardPadding,
                    listMargin = sectionMargin,
                    item = item
                )
                is PurposeCardItem -> renderCard(
                    parent = this,
                    theme = theme,
                    cardMargin = cardPadding,
                    listMargin = sectionMargin,
                    onExpandedCardListener = onExpandedCardListener,
                    isLast = index == items.lastIndex,
                    item = item,
                )
                else -> {}
            }
        }
    }
}

private fun renderService(
    parent: LinearLayoutCompat,
    theme: ThemeData,
    cardMargin: Int,
    listMargin: Int,
    item: ServiceListItem
) {
    // Service rows carry their spacing as padding rather than margins, with horizontal padding
    // from the card inset and vertical padding from the list margin, so the full-width row
    // includes that space.
    val serviceRow = ServiceRowView(parent.context).apply {
        setPaddingRelative(
            cardMargin,
            listMargin,
            cardMargin,
            listMargin,
        )
        bindTheme(theme)
        bind(item)
    }
    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
    )

    parent.addView(serviceRow, params)
}

private fun renderCard(
    parent: LinearLayoutCompat,
    theme: ThemeData,
    cardMargin: Int,
    listMargin: Int,
    onExpandedCardListener: (PurposeCardView, PurposeCardView) -> Unit,
    isLast: Boolean,
    item: PurposeCardItem,
) {
    val purposeView = PurposeCardView(parent.context).apply {
        applyTheme(theme)
        // Expansion events go to the caller's listener, which receives two card views.
        bind(theme, item, false, null, null)
        setOnExpandedListener(onExpandedCardListener)
    }
    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
        // Every card gets listMargin above it, and only the last item uses the card inset below;
        // for example, with listMargin 8 px and an inset of 16 px, middle cards sit 16 px apart (8
        // + 8) and the last card keeps 16 px below.
        val bottomMargin = if (isLast) cardMargin else listMargin
        setMarginStart(cardMargin)
        setMarginEnd(cardMargin)
        topMargin = listMargin
        this.bottomMargin = bottomMargin
    }
    parent.addView(purposeView, params)

    // Dividers appear only in the flat style and never after the last item.
    if (theme.purposeListStyle == PurposeListStyle.FLAT && !isLast) {
        val divider = View(parent.context).apply {
            setBackgroundColor(-2301975)
        }
        // The divider is 1 dp tall and inset by the card margin on both sides.
        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            DimenUtils.toPx(1, parent.context)
        ).apply {
            setMarginStart(cardMargin)
            setMarginEnd(cardMargin)
        }
        parent.addView(divider, params)
    }
}
