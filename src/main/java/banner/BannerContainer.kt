/*
 * The banner's content view. showFirstLayer draws the first layer from its view model with the
 * app/ui/layout renderers (header image and link, title, message, links, CCPA toggle, purpose list,
 * buttons); showSecondLayer lets the presenter hand over tabs, header and buttons and draws them
 * (header texts, legal links where the links settings allow, language switcher, tab titles, groups
 * of items with toggles, a group's controller-id footer, buttons, close).
 * close() tells the first layer it is being dismissed.
 */
package banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import app.consent.model.LinkItem
import app.firstlayer.ConsentViewModel
import app.res.DimenIds
import app.theme.ThemeData
import app.ui.ConsentLinkModel
import app.ui.ConsentLinkView
import app.ui.LinkRowBuilder
import app.ui.layout.renderButtonSection
import app.ui.layout.renderHeaderImage
import app.ui.layout.renderHeaderLink
import app.ui.layout.renderPurposeList
import app.ui.layout.renderToggleRow
import app.util.DimenUtils
import app.util.asActivity
import com.usercentrics.sdk.LegalLinksSettings
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.UsercentricsLayout
import com.usercentrics.sdk.ui.components.UCButton
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import content.LayerContent
import render.LayerRenderParams
import secondlayer.ReplayState2
import secondlayer.ContextUnwrapper
import ui.card.ContentItem
import ui.card.ContentSection
import ui.card.ExpandableSection
import ui.settings.LayerItem
import usercentrics.buttons.UCButtonSettings
import java.util.IdentityHashMap
import java.util.Locale

/**
 * The banner content is redrawn from scratch on each show call, and after every tab tap in the
 * second layer. Children go into the vertical content column, never into this FrameLayout
 * directly.
 */
class BannerContainer(
    context: Context,
    private val themeData: ThemeData,
    private val modalContext: Context,
    private val isFullscreenMode: Boolean,
) : FrameLayout(context) {

    private val content = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.VERTICAL }
    /**
     * Set by showFirstLayer and cleared by showSecondLayer, so close() dismisses the first-layer
     * model only while that layer is the one shown.
     */
    private var firstLayer: ConsentViewModel? = null
    /**
     * Null until a tab is tapped. After a tap it overrides tabs.selectedTab across redraws, and
     * showSecondLayer sets it back to null.
     */
    private var selectedTab: Int? = null
    /**
     * Keyed by object identity, not equals. The first time a toggle state is seen, put returns
     * null and one listener is added to it. On later redraws put returns the old view, so no
     * second listener is added. The existing listener reads the map when it fires, which means it
     * reaches the newest toggle view.
     */
    private val toggleViews = IdentityHashMap<Any, UCToggle>()

    init {
        // Fullscreen fills the parent's height. Otherwise the banner wraps its content and the
        // ScrollView scrolls only when the content is taller.
        val height = if (isFullscreenMode) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        addView(ScrollView(context).apply { addView(content) }, LayoutParams(LayoutParams.MATCH_PARENT, height))
    }

    fun setContentLocale(locale: Locale) {
        // Drives setPaddingRelative, setMarginStart/End and Gravity.END below. For a right-to-left
        // locale, start is on the right.
        layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)
    }

    fun close() {
        firstLayer?.dismiss()
    }

    fun showFirstLayer(state: ConsentViewModel, layout: UsercentricsLayout, backgroundColor: Int?, cornerRadius: Int?) {
        firstLayer = state
        // Clearing first makes a repeated call replace the old first layer instead of appending to
        // it.
        content.removeAllViews()
        applyStatusBarColor(state.getStatusBarColor())
        // The corner radius is given in dp and drawn in px. For example, 12 dp at density 2.0
        // gives 24f.
        val radius = DimenUtils.toPxFloat(cornerRadius ?: themeData.bannerCornerRadius, context)
        background = GradientDrawable().apply {
            // The colour falls back from the caller's value to the theme's layer background to
            // white.
            setColor(backgroundColor ?: themeData.colorPalette.layerBackgroundColor ?: Color.WHITE)
            // GradientDrawable takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the two top corners are rounded, and a Full layout keeps all
            // corners square.
            if (layout !is UsercentricsLayout.Full) cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        val margin = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
        content.renderHeaderImage(radius, state)
        if (state.getHeader() != null) content.renderHeaderLink(themeData, state)
        content.addView(UCTextView(context).apply {
            styleTitle(themeData)
            val title = state.title
            text = title.editLayout
            // Each optional title value changes the look set by styleTitle only when it is
            // non-null. A null value keeps the themed default.
            title.paddingTop?.let { typeface = it }
            title.paddingBottom?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
            title.paddingHorizontal?.let { setTextColor(it) }
            gravity = title.textAlignment.toGravity()
        }, textParams(margin))
        state.message?.let { message ->
            content.addView(UCTextView(context).apply {
                styleBody(themeData)
                text = message.editText
                message.paddingTop?.let { typeface = it }
                message.paddingBottom?.let { setTextSize(TypedValue.COMPLEX_UNIT_SP, it) }
                message.paddingHorizontal?.let { setTextColor(it) }
                gravity = message.textAlignment.toGravity()
            }, textParams(margin))
        }
        // The link row is drawn only when the model returns links, and each tap goes back to the
        // model's onLinkClicked.
        state.getLinks()?.let { links -> addLinkRow(links, state::onLinkClicked) }
        content.renderToggleRow(themeData, state)
        // Purpose taps need nothing from this view, so the callback is empty.
        content.renderPurposeList(resources.getDimensionPixelOffset(DimenIds.buttonSpacing), themeData, state) { _, _ -> }
        content.renderButtonSection(themeData, state)
    }

    fun showSecondLayer(presenter: ContextUnwrapper) {
        // Both fields are reset before the presenter is called, so a second layer opened again
        // starts at the presenter's own selected tab.
        firstLayer = null
        selectedTab = null
        // The drawing happens inside the presenter's callback, with the tabs, header content and
        // button params it supplies.
        presenter.showWithCallback { tabs, layerContent, params -> renderSecondLayer(tabs, layerContent, params) }
    }

    private fun renderSecondLayer(tabs: ReplayState2, layerContent: LayerContent, params: LayerRenderParams) {
        // Tab taps call this method again, so each pass starts from an empty column.
        content.removeAllViews()
        val margin = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
        val viewModel = params.viewModel
        applyStatusBarColor(viewModel.getStatusBarColor())
        if (viewModel.getShowCloseButton()) {
            content.addView(UCTextView(context).apply {
                styleSmall(themeData, isLink = true)
                text = "×"
                gravity = Gravity.END
                setOnClickListener { viewModel.closeLayer() }
            }, textParams(margin))
        }
        val header = layerContent.headerSettings
        content.addView(UCTextView(context).apply {
            styleTitle(themeData)
            text = header.title
        }, textParams(margin))
        header.description?.let { description ->
            content.addView(UCTextView(context).apply {
                styleBody(themeData)
                text = description
            }, textParams(margin))
        }
        // FIRST_LAYER_ONLY, HIDDEN and null all skip the legal links here.
        if (layerContent.linksSettings == LegalLinksSettings.BOTH || layerContent.linksSettings == LegalLinksSettings.SECOND_LAYER_ONLY) {
            addLinkRow(header.linkItems, viewModel::handleLink)
        }
        // A switcher with a single language would offer no choice, so it needs at least two
        // languages and must not be hidden by the theme.
        if (header.languages.size > 1 && !themeData.hideLanguageSwitcher) {
            val languageRow = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.HORIZONTAL }
            header.languages.forEach { language ->
                languageRow.addView(UCTextView(context).apply {
                    styleSmall(themeData, isLink = true)
                    text = language
                    setPaddingRelative(0, 0, margin, 0)
                    setOnClickListener { viewModel.changeLanguage(language) }
                })
            }
            content.addView(languageRow, textParams(margin))
        }
        // The tab index is clamped into the list. For example, with 3 tabs an index of 5 becomes
        // 2. With no tabs the range is 0..0, because coerceAtLeast stops it from being 0..-1,
        // where coerceIn would throw. getOrNull(0) then draws no groups.
        val selected = (selectedTab ?: tabs.selectedTab).coerceIn(0, (tabs.tabs.size - 1).coerceAtLeast(0))
        val tabRow = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.HORIZONTAL }
        tabs.tabs.forEachIndexed { index, tab ->
            tabRow.addView(UCTextView(context).apply {
                styleBody(themeData, isBold = index == selected)
                text = tab.title
                setPaddingRelative(margin, margin / 2, margin, margin / 2)
                // The tapped index is stored and the whole layer is redrawn with the same tabs,
                // content and params. Toggle values survive because they live in the state
                // objects, not in the views.
                setOnClickListener {
                    selectedTab = index
                    renderSecondLayer(tabs, layerContent, params)
                }
            })
        }
        content.addView(tabRow)
        tabs.tabs.getOrNull(selected)?.groups?.forEach { group ->
            content.addView(UCTextView(context).apply {
                styleBody(themeData, isBold = true)
                text = group.title
            }, textParams(margin))
            group.items.forEach { item -> content.addView(itemRow(item), textParams(margin)) }
            group.footer?.let { footer ->
                content.addView(UCTextView(context).apply {
                    styleSmall(themeData, isLink = true)
                    // The footer is shown as "text: value (copyText)", and tapping it runs the
                    // footer's copy action.
                    text = "${footer.text}: ${footer.value} (${footer.copyText})"
                    setOnClickListener { footer.onCopy() }
                }, textParams(margin))
            }
        }
        // Each list returned becomes one horizontal row, built from the second-layer button layout
        // and labels.
        val rows = UCButtonSettings.createButtonRows(
            false, params.buttonLayout, params.footer.buttons, params.theme, viewModel.getLabels().buttonLabels(),
        )
        rows.forEach { row ->
            val rowView = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.HORIZONTAL }
            row.forEach { settings ->
                rowView.addView(
                    UCButton(context).apply { bindSettings(settings) { viewModel.handleButton(settings.type) } },
                    LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f),
                )
            }
            // Rows stack vertically with the same side margins as the texts.
            content.addView(rowView, textParams(margin))
        }
    }

    /** A row of legal links, each tap going to [onClick]. */
    private fun addLinkRow(links: List<LinkItem>, onClick: (LinkItem) -> Unit) {
        // Every link gets its own view, and its click lambda captures that link.
        val views = links.map { link ->
            ConsentLinkView(context).apply {
                bind(ConsentLinkModel(link.label) { onClick(link) })
                applyTheme(themeData)
            }
        }
        content.addView(LinkRowBuilder.buildLinkLayout(context, views, resources.getDimensionPixelOffset(DimenIds.linkPadding)))
    }

    private fun itemRow(item: LayerItem): View {
        val row = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.HORIZONTAL }
        val texts = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.VERTICAL }
        texts.addView(UCTextView(context).apply {
            styleBody(themeData)
            text = item.title
        })
        // Null and empty entries are dropped. For example, a null description with services A and
        // B leaves only "A, B". No description and no services means no detail text at all.
        val details = listOfNotNull(item.description, item.services.joinToString(", ") { it.title }.takeIf { it.isNotEmpty() })
        if (details.isNotEmpty()) {
            texts.addView(UCTextView(context).apply {
                styleSmall(themeData)
                text = details.joinToString("\n")
            })
        }
        // A service with details: its name opens and closes its detail card.
        item.services.filter { it.details.isNotEmpty() }.forEach { service ->
            val card = detailCard(service.details).apply { visibility = View.GONE }
            // The title starts with its card hidden, and each tap flips the card between GONE and
            // VISIBLE.
            texts.addView(UCTextView(context).apply {
                styleSmall(themeData, isLink = true)
                text = service.title
                setOnClickListener { card.visibility = if (card.visibility == View.GONE) View.VISIBLE else View.GONE }
            })
            texts.addView(card)
        }
        // The text column takes all width the toggle leaves, which keeps the toggle at the end of
        // the row.
        row.addView(texts, LinearLayoutCompat.LayoutParams(0, LinearLayoutCompat.LayoutParams.WRAP_CONTENT, 1f))
        item.toggle?.let { state ->
            row.addView(UCToggle(context).apply {
                styleToggle(themeData)
                contentDescription = item.title
                setCurrentState(state.checked)
                // A user change is written into the shared state. Through its listener, that state
                // then updates whichever view is newest in toggleViews.
                setListener { state.checked = it }
                // The lookup happens inside the listener, not on the captured this, so after a
                // redraw the update reaches the current view.
                if (toggleViews.put(state, this) == null) state.addListener { toggleViews[state]?.setCurrentState(it) }
            })
        }
        return row
    }

    /** The app's status bar colour while the banner shows (BannerController puts the old one back). */
    private fun applyStatusBarColor(color: Int?) {
        // Without an activity, or with a null colour, the status bar is left as it is.
        val window = context.asActivity()?.window ?: return
        if (color != null) window.statusBarColor = color
    }

    /** A service's detail rows: title, text, list entries and links; an expandable list with its entries. */
    private fun detailCard(sections: List<ContentSection>): View {
        val card = LinearLayoutCompat(context).apply { orientation = LinearLayoutCompat.VERTICAL }
        sections.forEach { section ->
            card.addView(UCTextView(context).apply {
                styleBody(themeData, isBold = true)
                text = section.title
            })
            // A when used as an expression must be exhaustive. ContentItem and ExpandableSection
            // are therefore the only section kinds this code handles.
            val lines = when (section) {
                is ContentItem -> listOfNotNull(section.description) + section.items.orEmpty().map { it.toString() }
                is ExpandableSection -> section.items.map { "${it.name}: ${it.description} (${it.retention})" }
            }
            lines.forEach { line ->
                card.addView(UCTextView(context).apply {
                    styleSmall(themeData)
                    text = line
                })
            }
            // A ContentItem can carry one link, a list of links, or both, and all of them are
            // drawn in that order.
            if (section is ContentItem) {
                (listOfNotNull(section.link) + section.links.orEmpty()).forEach { link ->
                    card.addView(ConsentLinkView(context).apply {
                        bind(link)
                        applyTheme(themeData)
                    })
                }
            }
        }
        return card
    }

    /**
     * Full width with equal start and end margins, and half the margin above. For example, a
     * margin of 16 px gives 8 px on top.
     */
    private fun textParams(margin: Int) = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
    ).apply {
        setMarginStart(margin)
        setMarginEnd(margin)
        topMargin = margin / 2
    }

    /**
     * A null alignment and START both give Gravity.START.
     */
    private fun SectionAlignment?.toGravity(): Int = when (this) {
        SectionAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
        SectionAlignment.END -> Gravity.END
        else -> Gravity.START
    }
}
