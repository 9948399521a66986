/*
 * The privacy tag of a Compose node: "amp-mask", "amp-unmask" or "amp-block", read by the capture
 * from the node's modifiers (the first tag found wins, else the parent's tag applies).
 */
package norlavo

import androidx.compose.ui.Modifier

class MaskTagModifier(val tag: String) : Modifier.Element

/** Tags this Compose node (and what is below it) for the session recorder's masking. */
fun Modifier.privacyTag(tag: String): Modifier = this.then(MaskTagModifier(tag))
