/*
 * Pairs a TCF special purpose with its checked and legitimate-interest checked flags.
 */
package app.consent.settings

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose

internal data class SpecialPurposeProps(
    val checked: Boolean,
    val legitimateInterestChecked: Boolean,
    val purpose: TCFSpecialPurpose
)
