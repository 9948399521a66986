/*
 * Maps the TCF data and the settings' categories into what the TCF layer builder turns into rows:
 * vendors by name, categories with their services, purposes and special features with their
 * stored choices; a service of the settings.
 */
package app.consent.settings

import app.consent.model.ServiceConsentState
import com.usercentrics.sdk.models.settings.ServiceDetails
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import comparison.StringComparer

internal object TcfMapper {
    fun mapVendors(tcfData: TCFData): List<TCFVendor> =
        tcfData.vendors.sortedWith { a, b -> StringComparer.compare(a.name, b.name) }

    fun mapCategories(categories: List<UsercentricsCategory>, services: List<ServiceData>): List<CategoryProps> =
        categories.map { category -> CategoryProps(category, services.filter { it.categorySlug == category.categorySlug }) }

    fun mapPurposes(tcfData: TCFData): List<PurposeProps> =
        tcfData.purposes.map { PurposeProps(it.consent, it.legitimateInterestConsent, it) }

    fun mapSpecialFeatures(tcfData: TCFData): List<SpecialFeatureProps> =
        tcfData.specialFeatures.map { SpecialFeatureProps(it.consent, it) }
}

/** A category with its services. */
internal class CategoryProps(val category: UsercentricsCategory, val services: List<ServiceData>)

/** A service of the settings: its consent, its data-processing text, whether it is left out or essential. */
class ServiceData(
    val id: String?,
    val name: String,
    val categorySlug: String,
    val consent: ServiceConsentState,
    val description: String? = null,
    val consentInfo: String? = null,
    val isExcluded: Boolean = false,
    val isEssential: Boolean = false,
    val details: ServiceDetails? = null,
)
