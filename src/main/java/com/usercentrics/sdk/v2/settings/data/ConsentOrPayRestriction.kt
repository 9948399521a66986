/*
 * Holds one serialized restriction, read from the JSON keys "id" and "value", and reports whether
 * its value marks it as flexible. Equality, hashing and the text form are written by hand over
 * both fields.
 */
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class ConsentOrPayRestriction(
    @SerialName("id")
    public val restrictionId: Int,
    @SerialName("value")
    public val restrictionValue: String
) {
    /**
     * The match ignores case, so "flexible" and "Flexible" both count as flexible.
     */
    public val isFlexible: Boolean get() = restrictionValue.equals("FLEXIBLE", true)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentOrPayRestriction) return false

        // Equality is case-sensitive on the value, unlike isFlexible, so "FLEXIBLE" and "flexible"
        // are unequal here even though both report flexible.
        if (restrictionId != other.restrictionId) return false
        if (restrictionValue != other.restrictionValue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = restrictionId.hashCode()
        result = 31 * result + restrictionValue.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConsentOrPayRestriction(id=$restrictionId, value=$restrictionValue)"
    }
}
