/*
 * The second layer's header content for the view: header texts and links, where legal links show,
 * and the view model behind it.
 */
package content

import app.consent.model.SecondLayerHeader
import com.usercentrics.sdk.LegalLinksSettings
import secondlayer.ContextUnwrapper

class LayerContent(
    val headerSettings: SecondLayerHeader,
    val linksSettings: LegalLinksSettings,
    val viewModel: ContextUnwrapper,
)
