/*
 * Builds, only when invoked, a log message naming the iFrameNodeId of the FlutterViewRecorder
 * being cleared.
 */
package norlavo

internal class FlutterViewClearingMessage(
    private val data: FlutterViewRecorder,
) : () -> String {

    override fun invoke(): String =
        "[FlutterView] Clearing FlutterViewData with iFrameNodeId: ${data.iFrameNodeId}"
}
