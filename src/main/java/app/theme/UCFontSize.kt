/*
 * Derives four text sizes from a base size, where explicit title, body or small values override
 * the defaults; tiny is always the base size minus 4.
 */
package app.theme

data class UCFontSize(
    val title: Float,
    val body: Float,
    val small: Float,
    val tiny: Float,
) {
    companion object {
        /**
         * Example: with base 14 and no overrides the sizes are 16/14/12/10; a title of 20 changes
         * only the title.
         */
        fun create(base: Float, title: Int?, body: Int?, small: Int?): UCFontSize {
            return UCFontSize(
                title = title?.toFloat() ?: (base + 2),
                body = body?.toFloat() ?: base,
                small = small?.toFloat() ?: (base - 2),
                tiny = base - 4
            )
        }
    }
}
