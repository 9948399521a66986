/*
 * Runs the global JavaScript action lookup in a QuickJS context with pre-serialized JSON
 * arguments, and returns the result as a JSON string.
 */
package engagement

import com.amplitude.quickjs.wrapper.QuickJSContext
import com.amplitude.quickjs.wrapper.QuickJSObject

private class DetermineActionEvaluator(private val argsJson: String) :
    (QuickJSContext) -> String? {
    override fun invoke(jsContext: QuickJSContext): String? {
        val code = "globalThis.nudgeActions.determineAction($argsJson)"
        // Any result that is not a JS object, such as a string, number or undefined, makes the
        // method return null.
        val quickJSObject = jsContext.evaluate(code) as? QuickJSObject
        val actionIdString = quickJSObject?.stringify()
        // The native object is released only after it has been stringified.
        quickJSObject?.release()
        return actionIdString
    }
}
