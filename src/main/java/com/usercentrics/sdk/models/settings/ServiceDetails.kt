/*
 * What a service's detail card shows (from the settings JSON): withdrawal, processing company,
 * retention, controller, processors, disclosures, third parties, devices, cookies, its links, the
 * data it collects, and its storage information.
 */
package com.usercentrics.sdk.models.settings

import app.consent.model.ProcessingCompany
import app.consent.model.ServiceUrls
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject
import kotlinx.serialization.Serializable

@Serializable
data class ServiceDetails(
    val withdrawal: String = "",
    val company: ProcessingCompany? = null,
    val retention: String = "",
    val controller: ServiceController? = null,
    val processors: List<String> = emptyList(),
    val disclosures: List<String> = emptyList(),
    val thirdParties: List<String> = emptyList(),
    val devices: List<String> = emptyList(),
    val cookies: List<String> = emptyList(),
    val urls: ServiceUrls? = null,
    val dataCollection: ConsentDisclosureObject? = null,
    val storageInformation: StorageInformation? = null,
)

/** The controller's text and its name. */
@Serializable
class ServiceController(val text: String = "", val label: String = "")

/** The storage-information section: its title, text, and the button that opens the storage dialog. */
@Serializable
data class StorageInformation(val title: String, val content: String, val buttonLabel: String, val url: String? = null)
