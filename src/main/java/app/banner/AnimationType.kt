/*
 * Enumerates animation kinds by string label; an unknown or null label resolves to NONE.
 */
package app.banner

enum class AnimationType(val label: String) {
    TYPEWRITER("typewriter"),
    NONE("none");

    companion object {
        fun fromLabel(label: String?): AnimationType =
            entries.find { it.label == label } ?: NONE
    }
}
