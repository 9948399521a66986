/*
 * Click handler that passes a support resource's url, together with the context, to openLink.
 */
package app.debug.ui

import android.content.Context

private class OpenLinkLambda(
    private val context: Context,
    private val link: SupportResource,
) : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {
        openLink(context, link.url)
    }
}
