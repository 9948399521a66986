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
data class ButtonMeta(
    /** Text to be displayed on the button */
    val label: String? = null,

    /** CTA action */
    val action: Navigation? = null,
    val actions: Navigation? = null,

    /** Type of button */
    val buttonType: ButtonType? = ButtonType.PRIMARY,

    val conditionalActions: List<NudgeConditionalAction>? = null,

    /** Default action */
    val defaultAction: Navigation? = null,
    val defaultActions: Navigation? = null
)
