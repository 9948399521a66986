/*
 * Connects an Android app to an engagement engine that runs as JavaScript inside a QuickJsManager
 * bridge. Nearly every public method serializes its arguments to JSON, splices them into a JS
 * expression and evaluates it on the bridge. The bridge and other components then update the
 * native state shared through the public getters: the per-variant nudge view managers, card embed
 * managers and nudge states. The constructor wires touch detection into the current activity's
 * window, so a multi-tap starts a debug session. It also hooks activity changes, card anchor
 * changes, dispatched events and app foregrounding to JS refreshes or view repositioning. Teardown
 * in disable and shutdown always calls JS first and then posts resetState to the main thread.
 */
package engagement

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.galdabex.GaldaBexAnchors
import app.galdabex.GaldaBexViewManager
import app.debug.ui.DebugOverlayController
import app.events.EventDispatcher
import app.tap.InactivityTimer
import app.tap.MultiTapDetector
import app.tap.TapTargetFinder
import app.tap.TouchInterceptingCallback
import app.theme.css.ThemeMode
import bridge.QuickJsManager
import com.amplitude.quickjs.wrapper.JSCallFunction
import engagement.types.ButtonMeta
import engagement.types.GuideOrSurvey
import engagement.types.GuideOrSurveyItem
import engagement.types.JsonPayload
import engagement.types.LinkAction
import engagement.types.Nudge
import engagement.types.Navigation
import engagement.types.NudgeStep
import engagement.types.TriggerEventPayload
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import events.EngagementEvent
import events.EventJsonMapper
import nudge.ui.IntCallbackHolder
import nudge.ui.NudgeViewManager
import org.json.JSONObject
import platform.support.PreferenceStore
import serialization.defaultJson
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The open hooks getPlatform, refresh, refreshAllViews, setSessionActive and resetEngagement are
 * already called while this base class is being constructed. Overrides therefore run before any
 * subclass property is initialized and must not depend on subclass state.
 */
abstract class EngagementSdk(
    context: Context,
    apiKey: String,
    options: AmplitudeInitOptions,
    platform: DevelopmentPlatform,
) : Engagement {
    companion object {
        /**
         * Lives in the companion, so every instance shares one finder; subscribeToStores and
         * resetEngagement set and clear its listener for whichever instance called last.
         */
        val tapTargetFinder: TapTargetFinder by lazy { TapTargetFinder() }
        /**
         * Shared by all instances, so the log level set by the most recently constructed instance
         * applies to every one of them.
         */
        val logger: Logger = TaggedLogger()
    }

    /**
     * Holds only the application context and does so weakly, so getContext can return null once it
     * has been collected.
     */
    private val contextRef = WeakReference(context.applicationContext)
    internal val apiKey: String = apiKey
    internal val options: AmplitudeInitOptions = options
    internal val platform: DevelopmentPlatform = platform

    /**
     * The map wrappers below make single operations synchronized but not iteration; cleanupViews
     * copies with toMap before looping for this reason.
     */
    internal val nudgeViewManagers: MutableMap<Int, NudgeViewManager> =
        Collections.synchronizedMap(mutableMapOf())
    internal val galdaBexManagers: MutableMap<Int, GaldaBexViewManager> =
        Collections.synchronizedMap(mutableMapOf())
    /**
     * Keeps the native JSCallFunction objects created by addCallback, keyed by the global JS
     * property name; adding the same key again replaces the stored entry.
     */
    private val jsFunctions: MutableMap<String, JSCallFunction> =
        Collections.synchronizedMap(mutableMapOf())
    internal val nudgeStates: MutableMap<Int, IntCallbackHolder> = Collections.synchronizedMap(mutableMapOf())

    internal var debugSessionActive = false
    /**
     * Set by the tap target finder's listener, then run once and cleared when the inactivity timer
     * fires.
     */
    private var pendingCallback: (() -> Unit)? = null
    private var currentOptions: BootOptions? = null
    /**
     * Undo closure for the current window wrap; it is non-null only while a window's callback is
     * replaced, and invoking it also clears it.
     */
    private var restoreWindowCallback: (() -> Unit)? = null
    internal var router: ((String) -> Unit)? = null
    private var hasForwardedEvent = false
    private var isActive = false
    private var isSessionActive = false
    /** Undo closure for the view hierarchy hook ActivityViewTreeAttacher installs on the current decor. */
    internal var restoreViewHierarchy: (() -> Unit)? = null

    internal val debugSessionStore: DebugOverlayController by lazy { DebugOverlayController(this) }

    /**
     * Both flows start at null and are set back to null by resetState and restartDebugSession.
     */
    val mutableNudgesState = MutableStateFlow<Any?>(null)
    val nudgesState: StateFlow<Any?> = mutableNudgesState.asStateFlow()
    val mutableDebugNudgesState = MutableStateFlow<Any?>(null)
    val debugNudgesState: StateFlow<Any?> = mutableDebugNudgesState.asStateFlow()

    internal val multiTapDetector by lazy { MultiTapDetector() }
    internal val inactivityTimer by lazy { InactivityTimer() }

    internal var mode: InstallationType = InstallationType.Standalone

    /**
     * Kotlin runs property initializers and init blocks in source order, so the log level is set
     * here before the debug message below is emitted.
     */
    init {
        logger.setLogLevel(options.logLevel)
    }

    internal var deviceInfo: PreferenceStore = PreferenceStore(context.applicationContext)

    init {
        logger.debug { "Initializing engagement SDK on ${getPlatform().sdk}" }
    }

    /**
     * Receives this while construction is still in progress, so the bridge sees the SDK before the
     * remaining init steps below have run.
     */
    internal var webBridge: QuickJsManager = QuickJsManager(context.applicationContext, this)

    /**
     * Has no initializer; it is assigned in the next init block, which must run before anything
     * reads it.
     */
    private var activityListener: ActivityListener

    init {
        // Listeners are wired before any window is wrapped, so the first intercepted touches
        // already reach a configured detector.
        subscribeToStores()
        activityListener = createBridgeDelegate()
        ActivityMonitor.addListener(activityListener)
        // This and the 100 ms post below each lead to an injection attempt about a second later.
        // The later attempt finds the callback already wrapped and does nothing.
        initSmartInteractions(ActivityMonitor.currentActivity)
        // An attached anchor asks JS to recompute what to show, while a detached anchor only
        // repositions the existing nudge views.
        GaldaBexAnchors.setAnchorFilter(AnchorMatcher(this))
        GaldaBexAnchors.setAnchorAddedListener(AnchorNotifier(this))
        GaldaBexAnchors.setOnAnchorAttached { refresh() }
        GaldaBexAnchors.setOnAnchorDetached { refreshAllViews() }
        Handler(Looper.getMainLooper()).postDelayed({ injectSmartInteractionsOnStart() }, 100)
        // The process lifecycle observer is never removed, so it holds the SDK only weakly and
        // stops refreshing once the instance is collected.
        val weakThis = WeakReference(this)
        registerLifecycleObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    logger.debug { "App moved to foreground; refreshing engagement" }
                    weakThis.get()?.refresh()
                }
            },
        )
    }

    /**
     * Lifecycle.addObserver must be called on the main thread, hence the hop.
     */
    private fun registerLifecycleObserver(observer: LifecycleEventObserver) {
        runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    /**
     * When called off the main thread the block is posted and runs after this method returns, so
     * callers cannot rely on its effects being visible immediately.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post { block() }
        }
    }

    private fun initSmartInteractions(activity: Activity?) {
        runOnMainThread { injectSmartInteractions(activity) }
    }

    /**
     * ActivityMonitor calls this on each activity change, and each change schedules a fresh
     * injection attempt for the new activity.
     */
    private fun createBridgeDelegate(): ActivityListener = object : ActivityListener {
        override fun onActivityChanged(activity: Activity) {
            initSmartInteractions(activity)
            ActivityViewTreeAttacher(activity, this@EngagementSdk)()
        }
    }

    private fun injectSmartInteractionsOnStart() {
        injectSmartInteractions(ActivityMonitor.currentActivity)
    }

    /**
     * Wraps the activity window callback so touches reach the smart interaction detectors.
     * Without [injectNow] the injection is retried after a delay, once the window is ready.
     */
    private fun injectSmartInteractions(activity: Activity?, injectNow: Boolean = false) {
        // A null argument falls back to whatever ActivityMonitor currently reports.
        val targetActivity = activity ?: ActivityMonitor.currentActivity
        if (targetActivity == null) {
            logger.error("No activity available for smart interactions injection")
            return
        }
        // The first call always defers by 1000 ms and re-enters with injectNow set. The posted
        // lambda keeps a strong reference to the activity for that second.
        if (!injectNow) {
            Handler(Looper.getMainLooper()).postDelayed({ injectSmartInteractions(targetActivity, true) }, 1000)
            return
        }
        val window: Window? = targetActivity.window
        if (window == null) {
            logger.error("Failed to find window for smart interactions injection")
            return
        }
        // Guards against wrapping twice. Before wrapping a new window it restores the previously
        // wrapped one, so at most one window is intercepted at a time.
        if (window.callback !is TouchInterceptingCallback) {
            restoreWindowCallback?.invoke()
            val callback = WeakReference(window.callback).get()
            if (callback != null) {
                // Every finger lift on this window is also handed to TapDataHandler, which passes it
                // to the multi-tap detector, the inactivity timer and the tap target finder.
                window.callback = TouchInterceptingCallback(callback, TapDataHandler(this))
                // The closure captures this window and its original callback, so invoking it later
                // restores exactly that pair even after the activity has changed.
                restoreWindowCallback = {
                    window.callback = callback
                    restoreWindowCallback = null
                }
                logger.info("Injected smart interactions window callback successfully")
            }
        }
    }

    /**
     * Called from init and again by resetEngagement after the listeners are cleared. A multi-tap
     * enables the debug session, and an inactivity timeout runs the callback last stored by the
     * tap target finder. Any dispatched event triggers a JS refresh.
     */
    private fun subscribeToStores() {
        multiTapDetector.onMultiTap = { setDebugSession(true) }
        inactivityTimer.onTimeout = {
            pendingCallback?.invoke()
            pendingCallback = null
        }
        tapTargetFinder.onTap = { pendingCallback = { refresh() } }
        EventDispatcher.setListener { refresh() }
    }

    /**
     * Order matters: native views are disposed before the flows are nulled and the session flags
     * dropped, and smart interactions are reset last. disable and shutdown post this to the main
     * thread.
     */
    private fun resetState() {
        cleanupViews()
        debugSessionStore.hide()
        mutableNudgesState.value = null
        mutableDebugNudgesState.value = null
        setSessionActive(false)
        debugSessionActive = false
        resetEngagement()
    }

    /**
     * A manager that throws is logged and skipped, so the remaining managers are still disposed
     * and both maps are always cleared. The nudge states are cleared too.
     */
    private fun cleanupViews() {
        for ((_, manager) in nudgeViewManagers.toMap()) {
            try {
                manager.dispose()
            } catch (e: Exception) {
                logger.warn("Error cleaning up nudge view manager during cleanup: ${e.message}")
            }
        }
        nudgeViewManagers.clear()

        for ((_, manager) in galdaBexManagers.toMap()) {
            try {
                manager.close()
            } catch (e: Exception) {
                logger.warn("Error cleaning up card embed view manager during cleanup: ${e.message}")
            }
        }
        galdaBexManagers.clear()
        nudgeStates.clear()
    }

    /**
     * Removes only the card embed manager for the variant; nudge view managers are left for JS or
     * scheduleNudgeTimeout to remove. Closing runs inline on the main thread, otherwise it is
     * posted.
     */
    private fun removeNudgeOnMain(variantId: Int) {
        val runnable = Runnable {
            galdaBexManagers.remove(variantId)?.close()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
            return
        }
        Handler(Looper.getMainLooper()).post(runnable)
    }

    /**
     * Removes a nudge view that is still shown 3 seconds after it was dismissed,
     * so a diverged native view cannot stay on screen.
     */
    private fun scheduleNudgeTimeout(variantId: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val manager = nudgeViewManagers[variantId] ?: return@post
            handler.postDelayed({
                if (nudgeViewManagers[variantId] !== manager) return@postDelayed
                logger.warn(
                    "ERROR! Nudge $variantId is still on-screen but it should not be; removing it to prevent a dangling undismissable Nudge. Native and JS nudge states have diverged.",
                )
                nudgeViewManagers.remove(variantId)
                nudgeStates.remove(variantId)
                manager.dispose()
            }, 3000)
        }
    }

    /**
     * The flag is set immediately, while the overlay appears on the next main-loop pass; the JS
     * browse call runs asynchronously and its result is only logged.
     */
    private fun startDebugSession() {
        logger.debug { "Starting debug session" }
        debugSessionActive = true
        Handler(Looper.getMainLooper()).post {
            debugSessionStore.show()
        }
        webBridge.evaluate("(async () => { await globalThis.nudgeActions.startDebugSessionBrowse(); })()") { result ->
            logger.debug { "Start debug session result: $result" }
        }
    }

    /**
     * Does nothing, including no JS call, unless a session was started here; the public
     * stopDebugSession always calls JS.
     */
    private fun stopDebugSessionIfActive() {
        if (!debugSessionActive) return
        logger.debug { "Stopping active debug session" }
        debugSessionActive = false
        Handler(Looper.getMainLooper()).post {
            debugSessionStore.hide()
        }
        stopDebugSession()
    }

    /**
     * isSessionActive is updated even when disabling a session that was never started.
     */
    fun setDebugSession(enabled: Boolean) {
        setSessionActive(enabled)
        if (enabled) {
            startDebugSession()
        } else {
            stopDebugSessionIfActive()
        }
    }

    open fun setSessionActive(active: Boolean) {
        isSessionActive = active
        isActive = active
    }

    open fun refresh() {
        logger.debug { "Refreshing engagement" }
        webBridge.evaluate("window.engagement.refresh()") { result ->
            logger.debug { "Refresh result: $result" }
        }
    }

    /**
     * Repositions nudge views only; card embed managers are not touched.
     */
    open fun refreshAllViews() {
        val managers = synchronized(nudgeViewManagers) { nudgeViewManagers.values.toList() }
        for (manager in managers) {
            manager.reposition()
        }
    }

    /**
     * Unwraps the window and rebuilds all detector listeners. No window is intercepted again until
     * the next activity change or injection attempt, and pendingCallback is kept.
     */
    open fun resetEngagement() {
        logger.debug { "Resetting smart interactions" }
        restoreWindowCallback?.invoke()
        multiTapDetector.resetTaps()
        inactivityTimer.onTimeout = null
        tapTargetFinder.clearOnTap()
        subscribeToStores()
    }

    fun restartDebugSession() {
        logger.debug { "Restarting debug session" }
        mutableNudgesState.value = null
        mutableDebugNudgesState.value = null
        webBridge.evaluate("globalThis.nudgeActions.restartDebugSession()")
    }

    /**
     * Only informs JS; unlike dismissNudge it removes no native view and arms no timeout. A
     * serialization failure is logged and the call is dropped.
     */
    fun closeNudge(nudge: Nudge) {
        logger.debug { "Closing nudge ${nudge.variantId}" }
        val nudgeJson = toJsonStringOrNull(nudge) ?: return
        webBridge.evaluate("globalThis.nudgeActions.closeNudge($nudgeJson)")
    }

    /**
     * The card embed is removed before serialization. If the nudge cannot be serialized, JS is not
     * told and no timeout is armed, but the card is already gone.
     */
    fun dismissNudge(nudge: Nudge) {
        logger.debug { "Dismissing nudge ${nudge.variantId}" }
        removeNudgeOnMain(nudge.variantId)
        val nudgeJson = toJsonStringOrNull(nudge) ?: return
        webBridge.evaluate("globalThis.nudgeActions.dismissNudge($nudgeJson)")
        scheduleNudgeTimeout(nudge.variantId)
    }

    fun sendDirectedTrigger(nudge: Nudge, triggerEventPayload: TriggerEventPayload) {
        logger.debug { "Sending directed trigger for nudge ${nudge.variantId}: $triggerEventPayload" }
        val nudgeJson = toJsonStringOrNull(nudge) ?: return
        val payloadJson = toJsonStringOrNull(triggerEventPayload) ?: return
        webBridge.evaluate("globalThis.nudgeActions.sendDirectedTrigger($nudgeJson, $payloadJson)")
    }

    fun forceTriggerSingleNudge(nudge: Nudge, triggerEventPayload: TriggerEventPayload) {
        logger.debug { "Force triggering nudge ${nudge.variantId}: $triggerEventPayload" }
        val nudgeJson = toJsonStringOrNull(nudge) ?: return
        val payloadJson = toJsonStringOrNull(triggerEventPayload) ?: return
        webBridge.evaluate("globalThis.nudgeActions.forceTriggerSingleNudge($nudgeJson, $payloadJson)")
    }

    /**
     * Runs synchronously on the JS thread and returns its result. A failed step or button
     * serialization is interpolated as the text null, and failed survey responses become {}. For
     * example, with nextStepIndex 2 the call receives four arguments ending in 2, and with null it
     * receives three. A non-string or undecodable result yields null.
     */
    fun resolveButtonAction(
        step: NudgeStep,
        buttonMeta: ButtonMeta,
        surveyResponses: Map<String, JsonPayload>,
        nextStepIndex: Int?,
    ): Navigation? {
        logger.debug { "Resolving button action for $step, $buttonMeta, $surveyResponses, $nextStepIndex" }
        val stepJson = toJsonStringOrNull(step)
        val buttonMetaJson = toJsonStringOrNull(buttonMeta)
        val surveyResponsesJson = toJsonStringOrNull(surveyResponses) ?: "{}"
        val arguments = if (nextStepIndex != null) {
            "$stepJson, $buttonMetaJson, $surveyResponsesJson, $nextStepIndex"
        } else {
            "$stepJson, $buttonMetaJson, $surveyResponsesJson"
        }
        val result: String? = webBridge.runWithResult { jsContext ->
            jsContext.evaluate("globalThis.nudgeActions.getButtonAction($arguments)") as? String
        }
        return result?.let { fromJsonStringOrNull<Navigation>(it) }
    }

    /**
     * Existing views are disposed on the main thread before JS starts the preview, so the
     * previewed nudge does not appear alongside old ones.
     */
    fun previewNudge(variantId: Int) {
        logger.debug { "Previewing nudge $variantId" }
        Handler(Looper.getMainLooper()).post {
            cleanupViews()
            webBridge.evaluate("window.engagement._startNudgeDebug({ nudge: { variantId: $variantId } })") { result ->
                logger.debug { "Nudge preview result: $result" }
            }
        }
    }

    fun executeNudgeAction(variantId: Int, action: Navigation?, meta: ButtonMeta) {
        logger.debug { "Executing action $action for nudge $variantId: $meta" }
        // The native card embed is removed only when a manager exists for the variant and reports
        // the action as dismissing; all actions still go to JS.
        if (galdaBexManagers[variantId]?.takeIf { it.isDismissAction(action) } != null) {
            removeNudgeOnMain(variantId)
        }
        val metaJson = toJsonStringOrNull(meta) ?: return
        // A null action, or one that fails to serialize, reaches JS as null rather than aborting
        // the call.
        val actionJson = if (action != null) {
            toJsonStringOrNull<Navigation>(action) ?: "null"
        } else {
            "null"
        }
        webBridge.evaluate("globalThis.nudgeActions.execNudgeAction($variantId, $actionJson, $metaJson)") { result ->
            logger.debug { "Nudge action result: $result" }
        }
    }

    fun executeLinkAction(linkAction: LinkAction, force: Boolean = false) {
        val linkActionJson = toJsonStringOrNull(linkAction) ?: return
        logger.debug { "Executing link action $linkActionJson (force: $force)" }
        webBridge.evaluate("window.engagement._.services.linkExecutable(window.engagement._, $linkActionJson, $force)")
    }

    fun toggleBypassCustomThrottles() {
        logger.debug { "Toggling bypass of custom throttles" }
        webBridge.evaluate("globalThis.nudgeActions.toggleBypassCustomThrottles()")
    }

    fun stopDebugSession() {
        logger.debug { "Stopping debug session" }
        webBridge.evaluate("globalThis.nudgeActions.stopDebugSession()")
    }

    fun updateSurveyResponse(variantId: Int, response: JsonPayload?) {
        logger.debug { "Updating survey response for nudge $variantId: $response" }
        // A null response is passed to JS as undefined, not null.
        val responseJson = response?.toJsonString() ?: "undefined"
        webBridge.evaluate("globalThis.nudgeActions.updateSurveyResponse($variantId, $responseJson)")
    }

    fun handleLinkTap(variantId: Int, stepIndex: Int, url: String?) {
        logger.debug { "Handling link tap for nudge $variantId, step $stepIndex: $url" }
        // The URL is JSON-encoded so quotes and backslashes stay inside a valid JS string literal;
        // null becomes undefined.
        val escapedUrlJson = url?.let { toJsonStringOrNull(it) } ?: "undefined"
        webBridge.evaluate("globalThis.nudgeActions.handleLinkTap($variantId, $stepIndex, $escapedUrlJson)")
    }

    override fun forwardEvent(event: EngagementEvent) {
        val eventJson = EventJsonMapper.toJson(event)
        logger.debug { "Forwarding event $eventJson" }
        // The flag is set before evaluation and stays true whatever the JS result is.
        hasForwardedEvent = true
        webBridge.evaluate("window.engagement.forwardEvent($eventJson)") { result ->
            logger.debug { "Forward event result: $result" }
        }
    }

    override fun show(key: String, stepIndex: Int) {
        logger.debug { "Showing guide or survey $key at step $stepIndex" }
        // Failed serialization would leave null here, which is interpolated as the text null.
        val keyJson = toJsonStringOrNull(key)
        val stepIndexJson = toJsonStringOrNull(stepIndex)
        webBridge.evaluate("window.engagement.gs.show($keyJson, $stepIndexJson)") { result ->
            logger.debug { "Show result: $result" }
        }
    }

    fun getAllGuidesAndSurveys(): List<GuideOrSurvey> {
        logger.debug { "Getting all guides and surveys" }
        return try {
            // Synchronous evaluation. A null result, or the strings null or undefined, give an
            // empty list, as does any decoding exception.
            val result = webBridge.evaluate("JSON.stringify(window.engagement.gs.getAllGuidesAndSurveys())")
                ?.toString()
                ?: return emptyList()
            if (result == "null" || result == "undefined") {
                return emptyList()
            }
            val json = Json { ignoreUnknownKeys = true }
            // Each entry gets the fixed status active and step 0 when the guide has no current
            // step.
            json.decodeFromString<List<GuideOrSurveyEntry>>(result).map { guide ->
                GuideOrSurvey(guide.id, guide.name, "active", guide.state?.currentStep ?: 0)
            }
        } catch (e: Exception) {
            logger.warn("Failed to decode getAllGuidesAndSurveys result: ${e.message}")
            emptyList()
        }
    }

    override fun unsetRouter() {
        router = null
    }

    override fun list(): List<GuideOrSurveyItem> {
        logger.debug { "Listing guides and surveys" }
        return try {
            // toString on a null result yields the text null, which the check below turns into an
            // empty list.
            val result = webBridge.evaluate("JSON.stringify(window.engagement.gs.list())").toString()
            if (result != "null" && result != "undefined") {
                val json = Json { ignoreUnknownKeys = true }
                json.decodeFromString<List<GuideOrSurveyItem>>(result)
            } else {
                emptyList()
            }
        } catch (e: Exception) {
            logger.warn("Failed to decode list of guides or surveys: ${e.message}")
            emptyList()
        }
    }

    override fun disable() {
        logger.debug { "Disabling engagement" }
        // JS is disabled first; native state is reset on a later main-loop pass.
        webBridge.evaluate("window.engagement.disable()")
        Handler(Looper.getMainLooper()).post { resetState() }
    }

    override fun screen(screenName: String) {
        logger.debug { "Tracking screen $screenName" }
        // The screen name is sent as the href, with an empty pathname and search.
        val location = JSONObject()
        location.put("href", screenName)
        location.put("pathname", "")
        location.put("search", "")
        val locationJson = location.toString()
        webBridge.evaluate("globalThis.locationActions.setLocation($locationJson)") { result ->
            logger.debug { "Set location result: $result" }
        }
        // Repositions twice: on the next main-loop pass and again 1000 ms later.
        Handler(Looper.getMainLooper()).post { refreshAllViews() }
        Handler(Looper.getMainLooper()).postDelayed({ refreshAllViews() }, 1000)
    }

    override fun enable() {
        logger.debug { "Enabling engagement" }
        webBridge.evaluate("window.engagement.enable()") { result ->
            logger.debug { "Enable result: $result" }
        }
    }

    override fun updateLanguage(locale: String) {
        logger.debug { "Updating language to $locale" }
        val localeJson = toJsonStringOrNull(locale)
        // Evaluated synchronously, so the language change has been applied in JS when this
        // returns.
        webBridge.evaluate("window.engagement.updateLanguage($localeJson)")
    }

    override fun addCallback(key: String, func: () -> Unit) {
        logger.debug { "Adding callback $key: $func" }
        // The function is created and set as a global JS property on the JS thread. The native map
        // keeps it only if runOnJsThread returns it.
        val function: JSCallFunction? = webBridge.runWithResult { jsContext ->
            JSCallFunction { func() }.also { jsContext.globalObject.setProperty(key, it) }
        }
        if (function != null) {
            jsFunctions[key] = function
        }
    }

    override fun setRouter(router: (String) -> Unit) {
        logger.debug { "Setting router $router" }
        this.router = router
    }

    override fun handlePreviewLinkIntent(intent: Intent?): Boolean {
        logger.debug { "Handling link intent $intent" }
        if (intent == null) return false
        val scheme = intent.scheme ?: return false
        if (!scheme.startsWith("amp-")) return false
        if (intent.data?.host != "gs") return false
        val pathSegments: List<String> = intent.data?.pathSegments ?: mutableListOf()
        if (pathSegments.getOrNull(0) == "preview") {
            val variantIdText = pathSegments.getOrNull(1) ?: return false
            val variantId = variantIdText.toIntOrNull()
            if (variantId != null) {
                previewNudge(variantId)
                return true
            }
        }
        return false
    }

    override fun closeAll() {
        logger.debug { "Closing all guides and surveys" }
        webBridge.evaluate("window.engagement.gs.closeAll()") { result ->
            logger.debug { "Close all result: $result" }
        }
    }

    override fun boot(options: BootOptions) {
        // Booting requires at least one non-blank ID. Otherwise nothing changes, including
        // currentOptions.
        val userIdMissing = options.user.userId.isNullOrBlank()
        val deviceIdMissing = options.user.deviceId.isNullOrBlank()
        if (userIdMissing && deviceIdMissing) {
            logger.error("User ID or Device ID must be set for targeting to work")
            return
        }
        currentOptions = options
        // An absent ID is sent as JS undefined; a present one is JSON-quoted.
        val userIdJson = options.user.userId?.let { toJsonStringOrNull(it) } ?: "undefined"
        val deviceIdJson = options.user.deviceId?.let { toJsonStringOrNull(it) } ?: "undefined"
        val userPropertiesJson = JSONObject(options.user.userProperties).toString()
        // The per-boot interval overrides the init option; if both are null the parameter is
        // omitted entirely.
        val autoRefreshIntervalSeconds = options.autoRefreshIntervalSeconds ?: this.options.autoRefreshInterval
        // The integrations are cleared and re-added on every boot, so repeated boots replace
        // rather than accumulate them. JS reaches them through IntegrationsBridge.track with the
        // event as a JSON string.
        webBridge.integrationsBridge.clearListeners()
        val integrations = options.integrations
        val integrationsBridge = webBridge.integrationsBridge
        for (integration in integrations) {
            integrationsBridge.addListener(integration)
        }
        logger.debug {
            "Booting with user $userIdJson, device $deviceIdJson, properties $userPropertiesJson, refresh interval $autoRefreshIntervalSeconds"
        }
        // For example, an interval of 30 appends a trailing autoRefreshIntervalSeconds: 30 entry
        // after the integrations array.
        val autoRefreshParam = autoRefreshIntervalSeconds?.let { ", autoRefreshIntervalSeconds: $it" } ?: ""
        webBridge.evaluate(
            """
            window.engagement.boot({
                user: {
                    user_id: $userIdJson,
                    device_id: $deviceIdJson,
                    user_properties: $userPropertiesJson
                },
                integrations: [
                  {
                    track: (event) => {
                        IntegrationsBridge.track(JSON.stringify(event));
                    },
                  },
                ]$autoRefreshParam
            })
            """.trimIndent(),
        ) { result ->
            logger.debug { "Boot result: $result" }
        }
    }

    override fun reset(key: String, stepIndex: Int) {
        logger.debug { "Resetting guide or survey $key to step $stepIndex" }
        val keyJson = toJsonStringOrNull(key)
        val stepIndexJson = toJsonStringOrNull(stepIndex)
        webBridge.evaluate("window.engagement.gs.reset($keyJson, $stepIndexJson)") { result ->
            logger.debug { "Reset result: $result" }
        }
    }

    override fun setThemeMode(themeMode: ThemeMode) {
        logger.debug { "Setting theme mode $themeMode" }
        val themeModeJson = toJsonStringOrNull(themeMode.modeName)
        webBridge.evaluate("window.engagement.setThemeMode($themeModeJson)") { result ->
            logger.debug { "Set theme mode result: $result" }
        }
    }

    /**
     * Only the React Native and Flutter bindings may call this; other frameworks get an error log.
     * A null activity is ignored.
     */
    @Synchronized
    override fun setCurrentActivity(activity: Activity?) {
        logger.debug { "Setting current activity $activity" }
        if (getPlatform().sdk != SdkPlatform.ReactNative && getPlatform().sdk != SdkPlatform.Flutter) {
            logger.error(
                "setCurrentActivity should only used by hybrid app binding. Please use AmplitudeEngagementActivityMonitor.",
            )
            return
        }
        if (activity != null) {
            ActivityMonitor.onActivityResumed(activity)
        }
    }

    override fun shutdown() {
        logger.debug { "Shutting down engagement" }
        webBridge.evaluate("window.engagement.shutdown()")
        Handler(Looper.getMainLooper()).post { resetState() }
        // Cleared immediately, whereas resetState runs later on the main thread.
        currentOptions = null
    }

    /**
     * Reified, so the serializer matches the static type at the call site. Failures are logged and
     * return null, which callers either treat as a reason to return or replace with null,
     * undefined or {}.
     */
    private inline fun <reified T> toJsonStringOrNull(value: T): String? =
        try {
            defaultJson.encodeToString(value)
        } catch (e: Exception) {
            logger.error("Failed to serialize to JSON string: ${e.message}")
            null
        }

    private inline fun <reified T> fromJsonStringOrNull(json: String): T? =
        try {
            defaultJson.decodeFromString<T>(json)
        } catch (e: Exception) {
            logger.error("Failed to deserialize from JSON string: ${e.message}")
            null
        }

    fun getContext(): Context? = contextRef.get()

    internal val context: Context? get() = contextRef.get()

    /**
     * Returns the live synchronized map, so changes made through it are seen by cleanupViews,
     * scheduleNudgeTimeout and refreshAllViews.
     */
    fun getGaldaBexManagers(): MutableMap<Int, GaldaBexViewManager> = galdaBexManagers

    fun getNudgeViewManagers(): MutableMap<Int, NudgeViewManager> = nudgeViewManagers

    fun getNudgeStates(): MutableMap<Int, IntCallbackHolder> = nudgeStates

    fun getDeviceInfo(): PreferenceStore = deviceInfo

    open fun getPlatform(): DevelopmentPlatform = platform

    fun getOptions(): AmplitudeInitOptions = options

    fun getApiKey(): String = apiKey

    fun getRouter(): ((String) -> Unit)? = router

    fun hasForwardedEvent(): Boolean = hasForwardedEvent

    fun isActive(): Boolean = isActive

    fun getMode(): InstallationType = mode
}
