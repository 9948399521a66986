/*
 * Backs the first consent layer. It turns the layer's language settings, style overrides and
 * legal-link setting into the header, message, buttons, links and sections the view reads. It also
 * turns button and link taps into consent calls and coordinator events. Almost every view value is
 * built lazily once, on first read, and then cached. The only mutable state is the dismissed flag,
 * which switches the message, and ccpaEnabled, which steers the OK button and travels with the
 * event that opens the second layer.
 */
package app.firstlayer

import app.consent.model.ButtonLabels
import app.consent.model.ConsentButton
import app.consent.model.ConsentAction
import app.consent.model.ConsentLanguage
import app.consent.model.ConsentSettings
import app.consent.model.FirstLayerHeaderSettings
import app.consent.model.LinkItem
import app.consent.model.LinkKind
import app.consent.settings.LinkType
import app.consent.settings.toUserResponse
import app.theme.ThemeData
import app.util.CollectionUtils
import com.usercentrics.sdk.FirstLayerStyleSettings
import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.LegalLinksSettings
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.UsercentricsLayout
import com.usercentrics.sdk.models.settings.CardItem
import consent.ConsentLocale
import coordinator.Coordinator
import coordinator.UiEvent
import layer.ConsentLayer
import secondlayer.SecondLayerSection
import toggles.Controller
import toggles.LinkModel
import ui.settings.SettingsMapper
import usercentrics.buttons.ButtonAction
import usercentrics.buttons.UCButtonSettings

internal class FirstLayerState(
    private val layout: UsercentricsLayout,
    private val layerSettings: ConsentLanguage,
    private val consentService: ConsentLocale?,
    private val buttonLabels: ButtonLabels,
    private val theme: ThemeData,
    styleSettings: FirstLayerStyleSettings?,
    image: UsercentricsImage?,
    private val linksSettings: LegalLinksSettings,
    private val coordinator: Coordinator,
    private val toggleMediator: Controller,
    private val alternateButtonLayout: Boolean,
    private val ariaLabels: ConsentSettings,
    private val statusBarColor: Int?,
) : ConsentViewModel {
    /**
     * Set by dismiss and never cleared. Once it is true, message always returns the
     * content-description text.
     */
    private var dismissed = false
    /**
     * Starts from the layer config and is overwritten by setCcpaEnabled. It decides whether OK
     * saves the current selection, and it is copied into the UiEvent that opens the second layer.
     */
    private var ccpaEnabled: Boolean? = layerSettings.layerConfig.ccpaEnabled

    private val headerTextLazy: Lazy<String?> =
        lazy {
            // Returns the header title only when the message built from headerText exists, so a
            // null headerText gives a null header whatever the title holds. The cast throws
            // ClassCastException if layerHeader is not a FirstLayerHeaderSettings.
            cachedMessage?.run {
                (layerSettings.layerHeader as FirstLayerHeaderSettings).headerTitle
            }
        }

    /**
     * Picks the header image by priority: the style's header image first, then the passed image,
     * then a logo built from the header's imageUrl, otherwise null. The url and alignment lookups
     * are nested lazies, so they run only when a branch needs them. For example, with a passed
     * image and no style image, the url is never parsed.
     */
    private val headerImageLazy: Lazy<HeaderImageSettings?> =
        lazy {
            val imageUrlLazy =
                lazy {
                    UsercentricsImage.ImageUrl.from(layerSettings.layerHeader.imageUrl)
                }
            val alignmentLazy =
                lazy {
                    SectionAlignment.from(layerSettings.layerHeader.alignment)
                }
            var headerImageSettings: HeaderImageSettings? = null

            if (styleSettings?.headerImage != null) {
                styleSettings.headerImage
            } else if (image != null) {
                HeaderImageSettings.LogoSettings(image, alignmentLazy.value)
            } else if (imageUrlLazy.value != null) {
                HeaderImageSettings.LogoSettings(checkNotNull(imageUrlLazy.value), alignmentLazy.value)
            } else {
                headerImageSettings
            }
        }

    private val buttonsLazy: Lazy<List<List<UCButtonSettings>>> =
        lazy {
            // The first buttons are swiped only when a toggle model exists, which in turn needs a
            // responseMapper in the layer config.
            val shouldSwipeFirstButtons = getToggleModel() != null

            UCButtonSettings.createButtonRows(
                /* shouldSwipeFirstButtons = */ shouldSwipeFirstButtons,
                /* overrideButtonLayout = */ styleSettings?.buttonLayout,
                /* defaultButtons = */ buttonsList,
                /* theme = */ theme,
                /* buttonLabels = */ buttonLabels,
            )
        }

    private val buttonListLazy: Lazy<List<List<ConsentButton>>> =
        lazy {
            // Chooses which configured button set feeds createButtonRows. When the style's
            // buttonLayout is set, it is passed alongside as an override.
            if (alternateButtonLayout) {
                layerSettings.layerConfig.alternateButtons
            } else {
                layerSettings.layerConfig.defaultButtons
            }
        }

    private val titleLazy: Lazy<ReplayState2> =
        lazy {
            // Style fields go into the ReplayState2 parameters as named. A null style leaves all
            // of them null.
            ReplayState2(
                editLayout = layerSettings.layerHeader.title,
                paddingTop = styleSettings?.title?.font,
                paddingBottom = styleSettings?.title?.textSizeInSp,
                paddingHorizontal = styleSettings?.title?.textColor,
                textAlignment = styleSettings?.title?.alignment,
            )
        }

    override val title: ReplayState2
        get() = titleLazy.value

    private val isFullLayoutLazy: Lazy<Boolean> =
        lazy {
            layout is UsercentricsLayout.Full
        }

    private val messageLazy: Lazy<ContentPadding?> =
        lazy {
            // Null when headerText is null. Otherwise it wraps headerText with the message style,
            // where iconSize takes linkTextColor and falls back to textColor.
            getHeaderText()?.run {
                ContentPadding(
                    editText = this,
                    paddingTop = styleSettings?.message?.font,
                    paddingBottom = styleSettings?.message?.textSizeInSp,
                    textAlignment = styleSettings?.message?.alignment,
                    paddingHorizontal = styleSettings?.message?.textColor,
                    iconSize = styleSettings?.message?.linkTextColor ?: styleSettings?.message?.textColor,
                    iconColor = styleSettings?.message?.linkTextUnderline,
                )
            }
        }

    override val message: ContentPadding?
        get() {
            // Read on every access, unlike the lazies. Before dismiss, it returns the headerText
            // message when there is one. After dismiss, or when headerText is null, it returns the
            // content-description message.
            return if (cachedMessage == null) {
                contentDescriptionMessage
            } else if (dismissed) {
                contentDescriptionMessage
            } else {
                checkNotNull(cachedMessage)
            }
        }

    private val contentDescriptionMessageLazy: Lazy<ContentPadding?> =
        lazy {
            ContentPadding(
                editText = layerSettings.layerHeader.contentDescription,
                paddingTop = styleSettings?.message?.font,
                paddingBottom = styleSettings?.message?.textSizeInSp,
                textAlignment = styleSettings?.message?.alignment,
                paddingHorizontal = styleSettings?.message?.textColor,
                iconSize = styleSettings?.message?.linkTextColor ?: styleSettings?.message?.textColor,
                iconColor = styleSettings?.message?.linkTextUnderline,
            )
        }

    private val linksLazy: Lazy<List<LinkItem>?> =
        lazy {
            // When legal links are limited to the second layer or hidden, URL links are dropped
            // here, while manage-settings and vendor-list links stay. For example, links [URL,
            // VENDOR_LIST] under HIDDEN give [VENDOR_LIST].
            val isSecondLayerOnly =
                legalLinksSettings == LegalLinksSettings.SECOND_LAYER_ONLY ||
                    legalLinksSettings == LegalLinksSettings.HIDDEN

            CollectionUtils.nullIfEmpty(
                layerSettings.layerHeader.links.filter {
                    !(
                        isSecondLayerOnly &&
                            it.kind == LinkKind.URL
                    )
                },
            )
        }

    override fun getHeader(): String? = headerTextLazy.value

    override fun buttonRows(): List<List<UCButtonSettings>> = buttonsLazy.value

    private val consentLinkLazy: Lazy<ConsentToggleModel?> =
        lazy {
            // Without a responseMapper there is no toggle model. isChecked takes the config's
            // ccpaEnabled at first read, not later values from setCcpaEnabled.
            val responseMapper = layerSettings.layerConfig.responseMapper ?: return@lazy null
            ConsentToggleModel(
                title = responseMapper.url,
                isChecked = layerSettings.layerConfig.ccpaEnabled,
            )
        }

    private val vendorsLazy: Lazy<List<SecondLayerSection>?> =
        lazy {
            val nodeMapper = SettingsMapper()
            val sections =
                layerSettings.sections.map { section ->
                    val items =
                        section.items.map {
                            // Each item is mapped with its link model from the toggle controller.
                            // refresh runs once per section, after that section's items are
                            // mapped.
                            val item = nodeMapper.mapItem(it, getLinkModel(it), toggleMediator)
                            item
                        }
                    toggleMediator.refresh()
                    SecondLayerSection(heading = section.name, children = items, null)
                }
            CollectionUtils.nullIfEmpty(sections)
        }

    override fun getToggleModel(): ConsentToggleModel? = consentLinkLazy.value

    override fun getSections(): List<SecondLayerSection>? = vendorsLazy.value

    override fun isFullLayout(): Boolean = isFullLayoutLazy.value

    override fun getStatusBarColor(): Int? = statusBarColor

    override fun getAriaLabels(): ConsentSettings? = ariaLabels

    override fun getSubtitle(): String? = layerSettings.layerHeader.description

    override fun getHeaderImage(): HeaderImageSettings? = headerImageLazy.value

    override fun isLogoHidden(): Boolean = layerSettings.layerHeader.hideLogo ?: false

    override fun getPolicyUrl(): String? = layerSettings.layerConfig.policyMapper?.url

    /**
     * Records the new choice for later OK and second-layer events and tracks it as on or off. No
     * consent call is made here.
     */
    override fun setCcpaEnabled(enabled: Boolean) {
        ccpaEnabled = enabled
        trackEvent(if (enabled) LinkType.CCPA_TOGGLES_ON else LinkType.CCPA_TOGGLES_OFF)
    }

    /**
     * Actions not listed are ignored.
     */
    override fun onButtonClicked(type: ButtonAction) {
        when (type) {
            ButtonAction.ACCEPT_ALL -> acceptAll()
            ButtonAction.OK -> onOkClicked()
            ButtonAction.DENY_ALL -> denyAll()
            ButtonAction.SAVE -> onSaveClicked()
            ButtonAction.MORE -> showMoreInformation()
            else -> {}
        }
    }

    override fun onLinkClicked(link: LinkItem) {
        when (link.kind) {
            LinkKind.URL -> openLink(link)
            // These link kinds open the second layer on the tab their kind names. Other kinds do
            // nothing.
            LinkKind.MANAGE_SETTINGS -> showMoreInformation(link.kind.tabIndex)
            LinkKind.VENDOR_LIST -> showMoreInformation(link.kind.tabIndex)
            else -> {}
        }
    }

    override fun dismiss() {
        dismissed = true
    }

    override fun onLinkAction(type: ConsentAction) {
        when (type) {
            ConsentAction.ACCEPT_ALL_LINK -> acceptAll()
            ConsentAction.DENY_ALL_LINK -> denyAll()
            ConsentAction.SHOW_SECOND_LAYER -> showMoreInformation()
            else -> {}
        }
    }

    override fun getLinks(): List<LinkItem>? = linksLazy.value

    private val cachedMessage: ContentPadding?
        get() = messageLazy.value

    private val contentDescriptionMessage: ContentPadding?
        get() = contentDescriptionMessageLazy.value

    fun getHeaderText(): String? = (layerSettings.layerHeader as FirstLayerHeaderSettings).headerText

    private val buttonsList: List<List<ConsentButton>>
        get() = buttonListLazy.value

    private val legalLinksSettings: LegalLinksSettings
        get() = linksSettings

    private fun acceptAll() {
        // With no consent service the response is null, and the coordinator is still told, with a
        // null user response. The same holds for every consent call below.
        val response = consentService?.acceptAllResponse(ConsentLayer.FIRST_LAYER)
        coordinator.onConsentResponse(
            userResponse = response?.toUserResponse(),
        )
    }

    private fun denyAll() {
        // Sends the controller's current selection through denyAllResponse.
        val response =
            consentService?.denyAllResponse(
                consentLayer = ConsentLayer.FIRST_LAYER,
                selectedItems = toggleMediator.selectedItems,
            )
        coordinator.onConsentResponse(
            userResponse = response?.toUserResponse(),
        )
    }

    private fun openLink(link: LinkItem) {
        coordinator.openUrl(url = link.url)
        trackEvent(link.linkType)
    }

    /**
     * A null tabIndex leaves the tab choice to the receiver, and the current ccpaEnabled travels
     * with the event. This is tracked as a more-information link whatever triggered it.
     */
    private fun showMoreInformation(tabIndex: Int? = null) {
        val uiEvent = UiEvent(ccpaEnabled = ccpaEnabled, tabIndex = tabIndex)
        coordinator.dispatch(uiEvent = uiEvent)
        trackEvent(LinkType.MORE_INFORMATION_LINK)
    }

    private fun onOkClicked() {
        // Only ccpaEnabled == true saves the selection; false and null both accept all. For
        // example, after setCcpaEnabled(true), OK calls denyAllResponse with selectedItems.
        val response =
            if (ccpaEnabled == true) {
                consentService?.denyAllResponse(
                    consentLayer = ConsentLayer.FIRST_LAYER,
                    selectedItems = toggleMediator.selectedItems,
                )
            } else {
                consentService?.acceptAllResponse(ConsentLayer.FIRST_LAYER)
            }

        coordinator.onConsentResponse(
            userResponse = response?.toUserResponse(),
        )
    }

    private fun onSaveClicked() {
        // An empty selection opens the second layer instead of saving, and the coordinator gets no
        // consent response in that case.
        if (toggleMediator.selectedItems.isEmpty()) {
            showMoreInformation()
            return
        }

        val response = consentService?.saveResponse(ConsentLayer.FIRST_LAYER, toggleMediator.selectedItems)

        coordinator.onConsentResponse(userResponse = response?.toUserResponse())
    }

    private fun getLinkModel(item: CardItem): LinkModel = toggleMediator.toLinkModel(item)

    private fun trackEvent(event: LinkType) {
        // Every event goes through the single global tracker.
        location.Global.tracker.track(event = event)
    }
}
