/*
 * Checks a legal-basis value of the header's picker: a language tag such as "en", "de" or "pt-BR".
 */
package validation

object LegalBasisValidator {
    private val languageTag = Regex("[a-z]{2,3}([-_][A-Za-z]{2,4})?")

    fun isValid(value: String): Boolean = languageTag.matches(value)
}
