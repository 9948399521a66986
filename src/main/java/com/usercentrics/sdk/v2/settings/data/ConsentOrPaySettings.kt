/*
 * Carries the serialized consent-or-pay options: an on/off switch, a vendor-toggle flag and two
 * string-to-string maps. Any field missing from the input takes its constructor default, so an
 * empty object gives disabled, toggles shown and empty maps. Equality, hashing and printing are
 * written by hand over all four fields, so instances compare by value.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
public class ConsentOrPaySettings(
    public val enableConsentOrPay: Boolean = false,
    public val showTogglesForVendors: Boolean = true,
    public val publisherRestrictions: Map<String, String> = emptyMap(),
    public val specialFeatures: Map<String, String> = emptyMap()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentOrPaySettings) return false

        if (enableConsentOrPay != other.enableConsentOrPay) return false
        if (showTogglesForVendors != other.showTogglesForVendors) return false
        // Maps compare by their entries, not by identity, so two separately decoded maps with the
        // same pairs are equal.
        if (publisherRestrictions != other.publisherRestrictions) return false
        if (specialFeatures != other.specialFeatures) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order that equals checks them, multiplying by 31 at each
        // step, so equal instances always hash alike.
        var result = enableConsentOrPay.hashCode()
        result = 31 * result + showTogglesForVendors.hashCode()
        result = 31 * result + publisherRestrictions.hashCode()
        result = 31 * result + specialFeatures.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConsentOrPaySettings(enableConsentOrPay=$enableConsentOrPay, showTogglesForVendors=$showTogglesForVendors, " +
                "publisherRestrictions=$publisherRestrictions, specialFeatures=$specialFeatures)"
    }
}
