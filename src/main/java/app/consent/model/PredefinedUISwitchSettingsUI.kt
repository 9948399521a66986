/*
 * Consent toggle state, built from a service or from a d value.
 */
package app.consent.model

import com.usercentrics.sdk.models.settings.TCFItem

data class PredefinedUISwitchSettingsUI(
    val id: String,
    val label: String? = null,
    val disabled: Boolean,
    val currentValue: Boolean
) {
    /**
     * Both constructors fix id to "consent" and leave label null.
     */
    constructor(service: Service) : this(
        id = "consent",
        disabled = service.isDisabled,
        currentValue = service.consent.status
    )

    constructor(tcfHolder: TCFItem) : this(
        id = "consent",
        disabled = false,
        currentValue = tcfHolder.consent
    )
}
