/*
 * Records one consent history event with its millisecond timestamp.
 */
package app.consent.model

import time.DateTime

data class LegacyConsentHistoryEntry(
    val action: ConsentAction3,
    val status: Boolean,
    val type: ConsentType,
    val language: String,
    val timestampInMillis: Long
) {
    /**
     * Computed again from the timestamp on each access; nothing is cached.
     */
    val formattedDate: String
        get() = DateTime(timestampInMillis).format()
}
