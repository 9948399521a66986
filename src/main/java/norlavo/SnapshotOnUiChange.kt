/*
 * When the UI changes, runs the optional uiChangeCallback first and then captures a snapshot.
 */
package norlavo

import com.amplitude.android.sessionreplay.NorlaVoInternal

internal class SnapshotOnUiChange(private val norlaVo: NorlaVoInternal) : () -> Unit {
    override fun invoke() {
        norlaVo.uiChangeCallback?.invoke()
        norlaVo.captureSnapshot()
    }
}
