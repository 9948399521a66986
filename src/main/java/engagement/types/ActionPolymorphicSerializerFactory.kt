/*
 * Builds the polymorphic serializer for Navigation under the serial name of Action, covering
 * fifteen subclasses. On encoding it picks the subclass serializer from the value's runtime class.
 * On decoding it reads the type discriminator and matches it against each subclass serializer's
 * serial name, so "complete" selects CompleteAction. A new serializer is built on every invoke
 * call.
 */
package engagement.types

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

object ActionPolymorphicSerializerFactory : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> {
        // The two arrays are paired by position, so each class must sit at the same index as its
        // serializer, and arrays of unequal length are rejected. Two subclasses with the same
        // serial name also cause an error. A Navigation subtype that is not listed can be neither
        // encoded nor decoded through this serializer.
        return SealedClassSerializer(
            serialName = "com.amplitude.android.engagement.types.Action",
            baseClass = Navigation::class,
            subclasses =
                arrayOf(
                    ActionSequence::class,
                    AppReviewAction::class,
                    CallbackAction::class,
                    ClickAction::class,
                    CompleteAction::class,
                    DismissAction::class,
                    GoToNudgeStepAction::class,
                    LinkAction::class,
                    NoAction::class,
                    NudgeAction::class,
                    SnoozeAction::class,
                    StayOnStepAction::class,
                    StepBackAction::class,
                    StepForwardAction::class,
                    UseConditionalLogicAction::class,
                ),
            subclassSerializers =
                arrayOf(
                    ActionSequence.serializer(),
                    AppReviewAction.serializer(),
                    CallbackAction.serializer(),
                    ClickAction.serializer(),
                    CompleteAction.serializer(),
                    DismissAction.serializer(),
                    GoToNudgeStepAction.serializer(),
                    LinkAction.serializer(),
                    NoAction.serializer(),
                    NudgeAction.serializer(),
                    SnoozeAction.serializer(),
                    StayOnStepAction.serializer(),
                    StepBackAction.serializer(),
                    StepForwardAction.serializer(),
                    UseConditionalLogicAction.serializer(),
                ),
            classAnnotations = emptyArray(),
        )
    }
}
