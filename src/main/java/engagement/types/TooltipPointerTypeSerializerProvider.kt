/*
 * Supplies the generated TooltipPointerType serializer, which reads and writes "none" and "arrow",
 * when invoked.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object TooltipPointerTypeSerializerProvider : () -> KSerializer<TooltipPointerType> {
    override fun invoke(): KSerializer<TooltipPointerType> = TooltipPointerType.serializer()
}
