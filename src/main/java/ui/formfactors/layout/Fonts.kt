/*
 * Arrangement of a classic layout: CLASSIC puts header and content in one column, SHOWCASE gives
 * header, media and content rows of their own and an inline footer.
 */
package ui.formfactors.layout

enum class Fonts { CLASSIC, SHOWCASE }
