/*
 * Serializable sealed base that every subtype must fill in with a layout, title and content
 * alignments, a media position and a text animation.
 */
package engagement.types

import kotlinx.serialization.Serializable

@Serializable
sealed class TriggerAction {
    abstract val layout: NudgeStepLayout

    abstract val titleAlignment: Alignment2?

    abstract val contentAlignment: Alignment2?

    abstract val mediaPosition: String?

    abstract val textAnimation: String?

    /**
     * Returns true unless this is a [CardFormFactor].
     */
    fun isNotNudge(): Boolean = this !is CardFormFactor
}
