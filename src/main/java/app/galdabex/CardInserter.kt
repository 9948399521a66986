/*
 * Places a card view beside or in place of a target view, following the form factor's placement,
 * size, alignment and margins. insert detaches the card, shows the views an earlier replace hid,
 * then dispatches to insertAdjacent or replaceTarget. In LinearLayouts, a card that needs margins,
 * a fixed height or non-centred alignment goes inside a tagged FrameLayout built by addWrapped.
 * Added views carry a shared tag so later calls can remove stale ones, and callers must pass the
 * returned InsertionState's hidden views into the next insert.
 */
package app.galdabex

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.children
import engagement.types.CardAlignment
import engagement.types.CardFormFactor
import engagement.types.CardMargin
import engagement.types.Placement
import engagement.types.SizeMode

internal object CardInserter {

  /**
   * Marker stored in View.tag on the cards and wrappers this object adds; removeControlledViews
   * and findControlledParent compare against it.
   */
  private const val CONTROLLED_VIEW_TAG = "engagement_controlled_view"

  /**
   * Views set to GONE by a replace, so that the next insert can show them again; empty for BEFORE
   * and AFTER.
   */
  data class InsertionState(val hiddenViewsForReplace: List<View> = emptyList())

  fun insert(
    cardView: View,
    targetView: View,
    formFactor: CardFormFactor,
    hiddenViewsForReplace: List<View>,
  ): InsertionState {
    cardView.tag = CONTROLLED_VIEW_TAG
    /**
     * The card must leave any earlier parent first, because Android's addView rejects a view that
     * already has a parent.
     */
    detachCard(cardView)

    // Restore previously hidden views before applying new state
    showViews(hiddenViewsForReplace)

    val position = formFactor.position
    val metrics = cardView.resources.displayMetrics
    val layout = InsertionLayout(formFactor, metrics.density)

    return when (position) {
      Placement.BEFORE,
      Placement.AFTER -> insertAdjacent(cardView, targetView, position, layout)
      Placement.REPLACE -> replaceTarget(cardView, targetView, layout)
    }
  }

  fun detachCard(cardView: View) {
    // If the card sits inside a tagged wrapper, the wrapper is removed from its parent, then the
    // card is removed from the wrapper.
    val detachRoot = findControlledParent(cardView) ?: cardView
    (detachRoot.parent as? ViewGroup)?.removeView(detachRoot)
    (cardView.parent as? ViewGroup)?.removeView(cardView)
  }

  fun showViews(views: List<View>) {
    for (view in views) {
      view.visibility = View.VISIBLE
    }
  }

  private fun insertAdjacent(
    cardView: View,
    targetView: View,
    position: Placement,
    layout: InsertionLayout,
  ): InsertionState {
    val viewParent = targetView.parent as? ViewGroup ?: return InsertionState()
    if (viewParent is LinearLayout && viewParent.orientation == LinearLayout.VERTICAL) {
      removeControlledViews(viewParent, cardView)
      val targetIndex = viewParent.indexOfChild(targetView).coerceAtLeast(0)
      // BEFORE takes the target's slot and pushes the target down; AFTER uses the next slot, so a
      // target at index 2 gives 2 or 3.
      val insertIndex = if (position == Placement.BEFORE) targetIndex else targetIndex + 1
      addWrapped(cardView, viewParent, insertIndex, layout)
      return InsertionState()
    }
    // Other parents get the card without a wrapper; if the target is not found, indexOfFirst gives
    // -1, so BEFORE and AFTER both land at 0.
    val index =
      viewParent.children.indexOfFirst { it === targetView }.let { found ->
        if (position == Placement.BEFORE) found.coerceAtLeast(0) else found + 1
      }
    applyLayoutParams(cardView, layout, false)
    // Capping at childCount keeps addView's index in range.
    viewParent.addView(cardView, index.coerceAtMost(viewParent.childCount))
    return InsertionState()
  }

  private fun replaceTarget(
    cardView: View,
    targetView: View,
    layout: InsertionLayout,
  ): InsertionState {
    if (targetView is LinearLayout && targetView.orientation == LinearLayout.VERTICAL) {
      removeControlledViews(targetView, cardView)
      val viewsToHide = targetView.children.filter { it !== cardView }.toList()
      hideViews(viewsToHide)
      addWrapped(cardView, targetView, null, layout)
      return InsertionState(viewsToHide)
    }

    val parent = targetView.parent
    if (parent is LinearLayout) {
      removeControlledViews(parent, cardView)
      hideViews(listOf(targetView))
      // Adding at the target's own index puts the card just before the hidden target, so it takes
      // the target's slot.
      val index = parent.indexOfChild(targetView).coerceAtLeast(0)
      addWrapped(cardView, parent, index, layout)
      return InsertionState(listOf(targetView))
    }

    // Fallback: a ViewGroup target has its children hidden and the card appended; a plain View
    // target gets no card and an empty state.
    val viewsToHide = (targetView as? ViewGroup)?.children?.filter { it !== cardView }?.toList() ?: emptyList()
    hideViews(viewsToHide)
    applyLayoutParams(cardView, layout, false)
    (targetView as? ViewGroup)?.addView(cardView)
    return InsertionState(viewsToHide)
  }

  private fun removeControlledViews(parent: ViewGroup, keepView: View) {
    // The card's own wrapper, if any, is spared, so only stale cards and wrappers from earlier
    // inserts are removed.
    val keepRoot = findControlledParent(keepView) ?: keepView
    parent.children
      .filter { it !== keepRoot && it.tag == CONTROLLED_VIEW_TAG }
      .toList()
      .forEach { parent.removeView(it) }
  }

  private fun findControlledParent(view: View): View? {
    var current = view.parent as? View ?: return null
    if (current.tag == CONTROLLED_VIEW_TAG && current !== view) return current
    return null
  }

  private data class InsertionLayout(
    private val formFactor: CardFormFactor,
    private val density: Float,
  ) {
    val padding: CardMargin = formFactor.cardMargin ?: CardMargin()

    val gravity: CardAlignment = formFactor.alignment ?: CardAlignment.CENTER

    /**
     * Converts dp to pixels, truncating: 16 at density 2.75 gives 44.
     */
    fun toPixels(value: Float): Int = (value * density).toInt()

    /**
     * True when the card needs a wrapper: a fixed height, a non-centred alignment or any non-zero
     * margin.
     */
    fun needsMargins(): Boolean =
      height != null || gravity != CardAlignment.CENTER || padding.hasNonZero()

    val width: Int?
      get() {
        val w = formFactor.cardHeight
        if (w?.type != SizeMode.FIXED || w.value == null) return null
        // Only a FIXED size with a value yields pixels, at least 1: 0.3 at density 2 gives 0.6,
        // truncated to 0, raised to 1.
        return (w.value * density).toInt().coerceAtLeast(1)
      }

    val height: Int?
      get() {
        val h = formFactor.cardWidth
        if (h?.type != SizeMode.FIXED || h.value == null) return null
        return (h.value * density).toInt()
      }
  }

  private fun applyLayoutParams(
    view: View,
    layout: InsertionLayout,
    isFrameLayout: Boolean,
  ) {
    val w = layout.height ?: LinearLayout.LayoutParams.MATCH_PARENT
    val h = layout.width ?: LinearLayout.LayoutParams.WRAP_CONTENT
    // Vertical gravity is always TOP; the alignment only picks the horizontal side.
    val gravity =
      when (layout.gravity) {
        CardAlignment.START -> Gravity.TOP or Gravity.START
        CardAlignment.CENTER -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
        CardAlignment.END -> Gravity.TOP or Gravity.END
      }
    if (isFrameLayout) {
      val params =
        FrameLayout.LayoutParams(w, h, gravity)
      view.layoutParams = params
    } else {
      val params = LinearLayout.LayoutParams(w, h)
      params.gravity = gravity
      if (layout.needsMargins()) {
        params.topMargin = layout.toPixels(layout.padding.top)
        params.bottomMargin = layout.toPixels(layout.padding.bottom)
        params.leftMargin = layout.toPixels(layout.padding.left)
        params.rightMargin = layout.toPixels(layout.padding.right)
      }
      view.layoutParams = params
    }
  }

  private fun addWrapped(
    cardView: View,
    target: LinearLayout,
    index: Int?,
    layout: InsertionLayout,
  ) {
    if (layout.needsMargins()) {
      // Wrap the card in a tagged FrameLayout that carries the margins, so size and alignment apply inside it
      val wrapper = FrameLayout(target.context)
      wrapper.tag = CONTROLLED_VIEW_TAG
      val wrapperParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT,
      )
      wrapperParams.topMargin = layout.toPixels(layout.padding.top)
      wrapperParams.bottomMargin = layout.toPixels(layout.padding.bottom)
      wrapperParams.leftMargin = layout.toPixels(layout.padding.left)
      wrapperParams.rightMargin = layout.toPixels(layout.padding.right)
      wrapper.layoutParams = wrapperParams

      applyLayoutParams(cardView, layout, true)
      wrapper.addView(cardView)
      if (index != null) target.addView(wrapper, index) else target.addView(wrapper)
    } else {
      applyLayoutParams(cardView, layout, false)
      if (index != null) target.addView(cardView, index) else target.addView(cardView)
    }
    target.requestLayout()
  }

  private fun hideViews(views: List<View>) {
    views.forEach { it.visibility = View.GONE }
  }
}
