/*
 * Configures a Json builder when invoked: keys the target class does not declare are skipped.
 */
package engagement.types

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
