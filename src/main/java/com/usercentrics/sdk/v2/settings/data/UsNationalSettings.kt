/*
 * Holds US national privacy notice, opt-out and consent values as integers, decoded with
 * kotlinx.serialization, with every field defaulting to zero.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

/**
 * A plain Int alias, so any Int is accepted and nothing checks the range.
 */
internal typealias SensitiveDataProcessingType = Int
internal typealias KnownChildSensitiveDataConsentType = Int

/**
 * Keys missing from the input take their defaults: twelve zeros for sensitive data and two for
 * child consents. Supplied lists are not length-checked.
 */
@Serializable
internal data class UsNationalSettings(
    val sharingNotice: Int = 0,
    val saleOptOutNotice: Int = 0,
    val sharingOptOutNotice: Int = 0,
    val targetedAdvertisingOptOutNotice: Int = 0,
    val sensitiveDataProcessingOptOutNotice: Int = 0,
    val sensitiveDataLimitUseNotice: Int = 0,
    val saleOptOut: Int = 0,
    val sharingOptOut: Int = 0,
    val targetedAdvertisingOptOut: Int = 0,
    val sensitiveDataProcessing: List<SensitiveDataProcessingType> = listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
    val knownChildSensitiveDataConsents: List<KnownChildSensitiveDataConsentType> = listOf(0, 0),
    val personalDataConsents: Int = 0,
)
