/*
 * The second layer's content as the presenter reads it: the header (texts and links), the footer
 * (buttons, whether OK starts expanded), and the tabs, each with TCF sections or a section list of
 * groups of card items; a group may end in a footer link (for example the controller id).
 */
package app.consent.model

import com.usercentrics.sdk.models.settings.CardItem

class ConsentTexts(
    private val header: SecondLayerHeader,
    private val footer: SecondLayerFooter,
    private val tabs: List<SecondLayerTabContent>,
) {
    fun headerSettings(): SecondLayerHeader = header

    fun footerSettings(): SecondLayerFooter = footer

    fun tabs(): List<SecondLayerTabContent> = tabs
}

/** languages: the languages the texts can be switched to (none: no switcher). */
class SecondLayerHeader(
    val title: String,
    val description: String?,
    val linkItems: List<LinkItem>,
    val languages: List<String> = emptyList(),
)

class SecondLayerFooter(private val expanded: Boolean, val buttons: List<List<ConsentButton>>) {
    fun expandedByDefault(): Boolean = expanded
}

class SecondLayerTabContent(private val title: String, private val content: TabContent) {
    fun title(): String = title

    fun content(): TabContent = content
}

sealed class TabContent {
    abstract fun groups(): List<SectionGroup>
}

class TcfSections(private val groups: List<SectionGroup>) : TabContent() {
    override fun groups(): List<SectionGroup> = groups
}

class SectionList(private val groups: List<SectionGroup>) : TabContent() {
    override fun groups(): List<SectionGroup> = groups
}

class SectionGroup(private val title: String, private val items: List<CardItem>, private val footerLink: FooterLink? = null) {
    fun title(): String = title

    fun items(): List<CardItem> = items

    fun footerLink(): FooterLink? = footerLink
}

class FooterLink(private val label: String, private val value: String) {
    fun label(): String = label

    fun value(): String = value
}

/** What the SDK-information dialog shows: a name and where to read more. */
class PredefinedUISDKButtonInfo(val label: String, val url: String?)

/** One entry of a service's device storage list. */
@kotlinx.serialization.Serializable
class StorageItem(val title: String, val content: List<String> = emptyList())
