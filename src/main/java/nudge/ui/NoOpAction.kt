/*
 * A shared empty callback for places that need a handler but have nothing to do.
 */
package nudge.ui

val NoOpAction: () -> Unit = { }
