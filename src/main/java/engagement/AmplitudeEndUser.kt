/*
 * Holds the ids and properties that identify a user. Building one with neither id set only logs a
 * debug notice and still succeeds.
 */
package engagement

data class AmplitudeEndUser(
    val userId: String?,
    val deviceId: String?,
    val userProperties: Map<*, *>,
) {
    init {
        if (userId == null && deviceId == null) {
            EngagementSdk.logger
                .debug("User ID or Device ID must be set for targeting to work")
        }
    }
}
