/*
 * The consent banner's resource ids, in one place: dimensions, view ids, item layouts and dialog
 * themes, each pointing at the app's consent_* resources.
 */
package app.res

import app.R

object DimenIds {
    val defaultMargin = R.dimen.consent_default_margin
    val buttonSpacing = R.dimen.consent_button_spacing
    val linkRowBottomMargin = R.dimen.consent_link_row_bottom_margin
    val logoHeight = R.dimen.consent_logo_height
    val linkPadding = R.dimen.consent_link_padding
    val toggleLabelMarginStart = R.dimen.consent_toggle_label_margin_start
    val toggleRowVerticalMargin = R.dimen.consent_toggle_row_vertical_margin
}

object ViewIds {
    val headerLogo = R.id.consent_header_logo
    val linkText = R.id.consent_link_text
    val storageTitle = R.id.consent_storage_title
    val storageDescription = R.id.consent_storage_description
    val storageDivider = R.id.consent_storage_divider
    val bannerContainerId = R.id.consent_banner_container
}

object ItemLayouts {
    val link = R.layout.consent_link
    val storageItem = R.layout.consent_storage_item
}

object DialogStyles {
    /** The banner's own dialog: no title, transparent window. */
    val bannerTheme = R.style.ConsentBannerDialog
    /** The information dialogs opened from the second layer (storage, SDK). */
    val dialogTheme = R.style.ConsentInfoDialog
    /** The theme the banner's views are inflated with. */
    val viewTheme = R.style.ConsentBannerTheme
}
