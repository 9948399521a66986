/*
 * Builds a polymorphic serializer for SerializableComponent under the serial name ending in
 * "Goal". It accepts only the four goal subclasses listed.
 */
package engagement.types

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal class GoalSerializerLambda :
    () -> KSerializer<*> {
    /**
     * SealedClassSerializer is an internal kotlinx.serialization API, which is why the opt-in is
     * needed. The class array and the serializer array are paired by position, so each added
     * subclass needs an entry at the same index in both. Decoding any subtype outside these four
     * fails. Each invoke builds a new serializer.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): KSerializer<*> =
        SealedClassSerializer(
            "com.amplitude.android.engagement.types.Goal",
            engagement.types.SerializableComponent::class,
            arrayOf<KClass<out engagement.types.SerializableComponent>>(
                engagement.types.CtaClickedGoal::class,
                engagement.types.ElementClickedGoal::class,
                engagement.types.EventTrackedGoal::class,
                engagement.types.PageVisitedGoal::class,
            ),
            arrayOf<KSerializer<out engagement.types.SerializableComponent>>(
                engagement.types.CtaClickedGoal
                    .serializer(),
                engagement.types.ElementClickedGoal
                    .serializer(),
                engagement.types.EventTrackedGoal
                    .serializer(),
                engagement.types.PageVisitedGoal
                    .serializer(),
            ),
        )

    /**
     * INSTANCE is the one shared factory object. Calling it still creates a fresh serializer every
     * time.
     */
    companion object {
        val INSTANCE: GoalSerializerLambda = GoalSerializerLambda()
    }
}
