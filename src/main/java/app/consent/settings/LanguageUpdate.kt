/*
 * Wraps the callback that loads the texts in another language: language, success callback with the
 * new content, failure callback.
 */
package app.consent.settings

class LanguageUpdate(val updateLanguage: (String, (ui.UiContent) -> Unit, () -> Unit) -> Unit)
