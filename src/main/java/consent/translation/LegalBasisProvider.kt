/*
 * Gives the legal-basis translations last loaded, and loads them for a language.
 */
package consent.translation

import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

interface LegalBasisProvider {
    fun getLegalBasisLocalization(): LegalBasisLocalization?

    suspend fun fetchLocalization(language: String, useCache: Boolean)
}
