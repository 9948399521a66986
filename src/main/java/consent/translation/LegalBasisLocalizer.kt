/*
 * Keeps the most recently loaded legal-basis localization in memory; fetchLocalization fills it
 * from the translation repository and getLegalBasisLocalization reads it back.
 */
package consent.translation

import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import translation.TranslationRepository

internal class LegalBasisLocalizer(private val translationRepository: TranslationRepository) :
    LegalBasisProvider {

    /**
     * Stays null until the first fetch completes.
     */
    private var legalBasisLocalization: LegalBasisLocalization? = null

    override fun getLegalBasisLocalization(): LegalBasisLocalization? {
        return legalBasisLocalization
    }

    override suspend fun fetchLocalization(language: String, useCache: Boolean) {
        legalBasisLocalization = translationRepository.loadLegalBasis(language, useCache)
    }
}
