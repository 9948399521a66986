/*
 * Function object that turns on ignoreUnknownKeys and isLenient on a Json builder when invoked.
 */
package engagement

import kotlinx.serialization.json.JsonBuilder

object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(jsonBuilder: JsonBuilder) {
        jsonBuilder.ignoreUnknownKeys = true
        jsonBuilder.isLenient = true
    }
}
