/*
 * Sources of the global vendor list: the English list, and the list of one language.
 */
package app.gvl

interface GvlSource {
    suspend fun fetch(params: Map<String, String>): String
}

interface LocalizedGvlSource {
    suspend fun fetch(languageTag: String, params: Map<String, String>): String
}
