/*
 * Reads total RAM, processor count, highest CPU max frequency and per-app memory class into
 * HardwareInfo. isLowEndDevice then compares these against the minimums of lowMemoryTier or
 * highMemoryTier. getDeviceInfo must run first to get the values.
 */
package norlavo

import android.app.ActivityManager
import android.content.Context
import java.io.File

internal object DeviceInfoUtils {
    /**
     * matches needs the whole name to fit, so cpu0 or cpu12 pass while cpufreq and cpuidle do not.
     */
    internal val cpuNamePattern = Regex("cpu[0-9]+")

    internal fun getDeviceInfo(context: Context): HardwareInfo {
        // A missing or wrongly typed ActivityManager throws instead of giving a partial result.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: run {
            throw IllegalArgumentException("ActivityManager unavailable")
        }
        val memoryInfo = ActivityManager.MemoryInfo()
        // getMemoryInfo fills the passed object in place; totalMem is in bytes, to match
        // minMemory.
        activityManager.getMemoryInfo(memoryInfo)
        val totalMemory = memoryInfo.totalMem
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        val maxCpuFreq = getMaxCpuFreqMHz()
        val memoryClass = activityManager.memoryClass

        return HardwareInfo(
            totalMemory = totalMemory,
            availableProcessors = availableProcessors,
            maxCpuFreq = maxCpuFreq,
            deviceMemoryClass = memoryClass,
        )
    }

    // Hardware minimums of a tier; a device below any of them counts as below that tier.
    internal val lowMemoryTier =
        MemoryTier(
            minMemory = 4L * 1024 * 1024 * 1024,
            minProcessors = 6,
            minCpuFreq = 2000,
        )

    /**
     * Stricter minimums: a device with 5 GiB, 6 cores and 2200 MHz passes lowMemoryTier but is
     * below this tier.
     */
    internal val highMemoryTier =
        MemoryTier(
            minMemory = 6L * 1024 * 1024 * 1024,
            minProcessors = 8,
            minCpuFreq = 2500,
        )

    /**
     * True if any single minimum is missed. A null CPU frequency never makes a device low-end.
     * Example: 8 GiB, 4 processors and 3000 MHz against lowMemoryTier gives true, because 4 < 6.
     */
    internal fun HardwareInfo.isLowEndDevice(memoryTier: MemoryTier): Boolean =
        this.totalMemory < memoryTier.minMemory ||
            this.availableProcessors < memoryTier.minProcessors ||
            this.maxCpuFreq?.let { it < memoryTier.minCpuFreq } ?: false

    private fun getMaxCpuFreqMHz(): Int? =
        try {
            // listFiles returns null when the directory can't be read, which ends the chain with
            // null. Otherwise the highest per-core value is divided by 1000 as an integer, so
            // 2841600 kHz becomes 2841 MHz.
            File("/sys/devices/system/cpu")
                .listFiles()
                ?.filter { it.name.matches(cpuNamePattern) }
                ?.mapNotNull {
                    // Max CPU frequency
                    try {
                        // A core whose file is missing or not numeric is dropped by mapNotNull
                        // instead of failing the whole scan.
                        File(it, "cpufreq/cpuinfo_max_freq")
                            .readText()
                            .trim()
                            .toLongOrNull()
                    } catch (e: Exception) {
                        null
                    }
                }?.maxOrNull()
                ?.let {
                    (it / 1000).toInt() // KHz to MHz
                }
        } catch (e: Exception) {
            // Swallow this exception, not critical
            null
        }
}
