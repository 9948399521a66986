/*
 * Function object that returns NudgeType's generated serializer, typed as KSerializer<*>.
 */
package engagement.types

import kotlinx.serialization.KSerializer

object SerializerProviderV1 : () -> KSerializer<*> {
    override fun invoke() = NudgeType.serializer()
}
