/*
 * Turns ISO language strings into Locale objects, capitalizes a language's name as written in that
 * language, and picks the closest entry from a list of available languages.
 */
package app.consent.settings

import java.util.Locale

internal class LocaleHelper {

    /**
     * The first split part becomes the language and the second becomes the country; a missing part
     * becomes an empty string.
     */
    private fun parseLocale(s: String): Locale =
        LocaleSplitter.pattern().split(s).let { parts ->
            Locale(
                parts.getOrNull(0) ?: "",
                parts.getOrNull(1) ?: ""
            )
        }

    fun getDefaultLocale(): Locale = Locale.getDefault()

    fun getCapitalizedDisplayName(isoCode: String): String {
        val locale = parseLocale(isoCode)
        val displayName = locale.getDisplayName(locale)
        if (displayName.isEmpty()) return displayName
        val firstChar = displayName[0]
        val capitalizedFirst =
            if (firstChar.isLowerCase()) {
                firstChar.titlecase(locale)
            } else {
                firstChar.toString()
            }
        return capitalizedFirst + displayName.substring(1)
    }

    /**
     * An exact language-and-country match wins over an earlier language-only match; no match or an
     * empty list returns null.
     */
    fun findMatchingLanguage(targetLocale: Locale, availableLanguages: List<String>): String? =
        availableLanguages.firstOrNull { iso ->
            val locale = parseLocale(iso)
            targetLocale.language == locale.language && targetLocale.country == locale.country
        } ?: availableLanguages.firstOrNull { iso ->
            parseLocale(iso).let { targetLocale.language == it.language }
        }
}
