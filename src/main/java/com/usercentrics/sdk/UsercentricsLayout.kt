/*
 * The banner's layout, its header image choice, images and section alignment.
 */
package com.usercentrics.sdk

/** Full screen, a bottom sheet, or a popup in the centre or at the bottom. */
sealed class UsercentricsLayout {
    object Full : UsercentricsLayout()
    object Sheet : UsercentricsLayout()
    object PopupCenter : UsercentricsLayout()
    object PopupBottom : UsercentricsLayout()

    companion object {
        /** The layout named in the settings (FULL, SHEET, POPUP_CENTER, POPUP_BOTTOM); Sheet otherwise. */
        fun from(name: String?): UsercentricsLayout = when (name?.uppercase()) {
            "FULL" -> Full
            "POPUP_CENTER" -> PopupCenter
            "POPUP_BOTTOM" -> PopupBottom
            else -> Sheet
        }
    }
}

sealed class UsercentricsImage {
    class ImageUrl(val url: String) : UsercentricsImage() {
        companion object {
            /** Null for a missing or blank URL. */
            fun from(url: String?): ImageUrl? = url?.takeIf { it.isNotBlank() }?.let { ImageUrl(it) }
        }
    }
}

sealed class HeaderImageSettings {
    class LogoSettings(
        val image: UsercentricsImage,
        val alignment: SectionAlignment? = null,
        val heightInDp: Int? = null,
    ) : HeaderImageSettings()

    class ExtendedLogoSettings(val image: UsercentricsImage) : HeaderImageSettings()

    object Hidden : HeaderImageSettings()
}

enum class SectionAlignment {
    START, CENTER, END;

    companion object {
        /** The alignment named in the settings (start, center, end), null for anything else. */
        fun from(value: String?): SectionAlignment? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
