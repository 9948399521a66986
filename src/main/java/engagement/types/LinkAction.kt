package engagement.types

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a navigation action that targets a link.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("link")
public data class LinkAction(
    val value: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val operation: LinkTarget? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val meta: LinkActionMeta? = null,
) : Navigation()
