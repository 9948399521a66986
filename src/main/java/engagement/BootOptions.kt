/*
 * Bundles the end user, integration callbacks and an optional auto-refresh interval. The secondary
 * constructor builds the user from loose ids and properties, all of which have defaults. Equality,
 * hashing and printing are written by hand because integrations is an array, and they work on its
 * contents.
 */
package engagement

import events.EngagementEvent
import java.util.Arrays

class BootOptions(
    val user: AmplitudeEndUser,
    val integrations: Array<(EngagementEvent) -> Unit>,
    val autoRefreshIntervalSeconds: Int?,
) {
    /**
     * With no arguments this gives a user with no ids and no properties, so AmplitudeEndUser logs
     * its missing-id notice.
     */
    constructor(
        userId: String? = null,
        deviceId: String? = null,
        integrations: Array<(EngagementEvent) -> Unit> = arrayOf(),
        userProperties: Map<*, *> = emptyMap<Any, Any>(),
        autoRefreshIntervalSeconds: Int? = null,
    ) : this(
        user = AmplitudeEndUser(
            userId = userId,
            deviceId = deviceId,
            userProperties = userProperties,
        ),
        integrations = integrations,
        autoRefreshIntervalSeconds = autoRefreshIntervalSeconds,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BootOptions

        if (user != other.user) return false
        // Compares the function references element by element and in order, so separate but
        // identical lambdas make two options unequal.
        if (!integrations.contentEquals(other.integrations)) return false
        if (autoRefreshIntervalSeconds != other.autoRefreshIntervalSeconds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + integrations.contentHashCode()
        // A null interval hashes the same as 0, but equals still tells the two apart.
        result = 31 * result + (autoRefreshIntervalSeconds ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints each integration instead of the array's identity.
        return "AmplitudeBootOptions(user=$user, integrations=${integrations.contentToString()}, autoRefreshIntervalSeconds=$autoRefreshIntervalSeconds)"
    }
}
