/*
 * The first layer's content from the consent settings (served as JSON): its config (CCPA toggle,
 * button rows), its header (image, title, texts, links) and its sections of card items; the links
 * and the link and button kinds they use.
 */
package app.consent.model

import app.consent.settings.LinkType
import com.usercentrics.sdk.models.settings.CardItem
import kotlinx.serialization.Serializable

@Serializable
class ConsentLanguage(
    val layerConfig: FirstLayerConfig,
    val layerHeader: FirstLayerHeaderSettings,
    val sections: List<FirstLayerSection> = emptyList(),
)

/**
 * ccpaEnabled is the CCPA toggle's start value, responseMapper the toggle itself (its url is the
 * label shown next to it; no toggle without it), policyMapper the privacy policy link.
 */
@Serializable
class FirstLayerConfig(
    val ccpaEnabled: Boolean? = null,
    val defaultButtons: List<List<ConsentButton>> = emptyList(),
    val alternateButtons: List<List<ConsentButton>> = emptyList(),
    val responseMapper: LayerText? = null,
    val policyMapper: LayerText? = null,
)

@Serializable
class LayerText(val url: String)

@Serializable
class FirstLayerHeaderSettings(
    val title: String,
    val contentDescription: String,
    val imageUrl: String? = null,
    val alignment: String? = null,
    val description: String? = null,
    val links: List<LinkItem> = emptyList(),
    val hideLogo: Boolean? = null,
    val headerTitle: String? = null,
    val headerText: String? = null,
)

@Serializable
class FirstLayerSection(val name: String, val items: List<CardItem> = emptyList())

@Serializable
class LinkItem(
    val label: String,
    val url: String? = null,
    val kind: LinkKind = LinkKind.URL,
    val linkType: LinkType = LinkType.MORE_INFORMATION_LINK,
    val isHidden: Boolean = false,
) {
    companion object {
        /** A URL link; hidden when it has no label or no URL. */
        fun create(label: String?, url: String?, linkType: LinkType): LinkItem =
            LinkItem(label.orEmpty(), url, LinkKind.URL, linkType, label.isNullOrBlank() || url.isNullOrBlank())
    }
}

/** What a link does: open its URL, or open the second layer on the tab given. */
@Serializable
enum class LinkKind(val tabIndex: Int?) { URL(null), MANAGE_SETTINGS(0), VENDOR_LIST(1) }

/** Actions of the first layer's header controls. */
enum class ConsentAction { ACCEPT_ALL_LINK, DENY_ALL_LINK, SHOW_SECOND_LAYER }

/** A predefined button of a layer: its label and what it does. */
@Serializable
class ConsentButton(val label: String, val type: ConsentAction2)

@Serializable
enum class ConsentAction2 { ACCEPT_ALL, DENY_ALL, SAVE_SETTINGS, MANAGE_SETTINGS, OK }
