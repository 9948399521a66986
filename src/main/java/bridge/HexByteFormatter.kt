/*
 * Formats one byte as two lowercase hex digits; for example, -1 gives ff.
 */
package bridge

internal object HexByteFormatter {
    fun formatHexByte(b: Byte): CharSequence = String.format("%02x", b)
}
