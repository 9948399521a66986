/*
 * Two-value enum, BOXED or FLAT, that kotlinx.serialization encodes by constant name.
 */
package com.usercentrics.sdk

import kotlinx.serialization.Serializable

@Serializable
enum class PurposeListStyle {
    BOXED, FLAT;
}
