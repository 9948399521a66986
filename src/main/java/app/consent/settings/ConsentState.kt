/*
 * The consent stored on the device, as loading it gives it: the decision per service and the
 * interaction that made it.
 */
package app.consent.settings

class ConsentState(val decisions: Map<String, Boolean>, val interaction: UserInteraction?)
