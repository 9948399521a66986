/*
 * Holds the minimum RAM in bytes, core count and optional clock frequency for a tier.
 */
package norlavo

internal data class MemoryTier(
    val minMemory: Long,
    val minProcessors: Int,
    val minCpuFreq: Int
)
