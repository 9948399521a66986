package norlavo

import android.view.View
import android.view.ViewStub
import com.amplitude.android.norlavo.R

/**
 * Checks only this view: it must be attached, VISIBLE, have nonzero size and alpha of at least
 * 0.001, and not be a ViewStub; ancestors are not consulted.
 */
internal fun View.isVisibleToUser(): Boolean {
    return this.isAttachedToWindow &&
        this.visibility == View.VISIBLE &&
        this.width > 0 &&
        this.height > 0 &&
        this.alpha >= 0.001 &&
        this !is ViewStub
}

internal fun View.hasPrivacyTag(tag: String): Boolean {
    // The dedicated privacy tag key takes priority over the generic tag. If neither is a String,
    // the comparison returns false.
    val tagText =
        (this.getTag(R.id.amplitude_session_replay_privacy) as? String)
            ?: (this.tag as? String)
    return tagText.equals(other = tag, ignoreCase = true)
}

internal fun View.setPrivacyTag(tag: String) {
    this.setTag(R.id.amplitude_session_replay_privacy, tag)
}
