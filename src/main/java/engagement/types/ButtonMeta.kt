/*
 * Serializable button settings; every field may be omitted, decoding to null except buttonType,
 * which falls back to PRIMARY.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the encoded type name regardless of this package.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.ButtonMeta")
internal data class ButtonMeta(
    /** Text to be displayed on the button */
    val label: String? = null,

    /** CTA action */
    val action: Action? = null,
    val actions: Action? = null,

    /** Type of button */
    val buttonType: ButtonType2? = ButtonType2.PRIMARY,

    val conditionalActions: List<Navigation>? = null,

    /** Default action */
    val defaultAction: Action? = null,
    val defaultActions: Action? = null
)
