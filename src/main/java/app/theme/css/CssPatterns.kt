/*
 * The regular expressions that read CSS values in theme JSON: var() references, plain px/dp
 * lengths, rgb()/rgba() colours, the relative rgb(from ...) forms and color-mix() with white or
 * black. Each returns a new Regex whose groups are the ones its readers in CssThemeKt take.
 */
package app.theme.css

object CssPatterns {
    private const val NUMBER = """-?(?:\d+(?:\.\d*)?|\.\d+)"""
    private const val SEPARATOR = """\s*[\s,]\s*"""

    /** `var(--name)`; group 1 is the name without the leading dashes. */
    fun variableReference(): Regex = Regex("""var\(\s*--([\w-]+)\s*\)""")

    /** A whole number with a px or dp unit, e.g. `12px`. */
    fun unitValue(): Regex = Regex("""$NUMBER(?:px|dp)""")

    /** `rgb(r, g, b)`, `rgba(r, g, b, a)` or `rgb(r g b / a)`; groups 1-3 r, g, b, group 4 alpha (may be empty). */
    fun rgbComponents(): Regex =
        Regex("""rgba?\(\s*($NUMBER)$SEPARATOR($NUMBER)$SEPARATOR($NUMBER)(?:\s*[,/]\s*($NUMBER))?\s*\)""")

    /** `rgb(from rgb(r g b) r g b / a)`; groups 1-3 r, g, b of the source colour, group 4 alpha. */
    fun rgbFromComponents(): Regex =
        Regex("""rgb\(\s*from\s+rgba?\(\s*($NUMBER)$SEPARATOR($NUMBER)$SEPARATOR($NUMBER)\s*\)[^/]*/\s*($NUMBER)\s*\)""")

    /** `rgb(from #hex r g b / a)`; group 1 the hex digits, group 2 alpha. */
    fun hexWithAlpha(): Regex =
        Regex("""rgb\(\s*from\s+#([0-9a-fA-F]{3,8})[^/]*/\s*($NUMBER)\s*\)""")

    /**
     * `color-mix(in srgb, rgb(r g b / a) p%, white|black)`; groups 1-3 r, g, b (integers), group
     * 4 alpha (may be empty), group 5 the share p of the first colour, group 6 the colour mixed in.
     */
    fun colorMix(): Regex =
        Regex("""color-mix\(\s*in\s+srgb\s*,\s*rgba?\(\s*(\d+)$SEPARATOR(\d+)$SEPARATOR(\d+)(?:\s*[,/]\s*($NUMBER))?\s*\)\s+($NUMBER)%\s*,\s*([a-z]+)\s*\)""")
}
