/*
 * Maps a card item to the section item a layer shows, with its toggle: none when the user can't
 * change it (the toggle controller still holds its state).
 */
package ui.settings

import com.usercentrics.sdk.models.settings.CardItem
import secondlayer.SectionItem
import toggles.Controller
import toggles.LinkModel

class SettingsMapper {
    fun mapItem(item: CardItem, linkModel: LinkModel, controller: Controller): SectionItem =
        SectionItem(
            id = item.id,
            title = item.title,
            description = item.description,
            toggle = linkModel.takeUnless { it.disabled } ?: controller.toggleFor(item),
            serviceNames = item.services.map { it.title },
        )
}
