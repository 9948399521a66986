/*
 * The one shared Json instance the SDK reads and writes nudges, survey answers and bridge payloads
 * with, built by engagement.JsonConfigurer (ignores keys a class does not declare).
 */
package serialization

import engagement.JsonConfigurer
import kotlinx.serialization.json.Json

object JsonProvider {
    private val json: Json = Json(builderAction = JsonConfigurer)

    fun json(): Json = json
}
