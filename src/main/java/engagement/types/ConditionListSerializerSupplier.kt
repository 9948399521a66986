/*
 * Stateless function object that returns a typed list serializer, so callers need no cast.
 */
package engagement.types

import kotlinx.serialization.KSerializer

// Supplies a serializer for a list of NudgeConditionalActionCondition.
internal object ConditionListSerializerSupplier : () -> KSerializer<List<NudgeConditionalActionCondition>> {
    /**
     * Elements go through the condition's own nested serializer.
     */
    override fun invoke(): KSerializer<List<NudgeConditionalActionCondition>> =
        rk.f_2(NudgeConditionalActionCondition.NudgeConditionalActionConditionSerializer)
}
