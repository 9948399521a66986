/*
 * Hosts a QuickJS runtime on its own HandlerThread and routes all script work through that thread.
 * The constructor posts setup to the thread and blocks until the context is created, the native
 * bridges and nudge services are registered, and the bundle from assets has been evaluated and
 * initialized. After that, evaluate and runWithResult block the caller until a result is ready,
 * while evaluateAsync and runOnJsThread only post the work. Each of them runs the work directly
 * when it is already called on the JS thread. Each entry point does nothing or yields null when
 * the context was never created.
 */
package bridge

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import app.bridge.FetchHandler
import app.bridge.HideDebugToolbarHandler
import app.bridge.IsElementVisibleHandler
import app.bridge.ShowDebugToolbarHandler
import com.amplitude.android.quickjs.QuickJSLoader
import com.amplitude.quickjs.wrapper.QuickJSContext
import engagement.AmplitudeInitOptions
import engagement.EngagementSdk
import serialization.JsonProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Manages the QuickJS instance for executing the JavaScript bundle.
 *
 * This class initializes the JS context, binds native functions to it,
 * and provides methods for evaluating scripts.
 *
 * The JS context runs on a dedicated HandlerThread.
 */
internal class QuickJsManager(
    private val context: Context,
    internal val engagement: EngagementSdk
) {
    /**
     * The thread is started at once so that its looper exists for jsHandler below, and every use
     * of jsContext is meant to run on this thread.
     */
    private val jsThread = HandlerThread("JSThread").apply { start() }
    private val jsHandler = Handler(jsThread.looper)
    /**
     * Written on the JS thread during initialization and read by other threads after the
     * constructor's latch wait. It stays null if QuickJSContext.create failed.
     */
    private var jsContext: QuickJSContext? = null
    private lateinit var globalBridge: JsObjectBinder
    private lateinit var nudgeServicesBridge: JsObjectBinder

    private val console: Console
    private var sessionBridge: TimerBinding? = null
    private var storageBridge: LocalStorageBridge? = null
    private var identityBridge: SessionStorageBinding? = null
    /**
     * Assigned on the JS thread before the bundle is loaded, and internal so that other code can
     * add track listeners to it once construction has finished.
     */
    internal lateinit var integrationsBridge: IntegrationsBridge
    private val nudgeServices: SimulationActionsBinding

    /**
     * Returns the Handler for the JS thread.
     * Callers can post runnables that execute on the JS thread using this handler.
     */
    fun getHandler() = jsHandler

    /**
     * console and nudgeServices must be assigned before initializeOnJsThread, because the setup it
     * posts reads both of them. The constructor then rethrows any setup failure.
     */
    init {
        this.console = Console()
        this.nudgeServices = SimulationActionsBinding(this, this.engagement)

        // Initialize JS context on the JS thread
        initializeOnJsThread()
    }

    /** Evaluates JS on the JS thread, blocking until complete. */
    fun evaluate(js: String): Any? {
        // Fast path: already on JS thread
        if (Looper.myLooper() == jsThread.looper) {
            // Posting and waiting here would deadlock, because the blocked looper could never run
            // the posted runnable.
            return getJsContext()?.evaluate(js)
        }

        // Blocking cross-thread evaluation
        val latch = CountDownLatch(1)
        // Written on the JS thread and read after latch.await, which orders the write before the
        // read.
        var result: Any? = null
        var error: Exception? = null

        jsHandler.post {
            try {
                result = getJsContext()?.evaluate(js)
            } catch (e: Exception) {
                error = e
            } finally {
                latch.countDown()
            }
        }

        try {
            latch.await()
            // A script exception raised on the JS thread is rethrown here on the caller's thread.
            error?.let { throw it }
            return result
        } catch (e: InterruptedException) {
            EngagementSdk.logger.error("Interrupted while waiting for evaluation", e)
            // An interrupted wait yields null, even though the posted script may still run later
            // on the JS thread.
            return null
        }
    }

    /**
     * Executes a block on the JS thread with the JS context.
     * When called from another thread, the block is posted to the JS thread without waiting for it;
     * only an error that the block has already raised is rethrown.
     */
    fun runOnJsThread(block: (QuickJSContext) -> Any?) {
        // A missing context turns the call into a silent no-op, apart from the warning that
        // getJsContext logs.
        val context = getJsContext() ?: return

        // Fast path: already on JS thread
        if (Looper.myLooper() == jsThread.looper) {
            block(context)
            return
        }

        // Cross-thread execution
        val error = AtomicReference<Exception?>()

        jsHandler.post {
            try {
                block(context)
            } catch (e: Exception) {
                EngagementSdk.logger.error("Error while running block on JS thread", e)
                error.set(e)
            }
        }

        try {
            error.get()?.let { throw it }
        } catch (e: InterruptedException) {
            EngagementSdk.logger.error("Interrupted while waiting for evaluation", e)
        }
    }

    /** [evaluateAsync] for callers that take only the result; an error hands on null. */
    fun evaluate(js: String, callback: (Any?) -> Unit) = evaluateAsync(js) { result, _ -> callback(result) }

    /**
     * Evaluates JS on the JS thread asynchronously (non-blocking).
     * Use for fire-and-forget operations where the result is not immediately needed.
     */
    fun evaluateAsync(js: String, callback: ((Any?, Exception?) -> Unit)? = null) {
        val context = getJsContext() ?: return
        // The callback runs on the JS thread and receives either the result or the exception,
        // never both. With a null callback, errors are discarded, and with no context it is never
        // called at all.
        jsHandler.post {
            try {
                val result = context.evaluate(js)
                callback?.invoke(result, null)
            } catch (e: Exception) {
                callback?.invoke(null, e)
            }
        }
    }

    /**
     * Executes a block on the JS thread and returns the result, blocking until complete.
     * Use this when you need to execute complex multi-step JS operations and get a result back.
     */
    fun <T> runWithResult(block: (QuickJSContext) -> T?): T? {
        // Unlike evaluate, a missing context returns null here before anything is posted.
        val context = getJsContext() ?: return null

        // Fast path: already on JS thread
        if (Looper.myLooper() == jsThread.looper) {
            return block(context)
        }

        // Blocking cross-thread execution
        val latch = CountDownLatch(1)
        // Written on the JS thread and read after latch.await, the same hand-off that evaluate
        // uses.
        var result: T? = null
        var error: Exception? = null

        jsHandler.post {
            try {
                result = block(context)
            } catch (e: Exception) {
                error = e
            } finally {
                latch.countDown()
            }
        }

        try {
            latch.await()
            error?.let { throw it }
            return result
        } catch (e: InterruptedException) {
            EngagementSdk.logger.error("Interrupted while waiting for evaluation", e)
            return null
        }
    }

    /**
     * Returns the QuickJSContext for direct eval usage.
     * Caller is responsible for ensuring thread safety (use getHandler().post { ... }).
     */
    fun getJsContext(): QuickJSContext? {
        if (jsContext == null) {
            // The warning is logged on every call while the context is absent, so a failed
            // initialization shows up at each later use.
            EngagementSdk.logger.warn("jsContext is null but expected it to be non-null; maybe initialization failed?")
        }
        return jsContext
    }

    /**
     * Initializes the JS context on the JS thread.
     * Blocks until initialization is complete (bridges, bundle loaded, etc.).
     */
    private fun initializeOnJsThread() {
        val latch = CountDownLatch(1)
        // Declared as Throwable so that Errors, as well as Exceptions, raised during setup reach
        // the constructor.
        var error: Throwable? = null

        jsHandler.post {
            try {
                QuickJSLoader.init()
                jsContext = QuickJSContext.create()

                // Initialize all JS thread resources
                globalBridge = JsObjectBinder(this)
                // The unnamed binder receives the global functions in setupBridges, and the binder
                // named nudgeServices receives the service functions. Both take this manager, so
                // they are created here on the JS thread.
                nudgeServicesBridge = JsObjectBinder(this, "nudgeServices")
                sessionBridge = TimerBinding(this)
                storageBridge = LocalStorageBridge(this, engagement)
                identityBridge = SessionStorageBinding(this)
                integrationsBridge = IntegrationsBridge(this, engagement)

                // Native functions and nudge services are registered before loadBundle, so they
                // already exist when the bundle's code and its init call run.
                setupBridges()
                setupNudgeServices()
                nudgeServices.registerActions()

                loadBundle()
            } catch (e: Throwable) {
                // loadBundle catches its own exceptions, so failures that reach this point come
                // from the loader, context creation or bridge setup.
                EngagementSdk.logger.error("Failed to load bundle", e)
                error = e
            } finally {
                latch.countDown()
            }
        }

        try {
            latch.await()
        } catch (e: InterruptedException) {
            EngagementSdk.logger.error("Interrupted while waiting for bundle initialization", e)
            // The interrupt is rethrown, so construction fails without waiting further, while the
            // JS thread may still finish the setup.
            throw e
        }

        error?.let { throw it }
    }

    /**
     * Loads and evaluates the JS bundle from assets.
     */
    private fun loadBundle() {
        try {
            // The platform global is set before the bundle is evaluated, so the bundle's code can
            // already read it.
            val platform = engagement.platform.sdk.value
            getJsContext()?.evaluate("__GS_PLATFORM__ = '$platform';")
            val jsCode = context.assets
                .open("engagement.js")
                .bufferedReader()
                .use { it.readText() }

            getJsContext()?.evaluateModule(jsCode)

            // If serialization fails, the template inserts the text null, so init receives a JS
            // null as its options argument.
            getJsContext()?.evaluate("window.engagement.init(\"${engagement.apiKey}\", ${
                try {
                    val json = JsonProvider.json()
                    json.encodeToString(AmplitudeInitOptions.serializer(), engagement.options)
                } catch (e: Exception) {
                    EngagementSdk.logger.warn("Failed to serialize to JSON string: ${e.message}")
                    null
                }
            })")

        } catch (e: Exception) {
            // Bundle errors are logged and swallowed, so the constructor still succeeds and the
            // context keeps whatever was loaded before the failure.
            EngagementSdk.logger.error("Failed to load JS bundle", e)
        }
    }

    /**
     * Sets up bridges from native Android code to JavaScript.
     */
    private fun setupBridges() {
        // Register native functions
        val nativeFunction = NativeFunctionBridge(this)
        // All handlers are gathered into one NativeFunctionBridge, which is then registered on the
        // unnamed global binder.
        nativeFunction.registerHandler(FetchHandler())
        nativeFunction.registerHandler(ShowDebugToolbarHandler(this.engagement))
        nativeFunction.registerHandler(HideDebugToolbarHandler(this.engagement))
        nativeFunction.registerHandler(IsElementVisibleHandler())
        this.globalBridge.register(nativeFunction)
        this.globalBridge.addFunction("base64Encode", Base64EncodeFunction)
        this.globalBridge.addFunction("base64Decode", Base64DecodeFunction)
        this.globalBridge.addFunction("getRandomBase64", RandomBytesFunction)
        this.globalBridge.addFunction("onTestUserStateLoaded", SetFlagFunction(this))
        getJsContext()?.setConsole(console)
    }

    private fun setupNudgeServices() {
        // Each function produced by createFunctions is registered on the binder named
        // nudgeServices.
        val services = createFunctions(engagement)
        services.forEach {
            this.nudgeServicesBridge.register(it)
        }
    }
}
