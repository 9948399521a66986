/*
 * Supplies BannerPlacement's generated serializer as a function object by delegating invoke to a
 * lambda.
 */
package engagement.types

import kotlinx.serialization.KSerializer

internal object BannerPlacementSerializerProvider :
  () -> KSerializer<BannerPlacement> by { BannerPlacement.serializer() }
