/*
 * Pair of coordinates; either may be null, and any Number type fits.
 */
package app.banner

data class Coords(val x: Number?, val y: Number?)
