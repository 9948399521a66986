/*
 * The rows of a service's detail card: a content row (title, text, list, links) and an expandable
 * list (collapsed to its first entries, with show-more and show-less labels).
 */
package ui.card

import app.ui.ConsentLinkModel

sealed class ContentSection {
    abstract val title: String
}

class ContentItem(
    override val title: String,
    val description: String? = null,
    val items: List<CharSequence>? = null,
    val link: ConsentLinkModel? = null,
    val links: List<ConsentLinkModel>? = null,
    val testTag: String? = null,
) : ContentSection()

class ExpandableSection(
    override val title: String,
    val items: List<ExpandableItem>,
    val showMore: String,
    val showLess: String,
) : ContentSection()

class ExpandableItem(val name: String, val description: String, val retention: String)
