/*
 * Sends script calls to named native handlers and returns their outcome to the script
 * asynchronously. The script calls callNativeFunction with a function name, a request id and JSON
 * arguments. The parsed object goes to the handler registered under that name, which runs on a new
 * thread. The success or failure is delivered by evaluating onNativeMessage with an object that
 * carries the same id, so the script matches each reply to its request by id.
 */
package bridge

import engagement.EngagementSdk
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

internal class NativeFunctionBridge(
    private val contextManager: QuickJsManager
) : JsFunctionEntry("callNativeFunction") {
    
    /**
     * Keyed by handler name; registering a second handler with the same name replaces the first.
     */
    private val handlers = mutableMapOf<String, NativeHandler>()
    private val json = Json { JsonConfigPermissive.configure(this) }
    
    interface NativeHandler {
        val name: String
        fun handle(id: String, payload: JsonObject, callback: (MessageResult) -> Unit): String?
    }
    
    fun registerHandler(handler: NativeHandler) {
        handlers[handler.name] = handler
    }
    
    init {
        // Arguments: function name, request id, JSON-encoded arguments
        block = { args ->
            val name = args[0].toString()
            val id = args[1].toString()
            val argsJson = args[2].toString()
            
            try {
                val payload = json.parseToJsonElement(argsJson).jsonObject
                invokeHandler(name, id, payload)
            } catch (e: Exception) {
                sendError(id, "Failed to parse arguments JSON: ${e.message}")
            }
            // Returns null immediately, so the script gets no direct value and must wait for the
            // onNativeMessage reply.
            null
        }
    }
    
    private fun buildMessage(id: String, data: String?, error: String?): String {
        // data must be JSON text because it is parsed here, and a null data becomes JSON null. It
        // is then serialized back into a string value, so data {"a":1} ends up as the text of the
        // data key, and a null error becomes JSON null.
        val dataNode = json.parseToJsonElement(data ?: "null")
        val out = buildJsonObject {
            put("id", id)
            put("data", dataNode.toString())
            put("error", error)
        }
        return out.toString()
    }
    
    private fun invokeHandler(functionName: String, id: String, payload: JsonObject) {
        val handler = handlers[functionName]
        if (handler == null) {
            sendError(id, "No handler registered for function: $functionName")
            return
        }
        
        // Each call gets its own thread, so a slow handler does not hold up the script thread; the
        // handler's returned string is discarded and only the callback result is sent.
        Thread {
            try {
                handler.handle(id, payload) { result ->
                    when (result) {
                        is MessageResult.Success -> sendResult(id, result.value)
                        is MessageResult.Failure -> sendError(id, result.value)
                    }
                }
            } catch (e: Exception) {
                // An exception thrown while handle runs is still reported to the script under the
                // request id.
                sendError(id, e.message ?: "Unknown error")
            }
        }.start()
    }
    
    private fun sendError(id: String, error: String) {
        val message = buildMessage(id, null, error)
        contextManager.evaluateAsync("onNativeMessage($message)") { _, e ->
            if (e != null) {
                EngagementSdk.logger.error("AsyncNativeBridge", "Error sending error response: ${e.message}")
            }
        }
    }
    
    private fun sendResult(id: String, data: String) {
        val message = buildMessage(id, data, null)
        contextManager.evaluateAsync("onNativeMessage($message)") { _, e ->
            if (e != null) {
                EngagementSdk.logger.error("Error sending success response: ${e.message}")
            }
        }
    }
}
