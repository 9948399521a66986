/*
 * The footer row of a second-layer group that shows the controller id with a copy button.
 */
package footer

class ContextManager(val text: String, val value: String, val copyText: String, val onCopy: () -> Unit)
