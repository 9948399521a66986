/*
 * Turns one service record and a set of localized labels into optional rows for a service's
 * settings card. Each build method reads one value from the service and returns null when it is
 * missing, blank or, for lists, empty, so the caller can skip rows with nothing to show. Otherwise
 * the value is wrapped with label text in a ContentItem or ExpandableSection. Clickable rows only
 * forward to the three constructor callbacks, so the caller decides how URLs and dialogs open. The
 * methods keep no mutable state and can be called in any order.
 */
package ui.settings

import app.consent.model.ConsentConfig
import app.consent.model.PredefinedUILink
import app.consent.model.ServiceDataInfo
import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.consent.model.PredefinedUIStorageInformationContent
import app.ui.ConsentLinkModel
import app.util.CollectionUtils
import com.usercentrics.sdk.models.settings.ServiceDetails
import ui.card.ContentItem
import ui.card.ContentSection
import ui.card.ExpandableItem
import ui.card.ExpandableSection

/**
 * The callbacks are held for the factory's lifetime and run only when a built row is clicked,
 * never while rows are being built.
 */
class ServiceItemFactory(
    private val onOpenUrl: (String) -> Unit,
    private val onShowCookiesDialog: (PredefinedUIStorageInformationButtonInfo) -> Unit,
    private val onShowSDKDialog: (PredefinedUILink) -> Unit
) {
    /**
     * The URL is captured in the closure, so each link row opens its own address at click time
     * rather than at build time.
     */
    fun createOpenUrlCallback(url: String): () -> Unit = { onOpenUrl(url) }

    /**
     * Whitespace-only text counts as blank here, so it gives null instead of a row with an empty
     * body; the retention and controller builders follow the same rule.
     */
    fun buildWithdrawalItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.withdrawal.takeIf { it.isNotBlank() }?.let {
            ContentItem(
                title = labels.serviceLabels.withdrawal,
                description = it
            )
        }
    }

    fun buildDescriptionItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        val content = buildString {
            // If company is null, both the description and name parts are skipped and the row is
            // dropped.
            service.company?.description?.let { if (it.isNotBlank()) append(it) }
            service.company?.name?.let { name ->
                if (name.isNotBlank()) {
                    // The separator is added only after a description has been written. For
                    // example, description "Analytics" and name "Acme" give "Analytics\nAcme",
                    // while a blank description with name "Acme" gives just "Acme", with no
                    // leading newline.
                    if (isNotEmpty()) append("\n")
                    append(name)
                }
            }
        }

        // The row is omitted only when both parts were blank or missing.
        return if (content.isBlank()) null else {
            ContentItem(
                title = labels.serviceLabels.description,
                description = content
            )
        }
    }

    fun buildRetentionItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.retention.takeIf { it.isNotBlank() }?.let {
            ContentItem(
                title = labels.serviceLabels.retention,
                description = it
            )
        }
    }

    fun buildControllerItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.controller?.text?.takeIf { it.isNotBlank() }?.let {
            ContentItem(
                title = labels.serviceLabels.controller.title,
                description = it
            )
        }
    }

    /**
     * Unlike buildControllerItem, this puts the value into items as a one-element list and uses
     * the fixed label description as the body text.
     */
    fun buildControllerNameItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.controller?.label?.takeIf { it.isNotBlank() }?.let {
            ContentItem(
                title = labels.serviceLabels.controller.label,
                description = labels.serviceLabels.controller.description,
                items = listOf(it)
            )
        }
    }

    /**
     * The list returned by CollectionUtils.filterNotBlank is used only when it is non-empty; an
     * empty result gives null. The disclosure, third-party, device and cookie builders repeat this
     * pattern with different sources and labels.
     */
    fun buildProcessorsItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return CollectionUtils.filterNotBlank(service.processors)
            .takeIf { it.isNotEmpty() }
            ?.let {
                ContentItem(
                    title = labels.serviceLabels.processors.title,
                    description = labels.serviceLabels.processors.description,
                    items = it
                )
            }
    }

    /**
     * This row has a title and items but no description text.
     */
    fun buildDisclosureItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return CollectionUtils.filterNotBlank(service.disclosures)
            .takeIf { it.isNotEmpty() }
            ?.let {
                ContentItem(
                    title = labels.serviceLabels.disclosures,
                    items = it
                )
            }
    }

    fun buildThirdPartyItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return CollectionUtils.filterNotBlank(service.thirdParties)
            .takeIf { it.isNotEmpty() }
            ?.let {
                ContentItem(
                    title = labels.serviceLabels.thirdParties.title,
                    description = labels.serviceLabels.thirdParties.description,
                    items = it
                )
            }
    }

    fun buildDevicesItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return CollectionUtils.filterNotBlank(service.devices)
            .takeIf { it.isNotEmpty() }
            ?.let {
                ContentItem(
                    title = labels.serviceLabels.devices.title,
                    description = labels.serviceLabels.devices.description,
                    items = it
                )
            }
    }

    fun buildCookiesItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return CollectionUtils.filterNotBlank(service.cookies)
            .takeIf { it.isNotEmpty() }
            ?.let {
                ContentItem(
                    title = labels.serviceLabels.cookies.title,
                    description = labels.serviceLabels.cookies.description,
                    items = it
                )
            }
    }

    /**
     * A null q(), a null field or a blank URL gives null. The four link builders differ only in
     * which URL field and which label they use.
     */
    fun buildCookiePolicyLinkItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.urls?.cookiePolicyUrl?.takeIf { it.isNotBlank() }?.let { url ->
            ContentItem(
                title = labels.serviceLabels.links.cookiePolicy,
                link = ConsentLinkModel(
                    label = url,
                    callback = createOpenUrlCallback(url)
                )
            )
        }
    }

    fun buildDataPrivacyLinkItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.urls?.dataPrivacyUrl?.takeIf { it.isNotBlank() }?.let { url ->
            ContentItem(
                title = labels.serviceLabels.links.dataPrivacy,
                link = ConsentLinkModel(
                    label = url,
                    callback = createOpenUrlCallback(url)
                )
            )
        }
    }

    fun buildImprintLinkItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.urls?.imprintUrl?.takeIf { it.isNotBlank() }?.let { url ->
            ContentItem(
                title = labels.serviceLabels.links.imprint,
                link = ConsentLinkModel(
                    label = url,
                    callback = createOpenUrlCallback(url)
                )
            )
        }
    }

    fun buildLegalNoticeLinkItem(service: ServiceDetails, labels: ConsentConfig): ContentItem? {
        return service.urls?.legalNoticeUrl?.takeIf { it.isNotBlank() }?.let { url ->
            ContentItem(
                title = labels.serviceLabels.links.legalNotice,
                link = ConsentLinkModel(
                    label = url,
                    callback = createOpenUrlCallback(url)
                )
            )
        }
    }

    /**
     * The cast throws ClassCastException when the content is any other type, so call this only for
     * storage-information sections.
     */
    fun buildStorageInformationSection(contentSection: ServiceDataInfo): ContentSection {
        val content = contentSection.content as PredefinedUIStorageInformationContent
        val links = mutableListOf<ConsentLinkModel>()
        // The button entry is added before the link entry, and each is added only if present, so
        // the result holds zero, one or two links in that order.
        content.buttonInfo?.let { buttonInfo ->
            links.add(ConsentLinkModel(
                label = buttonInfo.label,
                callback = {
                    onShowCookiesDialog(buttonInfo)
                }
            ))
        }
        content.link?. let { link ->
            links.add(ConsentLinkModel(
                label = link.label,
                callback = {
                    onShowSDKDialog(link)
                }
            ))
        }
        return ContentItem(
            title = contentSection.title,
            description = content.content,
            links = links,
            testTag = "uc_test_card_section_storage_information"
        )
    }

    fun buildDataCollectionSection(service: ServiceDetails, labels: ConsentConfig): ExpandableSection? {
        // A null dataCollection, null cookies or an empty list all give null, so the section appears only
        // when there is at least one entry.
        return service.dataCollection?.cookies.takeIf { !it.isNullOrEmpty() }
            ?.let {
                ExpandableSection(
                    title = labels.serviceLabels.dataCollection.title,
                    items = it.asReversed().map { cookie ->
                        ExpandableItem(
                            name = cookie.name,
                            description = cookie.description,
                            retention = cookie.duration
                        )
                    },
                    showMore = labels.buttons.showAll,
                    showLess = labels.buttons.hideAll
                )
            }
    }
}
