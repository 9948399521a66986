/*
 * Groups a nudge's position, its nullable placement and its arrow coordinates.
 */
package app.banner

data class PinNudgePosition(val pos: Coords, val placement: Placement?, val arrow: Coords)
