package norlavo

import android.view.View
import android.view.Window
import com.amplitude.android.sessionreplay.NorlaVoInternal

/**
 * Turns a session replay and window into a callback that attaches the replay to whatever view it
 * receives, together with that window.
 */
internal class AttachToDecorViewAction(
    private val norlaVo: NorlaVoInternal,
    private val window: Window,
) : (View) -> Unit {
    override fun invoke(decorView: View) {
        norlaVo.attachToView(decorView, window)
    }
}
