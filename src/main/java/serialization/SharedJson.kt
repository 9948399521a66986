/*
 * The names the SDK's files read the shared Json instance under (JsonProvider holds it).
 */
package serialization

import kotlinx.serialization.json.Json

val defaultJson: Json
    get() = JsonProvider.json()

val json: Json
    get() = JsonProvider.json()
