/*
 * The data region the recorder sends to when no server URL is set: US or EU.
 */
package norlavo

enum class ServerZone {
    US,
    EU,
}
