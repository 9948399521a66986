/*
 * Json builder settings that make decoding skip keys the target class does not declare.
 */
package engagement.types

import kotlinx.serialization.json.JsonBuilder

internal val JsonConfigurator: JsonBuilder.() -> Unit = { ignoreUnknownKeys = true }
