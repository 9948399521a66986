/*
 * Builds the tabs of the second consent layer from its settings, hands them to a render callback,
 * and turns button, link and language actions into consent responses sent to the coordinator.
 * Rendering goes from showWithCallback through renderLayer and buildConfig, which maps each tab's
 * sections into groups of items with toggles from the shared toggle controller. The layer
 * settings, labels, expanded flag and stored callback are mutable state. A language change reloads
 * the settings and labels and renders again through the stored callback, so it only redraws after
 * showWithCallback has run.
 */
package secondlayer

import android.content.Context
import app.consent.model.ConsentConfig
import app.consent.model.ConsentTexts
import app.consent.model.LinkItem
import app.consent.model.LinkKind
import app.consent.model.PredefinedUISDKButtonInfo
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.consent.model.SectionGroup
import app.consent.model.SectionList
import app.consent.model.TcfSections
import app.consent.settings.LanguageUpdate
import app.consent.settings.LinkType
import app.consent.settings.toUserResponse
import app.theme.ThemeData
import app.util.ContextUtils
import usercentrics.buttons.ButtonAction
import com.usercentrics.sdk.LegalLinksSettings
import com.usercentrics.sdk.SecondLayerStyleSettings
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.models.settings.CardItem
import consent.ConsentLocale
import content.LayerContent
import coordinator.Coordinator
import coordinator.UiEvent
import footer.ContextManager
import layer.ConsentLayer
import location.Global
import render.LayerRenderParams
import sdkdialog.SdkDialog
import toggles.Controller
import ui.settings.ActionFactory
import ui.settings.ItemFactory
import ui.storage.StorageDialog

/**
 * Presenter of the second consent layer: builds its tabs and handles its buttons, links and language changes.
 */
class SecondLayerPresenter(
    private val context: Context,
    private val toggleMediator: Controller,
    private val consentManager: ConsentLocale,
    private val viewHandlers: LanguageUpdate,
    private var layerSettings: ConsentTexts,
    private val controllerId: String,
    private val styleSettings: SecondLayerStyleSettings?,
    private val displayConfig: UiEvent?,
    private val logo: UsercentricsImage?,
    private var labels: ConsentConfig,
    private val theme: ThemeData,
    private val compact: Boolean,
    private val coordinator: Coordinator,
    private val linksSettings: LegalLinksSettings,
    private val statusBarColor: Int?
) : ContextUnwrapper {

    /**
     * Taken from the display config when there is one, otherwise from the footer default. With no
     * config and expandedByDefault true, this starts as true. It decides what the OK button does
     * in saveDefault.
     */
    private var expanded: Boolean = displayConfig?.ccpaEnabled ?: layerSettings.footerSettings().expandedByDefault()
    /**
     * Kept so that changeLanguage can render again with the same callback.
     */
    private var pendingCallback: ((ReplayState2, LayerContent, LayerRenderParams) -> Unit)? = null
    private val itemFactory = ItemFactory()
    /**
     * Item actions are routed here: plain URLs open through ContextUtils, storage info opens
     * showCookiesDialog and SDK info opens showSDKDialog.
     */
    private val actionFactory = ActionFactory(
        openUrl = { url -> ContextUtils.openUrl(context, url) },
        openStorageDialog = ::showCookiesDialog,
        openLinkDialog = ::showSDKDialog
    )

    /**
     * The layer is rendered before the callback is stored, so pendingCallback is still null during
     * the first render.
     */
    override fun showWithCallback(callback: (ReplayState2, LayerContent, LayerRenderParams) -> Unit) {
        renderLayer(callback)
        pendingCallback = callback
    }

    /**
     * Every call rebuilds the tab config, content and params from the current layerSettings and
     * labels. toggleMediator is told about the render only after the callback returns.
     */
    private fun renderLayer(callback: (ReplayState2, LayerContent, LayerRenderParams) -> Unit) {
        val config = buildConfig()
        val content = LayerContent(layerSettings.headerSettings(), linksSettings, this)
        val params = LayerRenderParams(
            footer = layerSettings.footerSettings(),
            compact = compact,
            buttonLayout = styleSettings?.buttonLayout,
            logos = labels.logos(),
            theme = theme,
            viewModel = this
        )
        callback(config, content, params)
        toggleMediator.notifyRendered()
    }

    /**
     * A TCF tab gets its items from itemFactory, and a section-list tab gets them from
     * actionFactory, which also needs labels.
     */
    private fun buildConfig(): ReplayState2 {
        val palettes = layerSettings.tabs().map { palette ->
            val session = palette.content()
            when (session) {
                is TcfSections -> ColorPalette(palette.title(), buildGroups(session))
                is SectionList -> ColorPalette(palette.title(), buildGroupsWithActions(session))
            }
        }
        // The selected tab index falls back to 0 when there is no display config or it gives no
        // tab, so with three tabs and no config the first tab is shown.
        return ReplayState2((displayConfig?.tabIndex ?: 0), palettes)
    }

    private fun buildGroups(tcf: TcfSections): List<LayerGroup> {
        // Each item is built with its toggle from the shared toggle controller, so the rendered
        // items and later selections read the same toggle state.
        return tcf.groups().map { group ->
            LayerGroup(
                title = group.title(),
                items = group.items().map { item ->
                    itemFactory.create(
                        item = item,
                        toggle = resolveService(item),
                        mediator = toggleMediator
                    )
                },
                footer = buildFooterLink(group)
            )
        }
    }

    private fun buildGroupsWithActions(list: SectionList): List<LayerGroup> {
        return list.groups().map { group ->
            LayerGroup(
                title = group.title(),
                items = group.items().map { item ->
                    actionFactory.create(
                        item = item,
                        toggle = resolveService(item),
                        mediator = toggleMediator,
                        labels = labels
                    )
                },
                footer = buildFooterLink(group)
            )
        }
    }

    private fun buildFooterLink(group: SectionGroup): ContextManager? {
        // A group without a footer link gets a null footer.
        val footer = group.footerLink() ?: return null
        return ContextManager(
            text = footer.label(),
            value = footer.value(),
            copyText = labels.general().copyLabel().orEmpty(),
            onCopy = ::onCopyControllerId
        )
    }

    // ContextUnwrapper implementation

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Only these four actions lead to a consent response. Every other action is ignored.
     */
    override fun handleButton(button: ButtonAction) {
        when (button) {
            ButtonAction.DENY_ALL -> denyAll()
            ButtonAction.ACCEPT_ALL -> acceptAll()
            ButtonAction.SAVE -> saveSettings()
            ButtonAction.OK -> saveDefault()
            else -> {}
        }
    }

    /**
     * Only URL links are handled. Links of any other kind do nothing here.
     */
    override fun handleLink(link: LinkItem) {
        when (link.kind) {
            LinkKind.URL -> handleUrlLink(link)
            else -> {}
        }
    }

    /**
     * The coordinator opens the link first, and then the link's type goes to the shared link
     * handler.
     */
    private fun handleUrlLink(link: LinkItem) {
        coordinator.openUrl(link.url.orEmpty())
        saveConsents(link.linkType)
    }

    /**
     * The handler takes the language, a success callback and a failure callback that does nothing.
     * On success the settings and labels are replaced before the layer is rendered again.
     */
    override fun changeLanguage(language: String) {
        viewHandlers.updateLanguage(language, { texts ->
            layerSettings = texts.settings().secondLayerContent()
            setLabels(texts.settings().sharedContent())
            pendingCallback?.let { renderLayer(it) }
        }, {})
    }

    /**
     * Defaults to false when there are no style settings.
     */
    override fun getShowCloseButton(): Boolean = styleSettings?.showCloseButton ?: false

    override fun getLabels(): ConsentConfig = labels

    override fun isExpanded(): Boolean = expanded

    /**
     * The result of closing is mapped and sent to the coordinator, just as the button actions send
     * theirs.
     */
    override fun closeLayer() {
        val result = consentManager.close()
        coordinator.onConsentResponse(result.toUserResponse())
    }

    override fun getLogo(): UsercentricsImage? = logo

    override fun getStatusBarColor(): Int? = statusBarColor

    private fun resolveService(service: CardItem) = toggleMediator.toggleFor(service)

    private fun acceptAll() {
        val result = consentManager.acceptAllResponse(ConsentLayer.SECOND_LAYER)
        coordinator.onConsentResponse(result.toUserResponse())
    }

    private fun onCopyControllerId() {
        ContextUtils.copyToClipboard(context, controllerId, labels.clipboard().copyLabel())
    }

    /**
     * The deny-all response still receives the current toggle selection.
     */
    private fun denyAll() {
        val sections = toggleMediator.selectedItems
        val result = consentManager.denyAllResponse(ConsentLayer.SECOND_LAYER, sections)
        coordinator.onConsentResponse(result.toUserResponse())
    }

    /**
     * The OK result depends on the expanded state. When expanded, it builds a deny-all response
     * with the current selection. When collapsed, it builds an accept-all response.
     */
    private fun saveDefault() {
        val result = if (isExpanded()) {
            val sections = toggleMediator.selectedItems
            consentManager.denyAllResponse(ConsentLayer.SECOND_LAYER, sections)
        } else {
            consentManager.acceptAllResponse(ConsentLayer.SECOND_LAYER)
        }
        coordinator.onConsentResponse(result.toUserResponse())
    }

    /**
     * Saves exactly what the toggles currently show, using the selection from the toggle
     * controller.
     */
    private fun saveSettings() {
        val sections = toggleMediator.selectedItems
        val result = consentManager.saveResponse(ConsentLayer.SECOND_LAYER, sections)
        coordinator.onConsentResponse(result.toUserResponse())
    }

    fun getTheme() = theme

    /**
     * The dialog uses the layer's theme and is shown on the presenter's context.
     */
    private fun showCookiesDialog(info: PredefinedUIStorageInformationButtonInfo) {
        StorageDialog(getTheme(), info).show(context)
    }

    private fun showSDKDialog(link: PredefinedUISDKButtonInfo) {
        SdkDialog(getTheme(), link).show(context)
    }

    private fun saveConsents(type: LinkType) {
        Global.tracker.track(event = type)
    }

    /**
     * Only replaces the labels. The layer shows them on the next call to renderLayer.
     */
    fun setLabels(value: ConsentConfig) {
        labels = value
    }

    companion object {
    }
}
