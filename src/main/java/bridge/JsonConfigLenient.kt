/*
 * Turns on lenient parsing in a Json builder, which accepts relaxed JSON syntax.
 */
package bridge

import kotlinx.serialization.json.JsonBuilder

object JsonConfigLenient {
    fun configure(builder: JsonBuilder) {
        builder.isLenient = true
    }
}
