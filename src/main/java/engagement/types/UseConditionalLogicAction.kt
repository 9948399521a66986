/*
 * A serializable navigation action named "use_conditional_logic". Its only field defaults to that
 * name, so it needs no arguments.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "use_conditional_logic")
public data class UseConditionalLogicAction(
    public val dummy: String = "use_conditional_logic",
) : Navigation()
