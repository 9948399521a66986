/*
 * The TCF data the second layer shows, read from the global vendor list (GVL v3 JSON): purposes,
 * special purposes, features, special features, stacks and vendors. Each purpose counts the vendors
 * that declare it (by consent or legitimate interest).
 */
package com.usercentrics.sdk.services.tcf.interfaces

import com.usercentrics.sdk.models.settings.ServicesIdStrategy
import kotlinx.serialization.Serializable

/**
 * Holds the second layer's TCF lists; when built by toTcfData, each list is in ascending id order
 * and vendors with a deletion date are absent.
 */
class TCFData(
    val purposes: List<TCFPurpose>,
    val specialPurposes: List<TCFSpecialPurpose>,
    val features: List<TCFFeature>,
    val specialFeatures: List<TCFSpecialFeature>,
    val stacks: List<TCFStack>,
    val vendors: List<TCFVendor>,
)

/**
 * numberOfVendors counts each vendor at most once, even when it declares the purpose both by
 * consent and by legitimate interest.
 */
class TCFPurpose(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<String>,
    val numberOfVendors: Int,
    val consent: Boolean = false,
    val legitimateInterestConsent: Boolean = false,
    /** Purpose 1 (store and access information) can't rest on legitimate interest. */
    val showLegitimateInterestToggle: Boolean = id != 1,
)

class TCFSpecialPurpose(val id: Int, val name: String, val description: String, val illustrations: List<String>)

class TCFFeature(val id: Int, val name: String, val description: String, val illustrations: List<String>)

class TCFSpecialFeature(
    val id: Int,
    val name: String,
    val description: String,
    val illustrations: List<String>,
    val consent: Boolean = false,
)

/**
 * purposeIds and specialFeatureIds refer by id to entries of the purposes and special-features
 * lists.
 */
class TCFStack(val id: Int, val name: String, val description: String, val purposeIds: List<Int>, val specialFeatureIds: List<Int>)

/**
 * When built by toTcfData, consent comes from the decision stored under tcf-vendor-<id>, and
 * legitimateInterestConsent keeps its default of false.
 */
class TCFVendor(
    val id: Int,
    val name: String,
    val purposes: List<Int>,
    val legitimateInterestPurposes: List<Int>,
    val specialPurposes: List<Int>,
    val features: List<Int>,
    val specialFeatures: List<Int>,
    val privacyPolicyUrl: String?,
    val consent: Boolean = false,
    val legitimateInterestConsent: Boolean = false,
)

/** One vendor list document as served (GVL v3); a language's document may hold only the declarations. */
@Serializable
class VendorListDocument(
    val vendorListVersion: Int = 0,
    val purposes: Map<String, GvlDeclaration> = emptyMap(),
    val specialPurposes: Map<String, GvlDeclaration> = emptyMap(),
    val features: Map<String, GvlDeclaration> = emptyMap(),
    val specialFeatures: Map<String, GvlDeclaration> = emptyMap(),
    val stacks: Map<String, GvlStack> = emptyMap(),
    val vendors: Map<String, GvlVendor> = emptyMap(),
) {
    /**
     * The TCF data with the vendors of this (English) list and the declarations' texts of the
     * language's list where it has them; a purpose's, special feature's or vendor's consent as
     * stored under its card id (ServicesIdStrategy).
     */
    fun toTcfData(localized: VendorListDocument?, decisions: Map<String, Boolean>): TCFData {
        // Orders this list's own entries by their id, then swaps in the whole translated entry
        // stored under the same id key. For example, with own ids 2 and 1 and a translation only
        // for "1", the result is translated 1, then English 2. Translated entries without an
        // English counterpart are dropped.
        fun texts(own: Map<String, GvlDeclaration>, translated: Map<String, GvlDeclaration>?) =
            own.values.sortedBy { it.id }.map { translated?.get(it.id.toString()) ?: it }
        // Excluding deleted vendors here also keeps them out of every purpose's vendor count
        // below. Any non-null deletedDate counts as deleted.
        val vendorList = vendors.values.filter { it.deletedDate == null }.sortedBy { it.id }
        // A missing decision and a stored false give the same result: no consent. For example,
        // vendor A with purposes [1, 2] and legIntPurposes [2], and vendor B with legIntPurposes
        // [1], give purpose 1 a count of 2 and purpose 2 a count of 1.
        return TCFData(
            purposes = texts(purposes, localized?.purposes).map { purpose ->
                TCFPurpose(
                    purpose.id, purpose.name, purpose.description, purpose.illustrations,
                    vendorList.count { purpose.id in it.purposes || purpose.id in it.legIntPurposes },
                    consent = decisions[ServicesIdStrategy.id("purpose", purpose.id)] == true,
                )
            },
            specialPurposes = texts(specialPurposes, localized?.specialPurposes).map { TCFSpecialPurpose(it.id, it.name, it.description, it.illustrations) },
            features = texts(features, localized?.features).map { TCFFeature(it.id, it.name, it.description, it.illustrations) },
            specialFeatures = texts(specialFeatures, localized?.specialFeatures).map {
                // The decision is read under tcf-special-feature-<id>, for example
                // tcf-special-feature-2.
                TCFSpecialFeature(it.id, it.name, it.description, it.illustrations, decisions[ServicesIdStrategy.id("special-feature", it.id)] == true)
            },
            stacks = stacks.values.sortedBy { it.id }.map { stack ->
                val text = localized?.stacks?.get(stack.id.toString()) ?: stack
                // Only the name and description come from the translated stack. The purpose and
                // special-feature ids always come from this list's own stack.
                TCFStack(stack.id, text.name, text.description, stack.purposes, stack.specialFeatures)
            },
            vendors = vendorList.map { vendor ->
                TCFVendor(
                    vendor.id, vendor.name, vendor.purposes, vendor.legIntPurposes, vendor.specialPurposes,
                    vendor.features, vendor.specialFeatures, vendor.urls.firstOrNull()?.privacy,
                    consent = decisions[ServicesIdStrategy.id("vendor", vendor.id)] == true,
                )
            },
        )
    }
}

/**
 * id and name have no defaults, so a declaration that lacks either fails to decode. The other
 * fields default to empty.
 */
@Serializable
class GvlDeclaration(val id: Int, val name: String, val description: String = "", val illustrations: List<String> = emptyList())

/**
 * Only name and description are taken from a translated stack; its id lists are ignored.
 */
@Serializable
class GvlStack(val id: Int, val name: String, val description: String = "", val purposes: List<Int> = emptyList(), val specialFeatures: List<Int> = emptyList())

/**
 * Only the first entry of urls is read, whatever its langId.
 */
@Serializable
class GvlVendor(
    val id: Int,
    val name: String,
    val purposes: List<Int> = emptyList(),
    val legIntPurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val urls: List<GvlVendorUrl> = emptyList(),
    val deletedDate: String? = null,
)

/**
 * Only privacy is read. langId plays no part in choosing the vendor's privacy URL.
 */
@Serializable
class GvlVendorUrl(val langId: String = "", val privacy: String? = null)
