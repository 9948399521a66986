/*
 * What the second layer's view drives (SecondLayerPresenter implements it), and the render models
 * it receives: the tabs with their groups of items, a group's controller-id footer.
 */
package secondlayer

import app.consent.model.ConsentConfig
import app.consent.model.LinkItem
import com.usercentrics.sdk.UsercentricsImage
import content.LayerContent
import render.LayerRenderParams
import footer.ContextManager
import ui.settings.LayerItem
import usercentrics.buttons.ButtonAction

/** The second layer's view model: what its view calls. */
interface ContextUnwrapper {
    fun showWithCallback(callback: (ReplayState2, LayerContent, LayerRenderParams) -> Unit)
    fun setExpanded(expanded: Boolean)
    fun handleButton(button: ButtonAction)
    fun handleLink(link: LinkItem)
    fun changeLanguage(language: String)
    fun getShowCloseButton(): Boolean
    fun getLabels(): ConsentConfig
    fun isExpanded(): Boolean
    fun closeLayer()
    fun getLogo(): UsercentricsImage?
    fun getStatusBarColor(): Int?
}

/** The tabs to show and which one is selected. */
class ReplayState2(val selectedTab: Int, val tabs: List<ColorPalette>)

/** One tab: its title and its groups. */
class ColorPalette(val title: String, val groups: List<LayerGroup>)

class LayerGroup(val title: String, val items: List<LayerItem>, val footer: ContextManager?)
