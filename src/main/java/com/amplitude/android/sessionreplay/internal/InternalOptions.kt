/*
 * Options for the recorder's own development: pack events instead of plain JSON, wrap the captured
 * tree in html/head/body (transform), and log upload payloads.
 */
package com.amplitude.android.sessionreplay.internal

data class InternalOptions(
    val pack: Boolean = false,
    val transform: Boolean = true,
    val logPayloads: Boolean = false,
)
