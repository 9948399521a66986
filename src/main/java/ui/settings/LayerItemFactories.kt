/*
 * Build the second layer's items from card items: ItemFactory for the TCF tabs, ActionFactory for
 * category and service lists (whose cards can open URLs and the storage and SDK dialogs).
 */
package ui.settings

import app.consent.model.ConsentConfig
import app.consent.model.PredefinedUISDKButtonInfo
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.consent.model.PredefinedUIStorageInformationContent
import app.consent.model.ServiceDataInfo
import ui.card.ContentSection
import com.usercentrics.sdk.models.settings.CardItem
import toggles.Controller
import toggles.LinkModel

/** One item of the second layer: title, description, its toggle (null: can't change), its services, its detail rows. */
class LayerItem(
    val id: String,
    val title: String,
    val description: String?,
    val toggle: LinkModel?,
    val services: List<LayerItem>,
    val details: List<ContentSection> = emptyList(),
)

/**
 * Builds a LayerItem tree with no detail rows; each nested service carries its own toggle and its
 * own services, mapped the same way.
 */
class ItemFactory {
    /**
     * The given toggle is used only for the top item; every nested service gets its toggle from
     * mediator.toggleFor, so a disabled service has none and the others share the controller's
     * state for their id. Recursion follows item.services to any depth.
     */
    fun create(item: CardItem, toggle: LinkModel?, mediator: Controller): LayerItem =
        LayerItem(item.id, item.title, item.description, toggle, item.services.map { create(it, mediator.toggleFor(it), mediator) })
}

/**
 * The three callbacks reach the cards' rows through one ServiceItemFactory; its link handler opens
 * the SDK dialog through openLinkDialog.
 */
class ActionFactory(
    private val openUrl: (String) -> Unit,
    private val openStorageDialog: (PredefinedUIStorageInformationButtonInfo) -> Unit,
    private val openLinkDialog: (PredefinedUISDKButtonInfo) -> Unit,
) {
    /**
     * Built once per factory and shared by every item's detail rows; a tapped link becomes a
     * PredefinedUISDKButtonInfo holding only its label, with null as the second value.
     */
    private val serviceItems = ServiceItemFactory(openUrl, openStorageDialog) { link ->
        openLinkDialog(PredefinedUISDKButtonInfo(link.label, null))
    }

    /**
     * Unlike ItemFactory, services here are one level deep: each has no toggle and no services of
     * its own, but gets its own detail rows from the same labels.
     */
    fun create(item: CardItem, toggle: LinkModel?, mediator: Controller, labels: ConsentConfig): LayerItem =
        LayerItem(
            item.id,
            item.title,
            item.description,
            toggle,
            item.services.map { LayerItem(it.id, it.title, it.description, null, emptyList(), details(it, labels)) },
            details(item, labels),
        )

    /** The rows of the item's detail card, in the card's order; none without details. */
    private fun details(item: CardItem, labels: ConsentConfig): List<ContentSection> {
        // An item without details has an empty card.
        val service = item.details ?: return emptyList()
        // Built before the other rows only because it needs wrapping first; it is placed near the
        // end of the card.
        val storage = service.storageInformation?.let {
            // The source's content, button label and URL are repacked into the dialog's content
            // type; the remaining values are passed as null.
            val content = PredefinedUIStorageInformationContent(it.content, PredefinedUIStorageInformationButtonInfo(it.buttonLabel, it.url, null), null)
            serviceItems.buildStorageInformationSection(ServiceDataInfo(it.title, content))
        }
        // listOfNotNull drops every builder that returns null, so the remaining rows keep this
        // order, with storage after the legal notice and before data collection.
        return listOfNotNull(
            serviceItems.buildDescriptionItem(service, labels),
            serviceItems.buildWithdrawalItem(service, labels),
            serviceItems.buildRetentionItem(service, labels),
            serviceItems.buildControllerItem(service, labels),
            serviceItems.buildControllerNameItem(service, labels),
            serviceItems.buildProcessorsItem(service, labels),
            serviceItems.buildDisclosureItem(service, labels),
            serviceItems.buildThirdPartyItem(service, labels),
            serviceItems.buildDevicesItem(service, labels),
            serviceItems.buildCookiesItem(service, labels),
            serviceItems.buildCookiePolicyLinkItem(service, labels),
            serviceItems.buildDataPrivacyLinkItem(service, labels),
            serviceItems.buildImprintLinkItem(service, labels),
            serviceItems.buildLegalNoticeLinkItem(service, labels),
            storage,
            serviceItems.buildDataCollectionSection(service, labels),
        )
    }
}
