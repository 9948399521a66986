/*
 * Builds a ComposeView that renders the card content for an anchor tag. Before returning the view,
 * it prepares the view tree owners of the owning activity. If no activity is passed in, it looks
 * for one in the context's wrapper chain. When neither source yields an activity, the owner setup
 * is skipped and the view is returned without it.
 */
package app.galdabex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import platform.support.ViewTreeOwnersSetter
import nudge.ui.findContentRoot

/**
 * Creates a ComposeView composed with [GaldaBexContent] for the anchor [tag].
 */
fun createGaldaBexView(
  context: Context,
  tag: String,
  activity: Activity?,
  onCardChanged: (Int, String?) -> Unit,
): View {
  val composeView =
    ComposeView(context).apply {
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
      setContent { GaldaBexContent(tag, onCardChanged).compose() }
    }

  // Sets up the view tree owners of the activity the view belongs to.
  val resolvedActivity = activity ?: findActivity(context)
  if (resolvedActivity != null) {
    val decorView = resolvedActivity.findContentRoot()
    // The owners are initialized on the activity's content root before the view is returned, so
    // they are in place before the caller attaches it.
    ViewTreeOwnersSetter(decorView, resolvedActivity).initialize()
  }

  return composeView
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity is reached. It returns null
 * when the chain ends in a context that is not a wrapper.
 */
private fun findActivity(context: Context): Activity? {
  var ctx = context
  while (ctx is ContextWrapper) {
    if (ctx is Activity) return ctx
    ctx = ctx.baseContext
  }
  return null
}
