/*
 * Holds one service's disclosure record as an immutable value: descriptive text, legal basis,
 * processing company, retention, URLs and device-storage details.
 */
package app.consent.model

import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * Equality covers every field, so two records that share an id but differ elsewhere are not equal.
 */
data class LegacyBasicService(
    val dataCollected: List<Any>,
    val dataDistribution: DataDistribution,
    val dataPurposes: List<Any>,
    val dataRecipients: List<Any>,
    val serviceDescription: String,
    val id: String,
    val legalBasis: List<Any>,
    val name: String,
    val disableLegalBasis: Boolean?,
    val processingCompany: ProcessingCompany,
    val retentionPeriodDescription: String,
    val technologiesUsed: List<Any>,
    val urls: ServiceUrls,
    val version: String,
    val cookieMaxAgeSeconds: Long?,
    val usesNonCookieAccess: Boolean?,
    val deviceStorageDisclosureUrl: String?,
    val deviceStorage: ConsentDisclosureObject?,
    val dpsDisplayFormat: String?,
    val isHidden: Boolean
)
