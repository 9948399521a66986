/*
 * Pairs a session id with a sequence id for a stored block.
 */
package norlavo

internal data class DataBlockUriInfo(val sessionId: String, val sequenceId: Int)
