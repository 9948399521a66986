/*
 * Builds the kotlinx serializer for NudgeConditionalConditionOperator by hand, mapping each enum
 * constant to a wire name such as eq or does_not_contain; the suppression lets it call the
 * library's internal createAnnotatedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

internal object ConditionOperatorSerializerProvider : Function0<KSerializer<NudgeConditionalConditionOperator>> {
    /**
     * The names and entryAnnotations arrays are matched to values() by position, so adding or
     * reordering constants needs matching changes here.
     */
    override fun invoke(): KSerializer<NudgeConditionalConditionOperator> =
        createAnnotatedEnumSerializer(
            serialName = "com.amplitude.android.engagement.types.NudgeConditionalConditionOperator",
            values = NudgeConditionalConditionOperator.values(),
            names = arrayOf("eq", "neq", "gt", "lt", "gte", "lte", "contains", "does_not_contain"),
            entryAnnotations = arrayOf(null, null, null, null, null, null, null, null),
            classAnnotations = null,
        )
}
