/*
 * A service's data-processing section: where its data is processed (the third-country text under
 * the label given), shown in the service's card.
 */
package processing

import app.consent.model.PredefinedUITextContent
import app.consent.model.ServiceDataInfo

class DataProcessingRequest(
    val id: String?,
    val consent: String?,
    val serviceName: String,
    val description: String?,
    val legalBasis: String?,
    val thirdCountrySection: String,
)

class DataProcessingInfo(private val request: DataProcessingRequest, private val isForCommonSection: Boolean) {
    /** Null when the service says nothing about where its data is processed. */
    fun build(): ServiceDataInfo? {
        val text = request.consent?.takeIf { it.isNotBlank() } ?: return null
        val title = if (isForCommonSection) request.thirdCountrySection else "${request.serviceName}: ${request.thirdCountrySection}"
        return ServiceDataInfo(title, PredefinedUITextContent(text))
    }
}
