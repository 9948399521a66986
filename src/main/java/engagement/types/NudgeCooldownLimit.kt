/*
 * Holds three optional limit values that decode to null when missing from input, and compares and
 * hashes them by value.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cooldown limit configuration.
 */
@Serializable
@SerialName("com.amplitude.android.engagement.types.NudgeCooldownLimit")
data class NudgeCooldownLimit(
    val max: Int? = null,
    val period: String? = null,
    val periodCount: Int? = null,
) {
    /**
     * Combines the fields with a multiply-by-31 scheme where a null field adds 0; for example
     * max=2 alone gives 2, then 62, then 1922.
     */
    override fun hashCode(): Int {
        val prime = 31
        var result = max?.hashCode() ?: 0
        result = prime * result + (period?.hashCode() ?: 0)
        result = prime * result + (periodCount?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other has a null javaClass, so null input returns false here before the cast.
        if (javaClass != other?.javaClass) return false
        other as NudgeCooldownLimit
        return max == other.max &&
            period == other.period &&
            periodCount == other.periodCount
    }
}
