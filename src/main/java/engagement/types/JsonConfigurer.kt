/*
 * Configures a Json builder when invoked by passing true to its g member.
 */
package engagement.types

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.g(true)
    }
}
