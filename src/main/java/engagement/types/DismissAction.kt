/*
 * A serializable navigation action named "dismiss", whose only field defaults to that name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "dismiss")
public data class DismissAction(
    public val dummy: String = "dismiss",
) : Navigation()
