/*
 * The region whose servers the SDK talks to when no server URL is given.
 */
package engagement

import kotlinx.serialization.Serializable

@Serializable
enum class ServerZone {
    US,
    EU,
}
