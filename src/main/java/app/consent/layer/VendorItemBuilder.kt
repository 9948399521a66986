/*
 * Builds a vendor's row of the TCF layer's vendors tab and the detail content its switch opens
 * (the vendor's privacy policy and the controller id).
 */
package app.consent.layer

import app.consent.model.ServiceUrls
import com.usercentrics.sdk.models.settings.ServiceDetailModel
import com.usercentrics.sdk.models.settings.ServiceDetails
import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import com.usercentrics.sdk.models.settings.TCFItem
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import labelset.LabelSet

/** A vendor's row: switches for consent (when it declares purposes by consent) and legitimate interest. */
internal class VendorItemBuilder(
    private val vendor: TCFVendor,
    private val settings: UsercentricsSettings,
    private val labels: LabelSet,
) {
    fun createVendorItem(): TCFItem = TCFItem(
        "vendor", vendor.id, vendor.name, "", "", 0,
        showConsentToggle = vendor.purposes.isNotEmpty(),
        showLegitimateInterestToggle = vendor.legitimateInterestPurposes.isNotEmpty() && settings.tcf2?.legitimateInterestEnabled == true,
        consent = vendor.consent,
        legitimateInterestConsent = vendor.legitimateInterestConsent,
    )

    fun createToggleContent(): ServiceDetailModel = ServiceDetailModel(
        ServicesIdStrategy.id("vendor", vendor.id), vendor.name, null, vendor.consent, vendor.purposes.isEmpty(),
        ServiceDetails(urls = ServiceUrls(dataPrivacyUrl = vendor.privacyPolicyUrl)),
        controllerId = settings.controllerId,
    )
}
