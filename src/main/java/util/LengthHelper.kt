/*
 * Sizes of native allocations: a JVM length as the Long the native allocator takes.
 */
package util

object LengthHelper {
    fun toAllocationSize(length: Int): Long {
        require(length >= 0) { "negative length $length" }
        return length.toLong()
    }
}
