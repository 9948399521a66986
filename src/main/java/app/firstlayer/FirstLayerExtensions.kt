/*
 * Tells whether a view model's header image uses extended logo settings.
 */
package app.firstlayer

import com.usercentrics.sdk.HeaderImageSettings

internal fun ConsentViewModel.isExtendedLogoLayout(): Boolean = getHeaderImage() is HeaderImageSettings.ExtendedLogoSettings
