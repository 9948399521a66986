/*
 * Holds the minimum RAM in bytes, core count and optional clock frequency for a tier.
 */
package norlavo

internal data class TierCutoff(
    val minRamBytes: Long,
    val minCores: Int,
    val minFreqMHz: Int
)
