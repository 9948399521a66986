/*
 * Renders the card registered in GaldaBexAnchors for one tag, or reports that there is none. The
 * anchor is registered while this content is composed. Reading the anchor version makes a card
 * change trigger recomposition. Each layout pass reports the card's height and its placement as a
 * string, and an empty anchor reports height 0 with no position after every composition.
 */
package app.galdabex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import engagement.types.Placement

/** The Compose tree of a view made by [createGaldaBexView]. Renders the card registered for [tag]. */
internal class GaldaBexContent(
  private val tag: String,
  private val onCardChanged: (Int, String?) -> Unit,
) {
  @Composable
  fun compose() {
    // Keeps the anchor registered while this view is composed.
    DisposableEffect(tag) {
      GaldaBexAnchors.showAnchor(tag)
      onDispose {
        GaldaBexAnchors.hideAnchor(tag)
        // Reports an empty card after unregistering, so a disposed view does not leave its last
        // height reported.
        onCardChanged(0, null)
      }
    }

    // Read the version so this recomposes when the card of the anchor changes.
    @Suppress("UNUSED_VARIABLE") val trigger = GaldaBexAnchors.revision
    // Null when no card is registered for the tag, which selects the empty branch below.
    val activeCard = GaldaBexAnchors.getAnchorView(tag)

    if (activeCard != null) {
      val position =
        when (activeCard.position) {
          Placement.BEFORE -> "before"
          Placement.AFTER -> "after"
          Placement.REPLACE -> "replace"
        }
      // The height is divided by density to convert pixels to density-independent units. For
      // example, 300 px at density 2.0 is reported as 150.
      val density = LocalDensity.current.density
      Box(
        modifier =
          Modifier
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Top, true)
            .onGloballyPositioned { coordinates ->
              onCardChanged((coordinates.size.height / density).toInt(), position)
            },
      ) {
        GaldaBexContentView(activeCard)
      }
    } else {
      // remember keeps one dismiss function per callback across recompositions. SideEffect then
      // reports 0 and null after each composition in which no card is present.
      SideEffect(remember(onCardChanged) { CardDismissLambda(onCardChanged) })
    }
  }
}
