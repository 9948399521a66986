/*
 * Models a box shadow as dp offsets, blur, spread and a color, with preset values and a regex
 * parser that turns CSS-style strings into instances. Parsing always uses the caller's color and
 * reads every unit as plain dp.
 */
package app.theme.css

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Represents a parsed CSS box-shadow value.
 */
data class CssShadow(
    val offsetX: Dp = 0.dp,
    val offsetY: Dp = 0.dp,
    val blurRadius: Dp = 0.dp,
    val spreadRadius: Dp = 0.dp,
    val color: Color = Color.Black.copy(alpha = 0.08f),
) {
    companion object {
        /** No shadow. */
        val NONE = CssShadow()

        /** Standard elevated shadow. */
        val ELEVATED = CssShadow(
            offsetX = 0.dp,
            offsetY = 1.dp,
            blurRadius = 3.dp,
            spreadRadius = 0.dp,
            color = Color.Black.copy(alpha = 0.08f),
        )

        /** Elevated shadow for dark backgrounds: the same geometry, darker. */
        val ELEVATED_DARK = ELEVATED.copy(color = Color.Black.copy(alpha = 0.32f))

        /** Plain shadow. */
        val PLAIN = CssShadow(
            offsetX = 0.dp,
            offsetY = 1.dp,
            blurRadius = 3.dp,
            spreadRadius = 0.dp,
            color = Color.Black.copy(alpha = 0.08f),
        )

        /**
         * Parses a CSS box-shadow string into a [CssShadow].
         *
         * Format: "offsetX offsetY blurRadius [spreadRadius]", each with an optional unit.
         * The shadow color is always [defaultColor]. Blank, "none" or unparseable input gives [NONE].
         */
        fun parse(raw: String?, defaultColor: Color): CssShadow {
            if (raw.isNullOrBlank()) return NONE
            if (raw.trim().lowercase() == "none") return NONE

            // find searches anywhere in the string, so text around the numbers is ignored. Fewer
            // than three whitespace-separated numbers give no match and return NONE.
            val match = SHADOW_PATTERN.find(raw.trim())
                ?: return NONE

            // Groups 1, 3, 5 and 7 hold the numbers, while the even groups hold units that are
            // never read, so "2rem" becomes 2.dp. An absent spread leaves group 7 empty, and
            // toFloatOrNull turns that into 0.
            val offsetX = match.groupValues[1].toFloatOrNull() ?: 0f
            val offsetY = match.groupValues[3].toFloatOrNull() ?: 0f
            val blur = match.groupValues[5].toFloatOrNull() ?: 0f
            val spread = match.groupValues[7].toFloatOrNull() ?: 0f

            // For example, "0px 2px 4px" gives offsetX 0.dp, offsetY 2.dp, blur 4.dp and spread
            // 0.dp.
            return CssShadow(
                offsetX = offsetX.dp,
                offsetY = offsetY.dp,
                blurRadius = blur.dp,
                spreadRadius = spread.dp,
                color = defaultColor,
            )
        }

        // Regex: (-?numeric)(unit)? (-?numeric)(unit)? (-?numeric)(unit)? [(-?numeric)(unit)?]
        private val SHADOW_PATTERN = Regex(
            """(-?\d+(?:\.\d+)?)(px|dp|rem|em)?\s+""" +
            """(-?\d+(?:\.\d+)?)(px|dp|rem|em)?\s+""" +
            """(-?\d+(?:\.\d+)?)(px|dp|rem|em)?""" +
            """(?:\s+(-?\d+(?:\.\d+)?)(px|dp|rem|em)?)?""")
    }
}
