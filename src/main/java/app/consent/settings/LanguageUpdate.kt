/*
 * Wraps a callback taking three untyped arguments for updating the language.
 */
package app.consent.settings

internal class LanguageUpdate(val updateLanguage: (Any?, Any?, Any?) -> Unit)
