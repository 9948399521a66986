/*
 * What the consent banner shows, loaded from the consent server: the consent manager, the content
 * (settings id, locale, first- and second-layer content, shared labels) and the second layer's
 * language handler.
 */
package ui

import app.consent.model.ConsentConfig
import app.consent.model.ConsentLanguage
import app.consent.model.ConsentTexts
import app.consent.settings.LanguageUpdate
import consent.ConsentLocale
import java.util.Locale

class UiHolder(
    private val consentManager: ConsentLocale,
    private var content: UiContent,
    private val secondLayerOptions: LanguageUpdate,
) {
    fun consentManager(): ConsentLocale = consentManager

    fun content(): UiContent = content

    fun secondLayerOptions(): LanguageUpdate = secondLayerOptions
}

class UiContent(private val id: String, private val settings: UiSettings) {
    /** The settings id, shown as the controller id. */
    fun id(): String = id

    fun settings(): UiSettings = settings
}

class UiSettings(
    private val contentLocale: Locale,
    private val firstLayer: ConsentLanguage,
    private val secondLayer: ConsentTexts,
    private val shared: ConsentConfig,
) {
    fun contentLocale(): Locale = contentLocale

    fun firstLayerContent(): ConsentLanguage = firstLayer

    fun secondLayerContent(): ConsentTexts = secondLayer

    fun sharedContent(): ConsentConfig = shared
}
