/*
 * Supplies the generated TooltipPointerType serializer as a no-argument function, for callers that
 * expect a serializer provider.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object DefaultSerializerProvider :
    Function0<KSerializer<TooltipPointerType>> {
    override fun invoke(): KSerializer<TooltipPointerType> =
        TooltipPointerType.serializer()
}
