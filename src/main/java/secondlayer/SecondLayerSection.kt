/*
 * A section of card items as the layers show them: a heading, its items (each with its toggle from
 * the shared toggle controller) and an optional footer text.
 */
package secondlayer

import toggles.LinkModel

class SecondLayerSection(val heading: String, val children: List<SectionItem>, val footer: String?)

class SectionItem(
    val id: String,
    val title: String,
    val description: String?,
    val toggle: LinkModel?,
    val serviceNames: List<String>,
)
