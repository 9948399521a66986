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
    private val tabs: List<LayerTab>,
) {
    /** The TCF second layer as built from the vendor list: its header, its buttons (not expanded by default) and tabs. */
    constructor(secondLayerHeader: LayerHeader, buttonsLayout: ButtonsLayout, tabs: List<LayerTab>) :
        this(secondLayerHeader, SecondLayerFooter(false, buttonsLayout.rows()), tabs)

    fun headerSettings(): SecondLayerHeader = header

    fun footerSettings(): SecondLayerFooter = footer

    fun tabs(): List<LayerTab> = tabs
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

class LayerTab(private val title: String, private val sections: TabContent) {
    fun title(): String = title

    fun content(): TabContent = sections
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

/** A group of card items under a title; the last group of a tab may carry the controller id. */
data class SectionGroup(val title: String?, val commonSectionList: List<CardItem>, val controllerInfo: ControllerInfo? = null) {
    fun title(): String = title.orEmpty()

    fun items(): List<CardItem> = commonSectionList

    fun footerLink(): ControllerInfo? = controllerInfo
}

/** The controller id shown (and copied) under a tab's last group, with its title. */
class ControllerInfo(val title: String, val controllerText: String) {
    fun label(): String = title

    fun value(): String = controllerText
}

/** What the SDK-information dialog shows: a name and where to read more. */
class PredefinedUISDKButtonInfo(val label: String, val url: String?)

/** One entry of a service's device storage list. */
@kotlinx.serialization.Serializable
class StorageItem(val title: String, val content: List<String> = emptyList())
