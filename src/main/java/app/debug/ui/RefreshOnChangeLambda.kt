/*
 * A change callback that ignores the new Boolean and always asks the SDK to refresh.
 */
package app.debug.ui

import engagement.EngagementSdk

private class RefreshOnChangeLambda(private val owner: EngagementSdk) : (Boolean) -> Unit {

  override fun invoke(`$noName_x0`: Boolean): Unit = owner.refresh()
}
