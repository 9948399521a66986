/*
 * The levels of the SDK's log, from silent to most detailed. A message is written when its
 * severity is no higher than the current level's severity, so NONE hides everything and DEBUG
 * shows everything.
 */
package engagement

import kotlinx.serialization.Serializable

@Serializable
enum class LogLevel {
    NONE,
    ERROR,
    WARN,
    VERBOSE,
    DEBUG;

    fun severity(): Int = ordinal
}
