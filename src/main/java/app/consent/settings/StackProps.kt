/*
 * Pairs a TCF stack with a single checked flag.
 */
package app.consent.settings

import com.usercentrics.sdk.services.tcf.interfaces.TCFStack

internal data class StackProps(
    val checked: Boolean,
    val stack: TCFStack
)
