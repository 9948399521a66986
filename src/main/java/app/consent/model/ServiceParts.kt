/*
 * Parts of a service's description: the processing company, its links, a detail-card section
 * (title and content), a linked text, and the storage-information content of a card.
 */
package app.consent.model

import kotlinx.serialization.Serializable

@Serializable
class ProcessingCompany(val name: String = "", val description: String = "")

@Serializable
class ServiceUrls(
    val cookiePolicyUrl: String? = null,
    val dataPrivacyUrl: String? = null,
    val imprintUrl: String? = null,
    val legalNoticeUrl: String? = null,
)

class ServiceDataInfo(val title: String, val content: PredefinedUIContent)

open class PredefinedUIContent

class PredefinedUILink(val label: String)
