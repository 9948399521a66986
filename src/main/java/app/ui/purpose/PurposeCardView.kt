/*
 * The first layer's purpose list: items made from the sections (a card with a toggle per item that
 * groups services, a plain row per single service), the expandable card view.
 */
package app.ui.purpose

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.theme.ThemeData
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import secondlayer.SecondLayerSection
import toggles.LinkModel

sealed class PurposeListItem {
    companion object {
        /**
         * Flattens the children of all sections in order, with no item for a section itself. A
         * child with no service names becomes a ServiceListItem and any other becomes a
         * PurposeCardItem, so an empty sections list gives an empty list.
         */
        fun fromList(sections: List<SecondLayerSection>): List<PurposeListItem> =
            sections.flatMap { section ->
                section.children.map { child ->
                    if (child.serviceNames.isEmpty()) {
                        // A service row keeps only the title and description; the child's toggle
                        // is not carried over.
                        ServiceListItem(child.title, child.description)
                    } else {
                        PurposeCardItem(child.title, child.description, child.toggle, child.serviceNames)
                    }
                }
            }
    }
}

class PurposeCardItem(val title: String, val description: String?, val toggle: LinkModel?, val serviceNames: List<String>) :
    PurposeListItem()

class ServiceListItem(val name: String, val description: String?) : PurposeListItem()

/** A card: title and toggle; a tap on the title shows or hides the description and the services. */
class PurposeCardView(context: Context) : LinearLayout(context) {
    private val header = LinearLayout(context).apply { orientation = HORIZONTAL }
    private val title = UCTextView(context)
    private val toggle = UCToggle(context)
    private val details = UCTextView(context).apply { visibility = View.GONE }
    /**
     * Called with this card as both arguments after each tap on the title.
     */
    private var expandedListener: ((PurposeCardView, PurposeCardView) -> Unit)? = null

    /**
     * The expanded state is read from the visibility of the details, so there is no separate flag
     * to keep in step.
     */
    val isExpanded: Boolean get() = details.visibility == View.VISIBLE

    init {
        orientation = VERTICAL
        // With width 0 and weight 1 the title takes all the width the toggle leaves, and the
        // toggle keeps its natural size at the end.
        header.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(toggle)
        addView(header)
        addView(details)
        title.setOnClickListener {
            // The visibility is flipped before the listener runs, so the listener already sees the
            // new isExpanded value.
            details.visibility = if (isExpanded) View.GONE else View.VISIBLE
            expandedListener?.invoke(this, this)
        }
    }

    fun applyTheme(theme: ThemeData) {
        title.styleBody(theme, isBold = true)
        details.styleSmall(theme)
        toggle.styleToggle(theme)
        // Without a secondary layer background colour, the card keeps the background it already
        // has.
        theme.colorPalette.layerBackgroundSecondaryColor?.let { setBackgroundColor(it) }
    }

    /** Shows the item; the toggle follows the item's toggle state both ways, hidden without one. */
    fun bind(theme: ThemeData, item: PurposeCardItem, expanded: Boolean, onToggle: ((Boolean) -> Unit)?, onMore: (() -> Unit)?) {
        title.text = item.title
        // Joins the description and the services with a line break. For example, description "Ads"
        // with services A and B gives "Ads\nA, B", and with no description it gives "A, B".
        details.text = listOfNotNull(item.description, item.serviceNames.joinToString(", ")).joinToString("\n")
        // The caller's expanded value replaces whatever a tap on the title set before.
        details.visibility = if (expanded) View.VISIBLE else View.GONE
        val state = item.toggle
        toggle.visibility = if (state == null) View.GONE else View.VISIBLE
        if (state != null) {
            toggle.setCurrentState(state.checked)
            // A user change is written back to the item's state first and only then passed to
            // onToggle.
            toggle.setListener { checked ->
                state.checked = checked
                onToggle?.invoke(checked)
            }
            // When the state changes elsewhere, the toggle on screen is updated to match.
            state.addListener { toggle.setCurrentState(it) }
        }
        onMore?.let { more -> details.setOnClickListener { more() } }
    }

    fun setOnExpandedListener(listener: (PurposeCardView, PurposeCardView) -> Unit) {
        // Only one listener is held, so a new one replaces the previous one.
        expandedListener = listener
    }
}
