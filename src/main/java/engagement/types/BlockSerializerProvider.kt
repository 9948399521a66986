/*
 * As a no-argument function type, this object lets callers get the block-list serializer by
 * invoking it.
 */
package engagement.types

import kotlinx.serialization.KSerializer

/** Supplies the serializer for a list of blocks. */
internal object BlockSerializerProvider : () -> KSerializer<List<BaseBlock>> {
    /**
     * Builds the result by passing BaseBlock's generated serializer to rk.f_2.
     */
    override fun invoke(): KSerializer<List<BaseBlock>> =
        rk.f_2(BaseBlock.serializer())
}
