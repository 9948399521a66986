/*
 * Holds a quality profile together with device information as one result.
 */
package norlavo

data class DetectionResult(val profile: QualityProfile, val hardwareInfo: HardwareInfo)
