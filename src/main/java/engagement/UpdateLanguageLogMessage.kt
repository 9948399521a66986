/*
 * Lazily formats a debug line that records the locale passed to a language update.
 */
package engagement

private class UpdateLanguageLogMessage(private val locale: String) : () -> String {
    override fun invoke() =
        "AmplitudeEngagement.sdk[internal]#updateLanguage(locale=$locale)"
}
