/*
 * The hardware probed once by DeviceInfoUtils (memory in bytes, cores, fastest core in MHz, the app's
 * memory class in MB), with the units the diagnostics payload reports; and the device's low-RAM flag.
 */
package norlavo

import android.app.ActivityManager
import android.content.Context

data class HardwareInfo(
    val totalMemory: Long,
    val availableProcessors: Int,
    val maxCpuFreq: Int?,
    val deviceMemoryClass: Int?,
) {
    val totalMemoryMb: Long get() = totalMemory / (1024 * 1024)
    val availableMemoryMb: Int? get() = deviceMemoryClass
    val cpuCores: Int get() = availableProcessors
    val cpuClockMhz: Int? get() = maxCpuFreq
}

internal object DeviceState {
    @Volatile
    var context: Context? = null

    val lowRamDevice: Lazy<Boolean> = lazy {
        (context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false
    }
}
