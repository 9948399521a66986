/*
 * Builds modal NudgeStep values in which every argument has a default, so callers override only
 * what they need. By default a step gets sample markdown and a Continue button that completes.
 */
package engagement.types

import kotlin.random.Random

public object ModalStepFactory {
    /**
     * This runs once per call, so steps never share one content list.
     */
    private fun defaultContent(): List<BaseBlock> = listOf(
        MarkdownBlock(MarkdownMeta("This is a preview step with some sample content.")),
        ButtonBlock(ButtonMeta(label = "Continue", action = CompleteAction()))
    )

    /**
     * The default id is drawn anew per call from 1000 to 9998, because nextInt excludes its upper
     * bound, so ids can repeat.
     */
    public fun buildModalStep(
        id: Int = Random.nextInt(1000, 9999),
        title: String = "Modal Step",
        content: List<BaseBlock> = defaultContent(),
        layout: NudgeStepLayout = NudgeStepLayout.CLASSIC,
        textAnimation: String? = null,
        mediaPosition: String? = null
    ): NudgeStep = NudgeStep(
        id = id,
        title = title,
        content = content,
        formFactor = ModalFormFactor(
            layout = layout,
            textAnimation = textAnimation,
            mediaPosition = mediaPosition
        )
    )
}
