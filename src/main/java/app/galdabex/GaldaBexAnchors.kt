/*
 * Process-wide registry of shown anchor names and of the CardNudgeContent bound to each. The
 * revision counter is the only snapshot signal for the plain shown set. showAnchor, hideAnchor and
 * setAnchorView each increment revision. hideAnchor checks the filter and anchorViews, so an
 * anchor that has a view and passes the filter stays shown.
 */
package app.galdabex

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.setValue

/**
 * Global state that tracks which named anchors should become visible in the host app.
 */
object GaldaBexAnchors {
    /**
     * This is a plain set, not snapshot state, so reading isShown does not by itself trigger
     * recomposition; callers should also read revision.
     */
    private val shownAnchors = mutableSetOf<String>()
    private val anchorViews = mutableStateMapOf<String, CardNudgeContent>()

    /**
     * Snapshot state that increments whenever the visible anchors or anchor views change.
     * Read `GaldaBexAnchors.revision` within a composable to subscribe to the updates.
     */
    var revision by mutableIntStateOf(0)
        private set
    private var anchorAddedListener: ((String) -> Unit)? = null
    private var anchorAttachedListener: ((String) -> Unit)? = null
    private var anchorDetachedListener: ((String) -> Unit)? = null
    private var anchorFilter: ((String) -> Boolean)? = null

    /**
     * Returns `true` if the anchor is currently marked visible.
     */
    fun isShown(anchor: String): Boolean = shownAnchors.contains(anchor)

    /**
     * Sets or removes the view for an anchor.
     */
    fun setAnchorView(
        anchor: String,
        view: CardNudgeContent?,
    ) {
        if (view != null) {
            anchorViews[anchor] = view
        } else {
            anchorViews.remove(anchor)
        }
        // Trigger recomposition
        revision++
    }

    /**
     * Gets the current view for an anchor.
     */
    fun getAnchorView(anchor: String): CardNudgeContent? = anchorViews[anchor]

    // Helper to check if anchor is allowed by filter and has a view
    private fun isAnchorAllowed(anchor: String): Boolean {
        // When no filter is set, no anchor is kept, so hideAnchor always removes it.
        val filter = anchorFilter ?: return false
        if (!filter(anchor)) return false
        return anchorViews.get(anchor) != null
    }

    /**
     * Marks an anchor as visible and notifies any listeners.
     */
    fun showAnchor(anchor: String) {
        // Adding an anchor that is already present still increments revision and notifies the
        // listener again.
        shownAnchors.add(anchor)
        revision++

        // Notify listener
        anchorAddedListener?.invoke(anchor)
        anchorAttachedListener?.invoke(anchor)
    }

    /**
     * Marks an anchor as hidden unless the current filter allows it and it has a view.
     */
    fun hideAnchor(anchor: String) {
        // Skip hiding if anchor is allowed by filter and has a view
        if (isAnchorAllowed(anchor)) return
        shownAnchors.remove(anchor)
        revision++
        anchorDetachedListener?.invoke(anchor)
    }

    /**
     * Sets the filter that lets an anchor with a view stay visible when it is hidden.
     * Setting to null clears the filter.
     */
    fun setAnchorFilter(filter: ((String) -> Boolean)?) {
        // Changing the filter alters neither shownAnchors nor revision; it affects only later
        // hideAnchor calls.
        this.anchorFilter = filter
    }

    /**
     * Sets a listener that will be called when anchors are added.
     */
    fun setAnchorAddedListener(listener: ((String) -> Unit)?) {
        this.anchorAddedListener = listener
    }

    /** Sets a second listener called when an anchor is shown, after the anchor-added listener. */
    fun setOnAnchorAttached(listener: ((String) -> Unit)?) {
        this.anchorAttachedListener = listener
    }

    /** Sets a listener called after an anchor has been hidden. */
    fun setOnAnchorDetached(listener: ((String) -> Unit)?) {
        this.anchorDetachedListener = listener
    }
}
