/*
 * Sealed serializable base for content blocks, with an explicit fully qualified serial name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.amplitude.android.engagement.types.ContentBlock")
sealed class BaseBlock
