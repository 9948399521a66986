/*
 * One finger lift: when it happened (milliseconds) and where on the window (pixels).
 */
package app.tap

data class TapData(val timestamp: Long, val x: Float, val y: Float)
