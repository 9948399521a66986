/*
 * Twelve placement directions, parsed case-insensitively from hyphenated strings.
 */
package app.banner

// Define legal placement directions
enum class Placement {
    TOP, RIGHT, BOTTOM, LEFT, TOP_START, TOP_END, RIGHT_START,
    RIGHT_END, BOTTOM_START, BOTTOM_END, LEFT_START, LEFT_END;

    companion object {
        fun fromString(str: String): Placement? {
            // lowercase() ignores locale, so "Top-End" gives TOP_END. Underscored forms such as
            // "top_end", and any unknown text, return null.
            return when (str.lowercase()) {
                "top" -> TOP
                "top-start" -> TOP_START
                "top-end" -> TOP_END
                "bottom" -> BOTTOM
                "bottom-start" -> BOTTOM_START
                "bottom-end" -> BOTTOM_END
                "right" -> RIGHT
                "right-start" -> RIGHT_START
                "right-end" -> RIGHT_END
                "left" -> LEFT
                "left-start" -> LEFT_START
                "left-end" -> LEFT_END
                else -> null
            }
        }
    }
}
