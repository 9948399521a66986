/*
 * The banner flow as the layers see it: a consent response ends the banner and goes to the caller,
 * a URL is opened, a UiEvent opens the second layer.
 */
package coordinator

import app.consent.settings.UserResponse

interface Coordinator {
    fun onConsentResponse(userResponse: UserResponse?)

    fun openUrl(url: String?)

    fun dispatch(uiEvent: UiEvent)
}

/**
 * Opens the second layer: ccpaEnabled is the first layer's CCPA toggle (the second layer's OK then
 * denies, as the expanded state), tabIndex the tab to show (null: the first).
 */
class UiEvent(val ccpaEnabled: Boolean?, val tabIndex: Int?)
