/*
 * The shared Json instance as the bridge's helpers name it (JsonProvider holds it).
 */
package util

import kotlinx.serialization.json.Json
import serialization.JsonProvider

val sharedJson: Json
    get() = JsonProvider.json()
