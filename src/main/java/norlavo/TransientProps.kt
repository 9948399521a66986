/*
 * Holds a duration and a bitmap rendering value that Gson skips because the field is transient.
 * Equality and hashing still compare both values.
 */
package norlavo

internal class TransientProps(val duration: Long = 0) {
    @Transient
    var bitmapRendering: ShadowModifierElement? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransientProps) return false

        if (bitmapRendering != other.bitmapRendering) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the two hashes with the usual multiplier of 31; a null bitmapRendering
        // contributes 0.
        var result = bitmapRendering?.hashCode() ?: 0
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransientProps(bitmapRendering=$bitmapRendering, duration=$duration)"
    }
}
