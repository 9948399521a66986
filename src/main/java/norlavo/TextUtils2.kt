package norlavo

/**
 * Returns the UTF-8 byte count, or -1 if encoding throws; masking returns an all-asterisk array of
 * the same size.
 */
internal fun String.utf8Length(): Long = try {
    this.toByteArray(Charsets.UTF_8).size.toLong()
} catch (th: Throwable) {
    -1L
}

internal fun CharArray.maskChars(): CharArray = CharArray(this.size) { '*' }
