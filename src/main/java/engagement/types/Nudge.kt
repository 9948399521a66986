/*
 * Holds one serializable nudge record: its ordered steps, display and dismissal options, variant
 * and flag identifiers, and optional ordering, theme, lifecycle, trigger and page-targeting
 * settings.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name independent of this package. Properties
 * without defaults must appear in decoded input or decoding fails, while defaulted ones may be
 * omitted. The trigger list is read and written by its own serializer.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.Nudge")
data class Nudge(
    val title: String,
    val variantId: Int,
    val steps: List<NudgeStep>,
    val flagKey: String,
    val archived: Boolean? = false,
    val position: Alignment? = null,
    val priority: Int? = null,
    val subPriority: Int? = null,
    val showStepCounter: Boolean,
    val stepCounterFormat: ValueFormat = ValueFormat.NUMERIC,
    val isCarousel: Boolean = false,
    val isDismissible: Boolean,
    val isSnoozable: Boolean,
    val snoozeLabel: String,
    val type: NudgeType,
    val customThemeId: Int? = null,
    val variant: String,
    val lifecycleConfig: NudgeLifecycleConfig? = null,
    @Serializable(with = TriggerConfigsSerializer::class)
    val triggerConfig: List<Trigger2>? = null,
    val pageTargeting: PageTargetingConfig? = null,
    val temporarilyHideTargeting: PageTargetingConfig? = null,
)
