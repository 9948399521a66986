/*
 * Names the TCF layer builder uses for the second layer's model: the model itself (the second
 * layer's texts), the button kinds, the customization's button styles, a restricted item's
 * placeholder, and a purpose's texts with its vendor count.
 */
package model

import app.consent.model.ButtonStyle
import app.consent.model.ConsentDetails
import app.consent.model.CustomizationModel

typealias SecondLayerModel = app.consent.model.ConsentTexts

typealias ConsentAction = app.consent.model.ConsentAction2

/** The button styles of the settings' customization; buttonStyle is the layer's button arrangement. */
class Customization(val buttons: CustomizationButtons, val buttonStyle: String? = null) {
    companion object {
        fun from(model: CustomizationModel): Customization = Customization(
            CustomizationButtons(model.color.acceptAllButton, model.color.denyAllButton, model.color.saveButton),
        )
    }
}

class CustomizationButtons(val acceptAll: ButtonStyle, val denyAll: ButtonStyle, val save: ButtonStyle)

/** The text a restricted purpose or special feature shows instead of its switches. */
class PlaceholderInfo(val text: String)

class VendorCountInfo(val label: String, val count: String)

class PurposeDetails(val consentDetails: ConsentDetails, val vendorCountInfo: VendorCountInfo)
