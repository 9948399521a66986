/*
 * Parts of ThemeData: the content padding (dp per side) and the button border.
 */
package app.theme

data class ContentPadding(val top: Int, val start: Int, val bottom: Int, val end: Int) {
    /** The horizontal inset in dp: the larger of start and end. */
    fun padding(): Int? = maxOf(start, end).takeIf { it > 0 }
}

data class ButtonBorder(val borderColor: Int, val borderWidthInDp: Int)
