/*
 * How the second layer is drawn: its footer (buttons), compact or not, the app's button layout,
 * the logos, the theme and the view model the buttons report to.
 */
package render

import app.consent.model.SecondLayerFooter
import app.theme.ThemeData
import com.usercentrics.sdk.ButtonLayout
import secondlayer.ContextUnwrapper

class LayerRenderParams(
    val footer: SecondLayerFooter,
    val compact: Boolean,
    val buttonLayout: ButtonLayout?,
    val logos: List<String>,
    val theme: ThemeData,
    val viewModel: ContextUnwrapper,
)
