/*
 * Groups the customizations for the five consent buttons: accept all, deny all, manage, save and
 * ok. Each entry is built from its matching button style in one ComponentStyle.
 */
package app.theme

import app.consent.model.ComponentStyle

data class UCButtonTheme(
    val acceptAll: UCButtonCustomization,
    val denyAll: UCButtonCustomization,
    val manage: UCButtonCustomization,
    val save: UCButtonCustomization,
    val ok: UCButtonCustomization
) {
    companion object {
         /**
          * Each field maps to its own ComponentStyle button through UCButtonCustomization.create,
          * so adding a button needs a new field here and a new line in this call.
          */
         fun create(customization: ComponentStyle): UCButtonTheme {
            return UCButtonTheme(
                acceptAll = UCButtonCustomization.create(customization.acceptAllButton),
                denyAll = UCButtonCustomization.create(customization.denyAllButton),
                manage = UCButtonCustomization.create(customization.manageButton),
                save = UCButtonCustomization.create(customization.saveButton),
                ok = UCButtonCustomization.create(customization.okButton)
            )
        }
    }
}
