/*
 * Pairs a consent status flag with its untyped history list.
 */
package app.consent.model

data class LegacyConsent(
    val history: List<Any>,
    val status: Boolean
)
