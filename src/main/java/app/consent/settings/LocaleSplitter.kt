/*
 * Splits a language code such as "pt_BR" or "pt-BR" into language and country.
 */
package app.consent.settings

internal object LocaleSplitter {
    private val separator = Regex("[_-]")

    fun pattern(): Regex = separator
}
