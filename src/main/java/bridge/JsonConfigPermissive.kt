/*
 * Configures a Json builder to accept lenient syntax, ignore unknown keys and coerce unusable
 * input values to their defaults.
 */
package bridge

import kotlinx.serialization.json.JsonBuilder

object JsonConfigPermissive {
    fun configure(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
        builder.coerceInputValues = true
    }
}
