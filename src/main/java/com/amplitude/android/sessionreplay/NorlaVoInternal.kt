/*
 * Records an Android app's on-screen views as replay events and feeds them to an upload pipeline.
 * Root views are found through the root-view listener or at start, and their view-tree callbacks
 * ask the debouncer for a snapshot. Each capture walks every visible root into one ElementNode
 * tree under a synthetic root on the calling thread. The tree is then processed on a single
 * background thread, which emits a full snapshot or an incremental mutation against the last tree.
 * Events pass a gate in storeEventsForSession before becoming WRITE actions. Session or device
 * changes reset replay state and force a new full snapshot.
 */
package com.amplitude.android.sessionreplay

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import com.amplitude.android.norlavo.config.ConfigManager
import com.amplitude.android.norlavo.config.MaskLevel
import com.amplitude.android.norlavo.config.PrivacyConfig
import com.amplitude.android.norlavo.config.RecordLogLevel
import com.amplitude.android.norlavo.config.RecordLogOptions
import com.amplitude.android.norlavo.config.RemoteConfigServer
import com.amplitude.android.norlavo.config.RemotePrivacyConfig
import com.amplitude.android.norlavo.config.SamplingConfig
import com.amplitude.android.norlavo.config.NorlaVoConfig
import com.amplitude.android.sessionreplay.internal.InternalOptions
import com.amplitude.android.norlavo.Diagnostics
import com.amplitude.android.norlavo.LogcatLogger
import curtains.Curtains
import curtains.OnRootViewsChangedListener
import curtains.OnTouchEventListener
import curtains.onDecorViewReady
import curtains.phoneWindow
import curtains.touchEventInterceptors
import curtains.windowAttachCount
import logging.Logger
import norlavo.AddedNode
import norlavo.AttachToDecorViewAction
import norlavo.BandwidthThrottler
import norlavo.CustomEvent
import norlavo.DebugServer
import norlavo.DefaultEventStore
import norlavo.DetectionResult
import norlavo.DeviceInfoUtils
import norlavo.DeviceState
import norlavo.DiffCollector
import norlavo.ElementNode
import norlavo.EventProcessor
import norlavo.EventStorageReference
import norlavo.EventTallies
import norlavo.FullSnapshot
import norlavo.HardwareInfo
import norlavo.HashResult
import norlavo.IdentifiedPayload
import norlavo.LogPayload
import norlavo.LogRecord
import norlavo.MemoryLevel
import norlavo.MetaEvent
import norlavo.MutationData
import norlavo.MutationEvent
import norlavo.NoOpDebugServer
import norlavo.NodeIds
import norlavo.NodeRef
import norlavo.NodeSnapshot
import norlavo.NorlaVoDispatchers
import norlavo.NorlaVoUploader
import norlavo.Packer
import norlavo.PluginEvent
import norlavo.QualityProfile
import norlavo.RRCustomData
import norlavo.RecordLogIdentifier
import norlavo.RequestFactory
import norlavo.RootNodeNullException
import norlavo.RrwebEvent
import norlavo.RrwebEventType
import norlavo.SequenceIdStorage
import norlavo.SerializedNode
import norlavo.ServerZone
import norlavo.SessionLogger
import norlavo.SessionSampler
import norlavo.Snapshot
import norlavo.SnapshotDurationComparator
import norlavo.SnapshotOnUiChange
import norlavo.EventQueueDrainer
import norlavo.stopReplay
import norlavo.uploadPipeline
import norlavo.SnapshotTarget
import norlavo.TextNode
import norlavo.TouchEventListener
import norlavo.Transformer
import norlavo.TreeDiff
import norlavo.UnmeteredConnectivityChecker
import norlavo.UnmeteredNetworkCallback
import norlavo.UnmeteredNetworkListener
import norlavo.ViewCache
import norlavo.ViewSnapshotTarget
import norlavo.ViewTracker
import norlavo.WebViewManager
import norlavo.WindowListenerHolder
import norlavo.WriteActionType
import norlavo.WriteQueueMessage
import norlavo.isVisibleToUser
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Acts as the activity-lifecycle and component callback and as a coroutine scope; constructing it
 * runs bootstrap, and autoStart decides whether recording starts at once.
 */
open class NorlaVoInternal(
    val apiKey: String,
    val context: Context,
    @JvmField var deviceId: String?,
    sessionId: Long,
    optOut: Boolean = false,
    private val sampleRate: Number = 0.0,
    var logger: Logger? = LogcatLogger(),
    enableRemoteConfig: Boolean = true,
    var serverZone: ServerZone = ServerZone.US,
    private var serverUrl: String? = null,
    bandwidthLimitBytes: Int? = null,
    storageLimitMB: Int? = null,
    val internalOptions: InternalOptions = InternalOptions(),
    privacyConfig: PrivacyConfig = PrivacyConfig(),
    val library: String,
    private val autoStart: Boolean = true,
    val uiChangeCallback: (() -> Unit)? = null,
    val recordLogOptions: RecordLogOptions = RecordLogOptions(),
    private val captureWebViews: Boolean = false,
) : Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2,
    CoroutineScope {
    /**
     * Session and device pair the log counter belongs to; recordLog resets the counter when the
     * pair changes.
     */
    @Volatile
    private var lastLogIdentifier: RecordLogIdentifier? = null

    /**
     * Set by checkMemory and read by shouldRecord; once true it is only re-checked on a session
     * reset, so recording stays paused until then.
     */
    private var lowMemoryMode: Boolean = false

    /**
     * Privacy settings from remote config; a non-null mask level here overrides the local
     * privacyConfig in resolvedPrivacyConfig.
     */
    private var remotePrivacyConfig: RemotePrivacyConfig? = null

    /**
     * Written from the remote-config callback and read by shouldRecord and the resolved
     * sample-rate and capture flags; null means the constructor sample rate is used and capture is
     * enabled.
     */
    @Volatile
    private var remoteSamplingConfig: SamplingConfig? = null
    /**
     * Assigned in attachNetworkListener during bootstrap; startNetworkListener uses the listener
     * without an initialization check, so bootstrap must run first.
     */
    private lateinit var unmeteredConnectivityChecker: UnmeteredConnectivityChecker
    private lateinit var unmeteredNetworkListener: UnmeteredNetworkListener

    /**
     * Assigning the value it already holds does nothing.
     */
    @Volatile
    var optOut: Boolean = optOut
        set(value) {
            if (field != value) {
                field = value
                // Opting out discards queued replay on the background thread, which also clears
                // the full-snapshot flag so events are gated until a new full snapshot.
                if (value) {
                    backgroundProcessor.submit {
                        discardQueuedReplay()
                    }
                    return
                }
                // Opting back in while started requests a snapshot; because the flag was cleared
                // on opt-out, that snapshot is stored as a full snapshot.
                if (isStarted.get()) {
                    submitSnapshot()
                }
            }
        }

    /**
     * Every assignment is stored and re-resolved on the background thread, but applyPrivacyConfig
     * only acts when the resolved mask level differs from the one the view cache holds.
     */
    @Volatile
    var privacyConfig: PrivacyConfig = privacyConfig
        set(newConfig) {
            field = newConfig
            backgroundProcessor.submit {
                // A remote mask level wins over the local one, so the new local setting may have
                // no effect; the warning says so.
                if (remotePrivacyConfig?.maskLevel != null) {
                    norlaVoLogger.logger?.warn("[NorlaVo] RemoteConfig masking level is taking precedence.")
                }
                applyPrivacyConfig(resolvedPrivacyConfig)
            }
        }

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; start and stop
     * launch here, and shutdown cancels the whole scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val norlaVoDispatchers = NorlaVoDispatchers(this)

    /**
     * Defaults to 10,000,000 bytes when no limit is given.
     */
    private var bandwidthLimitBytes: Int = bandwidthLimitBytes ?: 10 * 1000 * 1000
    /**
     * Floors the limit at 90 MiB; for example 50 MB gives max(94,371,840, 50,000,000) =
     * 94,371,840, while the default 100 MB gives 100,000,000.
     */
    var storageLimitBytes: Long = max(90 * 1024 * 1024L, (storageLimitMB ?: 100) * 1000 * 1000L)

    /**
     * Held as text so custom ids need not be numeric; isSessionIdValid and getSessionId decide how
     * it is read.
     */
    @JvmField
    var customSessionId: String = sessionId.toString()

    /**
     * Image identifiers already embedded as CSS since the last full snapshot; both fullSnapshot
     * and incrementalSnapshot skip bitmaps already listed here.
     */
    private var existingImageIdentifiers: MutableList<String> = ArrayList()
    /**
     * Attributes last emitted per node id; incrementalSnapshot compares against them to build
     * attribute diffs, and fullSnapshot refills them.
     */
    private val previousSnapshotAttributes: MutableMap<Int, Map<String, Any?>> = LinkedHashMap()

    /**
     * Built as "deviceId/sessionId" (for example "dev/42"); null while no device id is set, and
     * rebuilt on every session reset.
     */
    private var norlaVoId: String? = getNorlaVoId()

    val norlaVoLogger = SessionLogger(logger)

    /**
     * submitSnapshot hands capture tasks to this debouncer, so bursts of view updates collapse
     * into fewer captures.
     */
    private val debouncer = EventProcessor(this, norlaVoLogger)

    private val viewCache = ViewCache(this.privacyConfig, norlaVoLogger)

    /**
     * One thread, so snapshot processing, privacy updates and queued log events run in submission
     * order and never in parallel with each other.
     */
    val backgroundProcessor: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }

    internal val webViewManager = WebViewManager(EventStorageReference(this), this, context, norlaVoLogger)
    /**
     * Probes hardware once; at or below the low tier gives LOW, at or below the mid tier gives
     * MEDIUM, otherwise HIGH.
     */
    private val detectionResult: DetectionResult = try {
        val info = DeviceInfoUtils.getDeviceInfo(context)
        val tier = when {
            with(DeviceInfoUtils) { info.isLowEndDevice(DeviceInfoUtils.lowMemoryTier) } -> QualityProfile.LOW
            with(DeviceInfoUtils) { info.isLowEndDevice(DeviceInfoUtils.highMemoryTier) } -> QualityProfile.MEDIUM
            else -> QualityProfile.HIGH
        }
        DetectionResult(tier, info)
    } catch (e: Exception) {
        // Any probe failure falls back to MEDIUM with zeroed hardware info, so construction never
        // fails here.
        DetectionResult(QualityProfile.MEDIUM, HardwareInfo(0L, 0, null, null))
    }
    private val qualityProfile = detectionResult.profile
    private val hardwareInfo = detectionResult.hardwareInfo
    /**
     * Starts with the constructor privacy mask level; applyPrivacyConfig pushes later changes.
     */
    internal val flutterViewManager = DefaultEventStore(EventStorageReference(this), this, norlaVoLogger, this.privacyConfig.maskLevel, qualityProfile)
    /**
     * serializeNulls keeps null map entries, such as attributes removed in an AttributeChange, in
     * the JSON output instead of dropping them.
     */
    val gson: Gson =
        GsonBuilder()
            .serializeNulls()
            .create()
    val prettyGson: Gson =
        gson.newBuilder().setPrettyPrinting().create()
    val debugServer: DebugServer = NoOpDebugServer()
    internal val replayState = ViewTracker()
    val snapshotSequence = AtomicLong()
    private val recordLogCount = AtomicInteger(0)
    private val snapshot =
        Snapshot(
            norlaVoLogger,
            viewCache,
            webViewManager,
            flutterViewManager,
            captureWebViews,
        )

    private val packer = Packer()
    /**
     * Chosen once at construction: with the pack option on, events go through the packer,
     * otherwise they become Gson JSON.
     */
    internal val packFn: (RrwebEvent) -> String =
        if (internalOptions.pack) {
            { event -> packer.pack(event) }
        } else {
            { event -> eventToJson(event) }
        }

    /**
     * Replaced by onConfigChangedHandler whenever remote sampling config arrives, so sampling
     * follows the resolved rate.
     */
    var sampler: SessionSampler = SessionSampler(sampleRate)

    private val transformer = Transformer()

    internal val storage = SequenceIdStorage(this, context, norlaVoLogger)
    /**
     * Starts with the resolved bandwidth limit; attachNetworkListener sets whether the current
     * connection counts as metered.
     */
    internal val bandwidthThrottler = BandwidthThrottler(this.bandwidthLimitBytes, storage, norlaVoLogger)

    private val uploadPipeline =
        NorlaVoUploader(
            this,
            storage,
            norlaVoDispatchers,
            norlaVoLogger,
            bandwidthThrottler,
        )

    internal val norlaVoServer = RequestFactory(norlaVoLogger)

    private val remoteConfigServer = RemoteConfigServer(this.serverZone, norlaVoLogger) { getServerUrl(serverZone) }
    /**
     * Seeds remote config with the constructor sample rate and capture enabled, so before any
     * remote answer the local settings apply.
     */
    private val configManager =
        ConfigManager(
            apiKey,
            this.optOut,
            enableRemoteConfig,
            NorlaVoConfig(
                privacyConfig = null,
                samplingConfig = SamplingConfig(captureEnabled = true, sampleRate = sampleRate.toDouble()),
            ),
            remoteConfigServer,
            storage,
            norlaVoDispatchers,
            norlaVoLogger,
        )

    /**
     * Weak so this object does not keep the Application alive; the cast throws at construction if
     * the application context is not an Application.
     */
    private val application: WeakReference<Application> = WeakReference(context.applicationContext as Application)

    /**
     * Called for each root view change; the flag picks attach or detach.
     */
    private val onRootViewsChangedListener: OnRootViewsChangedListener = OnRootViewsChangedListener { view, added ->
        if (added) {
            rootViewAdded(view)
        } else {
            rootViewRemoved(view)
        }
    }

    private val windowManager: WindowManager by lazy {
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Serializes start and stop so listener attach and detach never interleave.
     */
    val startMutex = Mutex()
    val isStarted = AtomicBoolean(false)
    /**
     * Makes sure diagnostics are emitted once per session; cleared in resetNorlaVoSession.
     */
    private val diagnosticsSent = AtomicBoolean(false)

    /**
     * Runs after every property initializer above, since bootstrap uses the storage, upload
     * pipeline and config manager.
     */
    init {
        bootstrap()
    }

    private fun applyPrivacyConfig(config: PrivacyConfig) {
        // Compares only mask levels, so a config that differs in nothing else is ignored and
        // caches stay intact.
        if (config.maskLevel == viewCache.privacyConfig.maskLevel) return
        viewCache.privacyConfig = config
        // Cached node data was built under the old mask level, so it is dropped to force
        // re-masking.
        viewCache.cache.clear()

        val flutterLevel = config.maskLevel
        // The Flutter manager tracks its own level; it is updated and re-masked on its own
        // dispatcher only when it differs.
        if (flutterViewManager.maskLevel != flutterLevel) {
            flutterViewManager.maskLevel = flutterLevel
            flutterViewManager.scope.launch(flutterViewManager.dispatcher) {
                flutterViewManager.applyMaskLevel(flutterLevel)
            }
        }

        // A fresh snapshot makes the new masking visible in the replay.
        submitSnapshot()
    }

    /**
     * Order matters: the root-view listener is registered before existing roots are walked, so a
     * root added meanwhile is not missed; attachToView ignores duplicates.
     */
    fun attachAllListeners() {
        try {
            startNetworkListener()
            Curtains.onRootViewsChangedListeners.add(onRootViewsChangedListener)

            // Attaches to every root that already exists, covering windows shown before start.
            Curtains.rootViews.forEach { decorView ->
                rootViewAdded(decorView)
            }
            application.get()?.registerActivityLifecycleCallbacks(this)
            application.get()?.registerComponentCallbacks(this)
        } catch (t: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure is logged and tracked, and start continues.
            if (t is CancellationException) throw t

            Diagnostics.trackError(t, "startup")
            norlaVoLogger.warn { "Failed to attach session replay listeners: ${t.message}" }
        }
    }

    /**
     * Reads the current connection once so the throttler knows if it is metered before any network
     * callback fires.
     */
    private fun attachNetworkListener() {
        val checker = UnmeteredConnectivityChecker(context, norlaVoLogger)
        unmeteredConnectivityChecker = checker
        bandwidthThrottler.isMetered = !checker.isConnectionUnmetered()

        val listener = UnmeteredNetworkListener(context, norlaVoLogger)
        unmeteredNetworkListener = listener
        listener.callback = UnmeteredNetworkCallback(this)
    }

    /**
     * Attach windows listeners to view.
     *
     * @param window the window of the view
     */
    fun attachToView(decorView: View, window: Window) {
        norlaVoLogger.debug { "Attaching to view $decorView" }

        // Both view-tree callbacks only request a snapshot; the pre-draw one returns true so
        // drawing proceeds.
        val layoutListener = ViewTreeObserver.OnPreDrawListener { onViewUpdatedHandler() }
        val drawListener = ViewTreeObserver.OnGlobalLayoutListener { onViewUpdatedHandler() }
        val touchListener = getOnTouchEventListener()

        val windowListenerHolder =
            WindowListenerHolder(
                layoutListener,
                drawListener,
                touchListener,
                window,
            )

        // Guards against duplicate entries when the same decor view is reported more than once.
        if (!replayState.trackedViews.contains(decorView)) {
            replayState.trackedViews.add(decorView)
        }
        // Listeners are registered only the first time a decor view is seen, so repeated attaches
        // never stack callbacks.
        if (!replayState.viewInfo.containsKey(decorView)) {
            replayState.viewInfo[decorView] = windowListenerHolder
            decorView.viewTreeObserver.addOnPreDrawListener(layoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(drawListener)
            window.touchEventInterceptors.add(touchListener)
        }
    }

    /**
     * Order: id, network checker (needed before startNetworkListener), remote config,
     * expired-storage cleanup, session prep, then the upload pipeline, and finally start if
     * autoStart is set.
     */
    private fun bootstrap() {
        norlaVoId = getNorlaVoId()
        DeviceState.context = context.applicationContext

        attachNetworkListener()

        configManager.fetchRemoteConfig(context, library) { oldConfig, newConfig ->
            onConfigChangedHandler(oldConfig, newConfig)
        }

        storageCleanup()

        norlaVoDispatchers.launch { storage.prepareSession(customSessionId) }

        // Start the upload pipeline
        uploadPipeline.enabled = true
        // Pending uploads are restored and the action loop is started on the uploader's
        // dispatchers, so events stored later have a consumer.
        uploadPipeline.flushChannel.trySend(RESTORE_FLUSH)
        val uploadDispatchers = uploadPipeline.dispatchers
        uploadDispatchers.scope.launch(uploadDispatchers.dispatcher) {
            EventQueueDrainer(uploadPipeline).drain()
        }
        uploadDispatchers.scope.launch(uploadDispatchers.IO) { uploadPipeline.uploadPipeline() }

        // Without autoStart nothing is attached or captured until start is called.
        if (autoStart) {
            start()
        }
    }

    /**
     * Runs where the debouncer invokes it; it reads live views, then hands the tree to the
     * background thread for diffing and storage.
     */
    fun captureSnapshot() {
        if (!shouldRecord()) {
            return
        }

        val snapshotProcessingStartTime = System.currentTimeMillis()

        val screenSize = getScreenDimensions()
        // Only roots visible on screen are captured; with none, an empty synthetic root is still
        // processed.
        val views = replayState.trackedViews.filter { it.isVisibleToUser() }
        val capturedResults =
            views.map { view ->
                val queue = ArrayDeque<SnapshotTarget>()
                try {
                    queue.add(ViewSnapshotTarget(view))
                    var rootNode: NodeSnapshot? = null
                    // processNext consumes the queue item by item; the first node it returns is
                    // the root for this view.
                    while (queue.isNotEmpty()) {
                        val node = snapshot.processNext(queue)
                        if (rootNode == null) {
                            rootNode = node
                        }
                    }
                    if (rootNode != null) {
                        Result.success(rootNode)
                    } else {
                        Result.failure(RootNodeNullException())
                    }
                } catch (t: Throwable) {
                    Diagnostics.trackError(t, "Snapshot.create")
                    Result.failure(t)
                }
            }
        // One failed root aborts the whole capture, since a partial tree would diff as removed
        // nodes; another snapshot is requested instead.
        val firstError = capturedResults.firstOrNull { it.isFailure }
        if (firstError != null) {
            val duration: Long = System.currentTimeMillis() - snapshotProcessingStartTime
            norlaVoLogger.warn { "Snapshot failed after ${duration}ms: ${firstError.exceptionOrNull()}" }
            submitSnapshot()
            return
        }

        val rootId = ElementNode.rootId
        val capturedNodes = capturedResults.mapNotNull { it.getOrNull() }
        // Chain the captured roots as siblings under the synthetic root
        capturedNodes.forEachIndexed { index, node ->
            node.parentId = ElementNode.rootId
            // The last root gets a null next id, marking the end of the sibling chain.
            node.nextId = capturedNodes.getOrNull(index + 1)?.id
        }

        // The synthetic root spans the full screen, so every window tree has a common parent.
        val backgroundNode =
            NodeSnapshot(
                id = rootId,
                viewType = SR_ROOT,
                width = screenSize.x,
                height = screenSize.y,
                children = capturedNodes.toMutableList(),
            )

        val snapshotProcessingDuration: Long = System.currentTimeMillis() - snapshotProcessingStartTime
        // Timing stats are gathered only when DEBUG logging is enabled on NodeRef's logger.
        if (EventTallies.logger?.isEnabled(Logger.LogLevel.DEBUG) == true) {
            EventTallies.totalCaptureMs += snapshotProcessingDuration.toFloat()
            EventTallies.captureCount++
        }
        norlaVoLogger.debug { "Snapshot captured in ${snapshotProcessingDuration}ms" }

        // Capture start time travels with the tree so processSnapshot can measure how long the
        // task waited.
        backgroundProcessor.submit {
            try {
                processSnapshot(
                    backgroundNode,
                    snapshotProcessingStartTime,
                    screenSize,
                )
            } catch (t: Throwable) {
                Diagnostics.trackError(t, "submitSnapshot")
                norlaVoLogger.error(t) { "Failed to process snapshot: ${t.message}" }
            }
        }
    }

    /**
     * With no ActivityManager the level is UNKNOWN and lowMemoryMode keeps its current value.
     */
    private fun checkMemory() {
        val context: Context? = application.get()
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val memoryLevel =
            if (manager == null) {
                MemoryLevel.UNKNOWN
            } else {
                val info = ActivityManager.MemoryInfo()
                manager.getMemoryInfo(info)
                if (info.lowMemory) MemoryLevel.LOW else MemoryLevel.OK
            }
        lowMemoryMode = when (memoryLevel) {
            MemoryLevel.UNKNOWN -> lowMemoryMode
            MemoryLevel.LOW -> true
            MemoryLevel.OK -> false
        }
    }

    /**
     * Builds the diagnostics payload from heap, storage, throttler, upload counters and hardware
     * tier.
     */
    private fun createDiagnosticsSnapshot(): Diagnostics.DiagnosticPayload {
        val runtime = Runtime.getRuntime()
        val maxHeapBytes = runtime.maxMemory()
        // Available heap is the max heap minus used heap, where used heap is total minus free.
        val availHeapBytes = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
        val currentBufferBytes = storage.totalSizeBytes()
        val limitBytes = storageLimitBytes
        // Usage percent is stored bytes over the storage limit; 45,000,000 of 100,000,000 gives
        // 45.0, and a non-positive limit gives 0.0.
        val storageUsagePercent = if (limitBytes > 0) {
            (currentBufferBytes.toDouble() / limitBytes) * 100.0
        } else {
            0.0
        }
        val stats =
            Diagnostics.DiagnosticsStats(
                resolvedSampleRate,
                viewCache.privacyConfig.maskLevel?.name ?: "unknown",
                lowMemoryMode,
                storageLimitBytes,
                bandwidthThrottler.limitBytes,
            )

        // Counts stored blocks over every session in storage, not just the current one; a session
        // with no block list adds 0.
        var bufferedBlockCount = 0L
        for (sessionId in storage.sessionIds()) {
            bufferedBlockCount += storage.blocks(sessionId)?.size?.toLong() ?: 0L
        }

        return Diagnostics.DiagnosticPayload(
            customSessionId,
            library,
            Build.VERSION.SDK_INT,
            DeviceState.lowRamDevice.value,
            qualityProfile.name,
            hardwareInfo.totalMemoryMb,
            hardwareInfo.availableMemoryMb,
            hardwareInfo.cpuCores,
            hardwareInfo.cpuClockMhz,
            Build.MANUFACTURER,
            stats,
            currentBufferBytes,
            storageUsagePercent,
            maxHeapBytes,
            availHeapBytes,
            bufferedBlockCount,
            uploadPipeline.lastSuccessTime.get().takeIf { it > 0L },
            uploadPipeline.uploadCount.get(),
            uploadPipeline.failureCount.get(),
            Diagnostics.lastError,
            bandwidthThrottler.isThrottled(),
            bandwidthThrottler.usedBytes,
        )
    }

    /**
     * Detach all listeners
     */
    fun detachAllListeners() {
        // Detaches listeners on every known root view and unregisters callbacks; failures are
        // tracked but do not propagate, except cancellation.
        try {
            stopNetworkListener()
            Curtains.onRootViewsChangedListeners.remove(onRootViewsChangedListener)

            val rootViews = replayState.trackedViews.toList()
            val count = rootViews.size
            for (index in 0 until count) {
                replayState.untrackView(rootViews[index])
            }
            application.get()?.unregisterComponentCallbacks(this)
            application.get()?.unregisterActivityLifecycleCallbacks(this)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t

            Diagnostics.trackError(t, "detach all listeners")
        }
    }

    /**
     * Detach windows listeners from view tree and viewTreeObserver.
     *
     * @param decorView the decor view
     */
    private fun detachFromView(decorView: View) {
        norlaVoLogger.debug { "Detaching from view $decorView" }

        replayState.untrackView(decorView)
    }

    /**
     * Clearing the flag gates incremental, plugin and custom events until a new full snapshot;
     * DISCARD asks the upload pipeline to drop its queued data.
     */
    private fun discardQueuedReplay() {
        synchronized(replayState) {
            replayState.hasFullSnapshot = false
        }
        uploadPipeline.eventChannel.trySend(WriteQueueMessage(WriteActionType.DISCARD, null))
    }

    /**
     * Used as the non-packing encoder and for debug logging.
     */
    internal fun eventToJson(event: RrwebEvent): String {
        return gson.toJson(event)
    }

    /**
     * Emits a meta event and a full snapshot with consecutive sequence numbers, for example 7 then
     * 8, and resets image and attribute tracking.
     */
    private fun fullSnapshot(
        viewNodeTree: NodeSnapshot,
        screenSize: Point,
        timestamp: Long,
    ) {
        norlaVoLogger.debug { "Creating full snapshot" }
        val metaEvent =
            MetaEvent(
                screenSize.x,
                screenSize.y,
                timestamp,
                "android://${context.packageName}",
                snapshotSequence.incrementAndGet(),
            )
        norlaVoLogger.debug { "Created meta event ${eventToJson(metaEvent)}" }

        // Cleared so the new full snapshot re-embeds every image and re-seeds attribute baselines
        // from scratch.
        existingImageIdentifiers.clear()
        previousSnapshotAttributes.clear()

        val bitmaps = ArrayList<HashResult>()
        // The true flag marks a full transform; it also fills previousSnapshotAttributes for later
        // diffs.
        val bodyNode = transformer.transform(viewNodeTree, bitmaps, true, previousSnapshotAttributes)

        // Each distinct image identifier yields one CSS block; repeats in the same tree add
        // nothing.
        val srcs =
            bitmaps.mapNotNull {
                if (!existingImageIdentifiers.contains(it.identifier)) {
                    existingImageIdentifiers.add(it.identifier)
                    transformer.imageCss(it.data, it.identifier)
                } else {
                    null
                }
            }.joinToString("\n")
        // With transform on, the tree is wrapped in html, head with a style element holding image
        // CSS, and body; otherwise the raw tree is stored.
        val newRootNode: Any =
            if (internalOptions.transform) {
                val styleText = TextNode(srcs, NodeIds.next())
                // The style element gets id 1 so later mutations can append image CSS to it.
                val style = ElementNode(1, "style", childNodes = listOf(styleText))
                val head = ElementNode(NodeIds.next(), "head", childNodes = listOf(style))
                val body = ElementNode(ElementNode.bodyId, "body", childNodes = listOf(bodyNode))
                ElementNode(NodeIds.next(), "html", childNodes = listOf(head, body))
            } else {
                viewNodeTree
            }

        val event =
            FullSnapshot(
                newRootNode,
                timestamp,
                snapshotSequence.incrementAndGet(),
                NodeIds.next(),
            )
        // Payload logging needs both options set.
        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(event))
        }

        val shouldStartDiagnostics: Boolean

        // Storing the events and the screen size under one lock keeps hasFullSnapshot and
        // screenSize consistent for processSnapshot.
        synchronized(replayState) {
            storeEventsForSession(listOf(metaEvent, event))
            replayState.screenSize = screenSize
            shouldStartDiagnostics = diagnosticsSent.compareAndSet(false, true)
        }

        // Diagnostics are scheduled outside the lock and only for the first full snapshot since
        // the last reset.
        if (shouldStartDiagnostics) {
            logDiagnosticsSnapshot()
        }
    }

    private fun getOnTouchEventListener(): OnTouchEventListener {
        return TouchEventListener(this)
    }

    /**
     * On API 30 and later the current window bounds are used; older versions read the real display
     * size.
     */
    private fun getScreenDimensions(): Point {
        val point = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            point.x = bounds.width()
            point.y = bounds.height()
            return point
        }
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(point)
        return point
    }

    /**
     * An explicit server URL always wins over the zone; otherwise EU gets its own endpoint and
     * every other zone the default one.
     */
    fun getServerUrl(serverZone: ServerZone): String {
        serverUrl?.let { return it }
        if (serverZone == ServerZone.EU) {
            return "https://api-sr.eu.amplitude.com/sessions/v2/track"
        }
        return "https://api-sr.amplitude.com/sessions/v2/track"
    }

    /**
     * Returns null when no device id is set, which keeps the replay id out of
     * getNorlaVoProperties.
     */
    private fun getNorlaVoId(): String? {
        val deviceId = this.deviceId ?: return null
        return "$deviceId/$customSessionId"
    }

    /**
     * Diffs the new tree against the last one and stores one MutationEvent with adds, removes,
     * attribute changes and new image CSS.
     */
    private fun incrementalSnapshot(
        viewNodeTree: NodeSnapshot,
        timestamp: Long,
    ) {
        // Without a previous tree there is nothing to diff against, so nothing is emitted.
        val oldTree = replayState.rootSnapshot ?: return

        val oldTreeList = listOf(oldTree)
        val bitmaps = ArrayList<HashResult>()
        // Works on a copy so previousSnapshotAttributes stays unchanged if nothing is stored.
        val newSnapshotAttributes = previousSnapshotAttributes.toMutableMap()

        norlaVoLogger.debug { "Creating incremental snapshot" }

        val newTreeList = listOf(viewNodeTree)

        val collector = DiffCollector()
        TreeDiff.diff(oldTreeList, newTreeList, collector)
        val (added, removed, changed) = Triple(collector.added, collector.removed, collector.changed)
        // Stops early when the trees match, leaving attribute baselines as they were.
        if (added.isEmpty() && removed.isEmpty() && changed.isEmpty()) {
            norlaVoLogger.debug { "No changes since the last snapshot" }
            return
        }

        val adds =
            added.map {
                val newNode: Any =
                    if (internalOptions.transform) {
                        transformer.transform(it, bitmaps, false, newSnapshotAttributes)
                    } else {
                        newSnapshotAttributes[it.id] = transformer.attributesOf(it, bitmaps)
                        it
                    }
                // A node with no parent is attached under the body id; nextId keeps sibling order.
                AddedNode(
                    newNode,
                    it.parentId ?: ElementNode.bodyId,
                    it.nextId,
                )
            }
        // Removed nodes also lose their attribute baseline so a later re-add starts fresh.
        val removes =
            removed.map {
                newSnapshotAttributes.remove(it.id)
                NodeRef(it.id, it.parentId)
            }
        // Baselines come from the last emitted attributes, falling back to the old node's
        // attributes when none were recorded.
        val updates =
            changed.mapNotNull { (old, new) ->
                val oldAttributes = previousSnapshotAttributes[new.id] ?: transformer.attributesOf(old, ArrayList())
                val newAttributes = transformer.attributesOf(new, bitmaps)

                // changed or added values, then keys that are no longer present become null
                val diff = LinkedHashMap<String, Any?>()
                for ((key, value) in newAttributes) {
                    if (oldAttributes[key] != value) {
                        diff[key] = value
                    }
                }
                val nonNullOldAttributes = LinkedHashMap<String, Any?>()
                for ((key, value) in oldAttributes) {
                    if (value != null) {
                        nonNullOldAttributes[key] = value
                    }
                }
                // Example: old {a=1, b=2, c=5} and new {a=1, b=3} give {b=3, c=null}; an old key
                // already null is not re-sent.
                for (key in nonNullOldAttributes.keys - newAttributes.keys) {
                    diff[key] = null
                }

                // The new attributes become the baseline even when the diff is empty.
                newSnapshotAttributes[new.id] = newAttributes
                if (diff.isNotEmpty()) IdentifiedPayload(new.id, diff) else null
            }
        // Bitmaps gathered during this diff that are not yet embedded become new text nodes under
        // the style element.
        val addTexts =
            bitmaps.mapNotNull {
                if (!existingImageIdentifiers.contains(it.identifier)) {
                    existingImageIdentifiers.add(it.identifier)
                    val id = NodeIds.next()
                    val srcs = transformer.imageCss(it.data, it.identifier)
                    // 1 is the id of the style element built in fullSnapshot
                    AddedNode(TextNode(srcs, id), 1, null)
                } else {
                    null
                }
            }

        // Node changes can cancel out in the payload, for example an update whose attributes all
        // match; then nothing is stored.
        if (adds.isEmpty() && removes.isEmpty() && updates.isEmpty() && addTexts.isEmpty()) {
            norlaVoLogger.debug { "No payload changes since the last snapshot" }
            return
        }

        // One sequence number per mutation event.
        val event =
            MutationEvent(
                MutationData(adds + addTexts, removes, updates),
                timestamp,
                snapshotSequence.incrementAndGet(),
            )

        if (internalOptions.logPayloads && internalOptions.pack) {
            logger?.debug(prettyGson.toJson(event))
        }
        storeEventsForSession(listOf(event))

        // The baseline moves forward only after the event was handed to storage.
        previousSnapshotAttributes.clear()
        previousSnapshotAttributes.putAll(newSnapshotAttributes)
    }

    /**
     * A numeric id must be positive ("42" is valid, "0" and "-5" are not); a non-numeric id is
     * valid if not empty.
     */
    private val isSessionIdValid: Boolean
        get() = customSessionId.toLongOrNull()?.let { it > 0L } ?: customSessionId.isNotEmpty()

    /**
     * Runs one second later on the background thread and re-checks shouldRecord, so a session
     * stopped or opted out meanwhile gets no diagnostics.
     */
    private fun logDiagnosticsSnapshot() {
        backgroundProcessor.schedule(
            Runnable {
                try {
                    if (!shouldRecord()) return@Runnable

                    val diagnosticsData = createDiagnosticsSnapshot()
                    val customData = RRCustomData(payload = diagnosticsData)
                    val customEvent =
                        CustomEvent(
                            System.currentTimeMillis(),
                            snapshotSequence.incrementAndGet(),
                            customData,
                        )
                    storeEventsForSession(listOf(customEvent))
                } catch (t: Throwable) {
                    norlaVoLogger.error(t) { "Failed to record diagnostics: ${t.message}" }
                }
            },
            DIAGNOSTICS_DELAY_MS,
            TimeUnit.MILLISECONDS,
        )
    }

    /**
     * Called by the config manager with the previous and new remote config.
     */
    fun onConfigChangedHandler(
        oldConfig: NorlaVoConfig,
        newConfig: NorlaVoConfig,
    ) {
        // Mask changes are applied on the background thread so they are ordered with snapshot
        // processing.
        if (oldConfig.privacyConfig?.maskLevel != newConfig.privacyConfig?.maskLevel) {
            backgroundProcessor.submit {
                remotePrivacyConfig = newConfig.privacyConfig
                applyPrivacyConfig(resolvedPrivacyConfig)
            }
        }
        // Sampling updates take effect at once; the sampler is rebuilt on every call, even with an
        // unchanged rate.
        remoteSamplingConfig = newConfig.samplingConfig
        sampler = SessionSampler(resolvedSampleRate)
    }

    /**
     * Returns true so the pre-draw pass is not cancelled.
     */
    private fun onViewUpdatedHandler(): Boolean {
        submitSnapshot()
        return true
    }

    /**
     * Recurses depth-first so every node in the tree is post-processed with the current view
     * cache.
     */
    private fun postProcessSnapshot(viewNodeTree: NodeSnapshot) {
        viewNodeTree.postProcess(
            viewCache,
            norlaVoLogger,
        )
        viewNodeTree.children.forEach {
            postProcessSnapshot(it)
        }
    }

    /**
     * Runs on the background thread; decides between full and incremental snapshots and records
     * the tree for the next diff.
     */
    private fun processSnapshot(
        node: NodeSnapshot,
        timestamp: Long,
        screenSize: Point,
    ) {
        // The timestamp is the capture start, so this lag includes capture time as well as queue
        // wait.
        val snapshotWorkedDuration: Long = System.currentTimeMillis() - timestamp
        norlaVoLogger.debug { "Snapshot processing started ${snapshotWorkedDuration}ms after capture" }

        // Drop snapshots that waited too long in the queue
        if (snapshotWorkedDuration > 500L) {
            // A snapshot that starts 600 ms after capture began is dropped; the next view update
            // triggers a newer one.
            norlaVoLogger.debug { "Dropping snapshot, processing lag ${snapshotWorkedDuration}ms" }
            return
        }

        // Post-processing happens here, off the capturing thread.
        postProcessSnapshot(node)

        if (EventTallies.logger?.isEnabled(Logger.LogLevel.DEBUG) == true) {
            EventTallies.tally(node)
            // Every 50th processed snapshot logs the five slowest recorded views.
            if (++EventTallies.processCount % 50 == 0) {
                val nodes =
                    EventTallies.tallies.values
                        .sortedWith(SnapshotDurationComparator())
                EventTallies.logger?.debug { "Slowest views by capture time:" }
                repeat(nodes.size.coerceAtMost(5)) {
                    val dataPoint = nodes[it]
                    // Average is total duration over count, for example 120 ms over 4 captures
                    // gives 30 ms.
                    val dataPointDuration = dataPoint.totalDurationMs / dataPoint.count
                    EventTallies.logger?.debug { "$dataPoint average ${dataPointDuration}ms" }
                }
            }
        }

        // Incremental snapshots only follow a full snapshot taken at the same screen size
        if (replayState.rootSnapshot != null &&
            replayState.hasFullSnapshot &&
            replayState.screenSize == screenSize
        ) {
            // A different screen size, no stored full snapshot, or no previous tree forces a full
            // snapshot instead.
            incrementalSnapshot(node, timestamp)
        } else {
            fullSnapshot(node, screenSize, timestamp)
        }

        // Updated whichever path ran, even when incrementalSnapshot emitted nothing.
        replayState.rootSnapshot = node
    }

    /**
     * Record a custom log message as an rrweb console plugin event.
     * Logs beyond [RecordLogOptions.logCountThreshold] per session and device are dropped.
     */
    fun recordLog(level: RecordLogLevel, message: String?, timestamp: Long = System.currentTimeMillis()) {
        // The recording check happens on the caller's thread before queuing.
        if (!shouldRecord()) return
        backgroundProcessor.submit {
            val currentIdentifier = RecordLogIdentifier(customSessionId, deviceId)
            // A new session or device id restarts the count from zero.
            if (lastLogIdentifier != currentIdentifier) {
                recordLogCount.set(0)
                lastLogIdentifier = currentIdentifier
            }
            // getAndIncrement counts before checking, so with a threshold of 3 the first three
            // logs pass and the fourth sees 3 and is dropped.
            if (recordLogCount.getAndIncrement() >= recordLogOptions.logCountThreshold) {
                norlaVoLogger.debug { "Log count threshold ${recordLogOptions.logCountThreshold} reached" }
                return@submit
            }
            // Messages are cut to the configured maximum length; a null message is stored as the
            // text "null".
            val truncatedMessage = message?.take(recordLogOptions.maxMessageLength) ?: "null"
            val event =
                PluginEvent(
                    timestamp,
                    LogPayload(
                        LogRecord(level.rawValue, listOf(truncatedMessage)),
                    ),
                    snapshotSequence.incrementAndGet(),
                )
            storeEventsForSession(listOf(event))
        }
    }

    /**
     * Resets per-session state after a session or device change and requests a full snapshot if
     * recording.
     */
    private fun resetNorlaVoSession() {
        diagnosticsSent.set(false)
        debugServer.stop()
        // This is the only place where a paused low-memory state is re-checked.
        if (lowMemoryMode) {
            checkMemory()
            if (!lowMemoryMode) {
                norlaVoLogger.info { "Memory recovered, resuming session replay" }
            }
        }
        // WebView and Flutter managers reset on their own dispatchers.
        webViewManager.scope.launch(webViewManager.dispatcher) {
            webViewManager.reset()
        }
        flutterViewManager.scope.launch(flutterViewManager.dispatcher) {
            flutterViewManager.reset()
        }
        // Remote config is fetched again for the new session.
        configManager.fetchRemoteConfig(context, library) { oldConfig, newConfig ->
            onConfigChangedHandler(oldConfig, newConfig)
        }

        storageCleanup()
        norlaVoId = getNorlaVoId()

        // Forces the next processed snapshot down the full-snapshot path.
        synchronized(replayState) {
            replayState.hasFullSnapshot = false
        }
        norlaVoDispatchers.launch { storage.prepareSession(customSessionId) }

        // Only requests a snapshot when started and the new session passes shouldRecord.
        if (isStarted.get() && shouldRecord()) {
            submitSnapshot()
        }
    }

    /**
     * When root.windowAttachCount returns 0, a WindowListener is installed through g_2.d and attaching waits;
     * otherwise the decor view, if present, is attached.
     */
    private fun rootViewAdded(root: View) {
        root.phoneWindow?.also { window ->
            if (root.windowAttachCount == 0) {
                window.onDecorViewReady(AttachToDecorViewAction(this, window))
                return
            }
            window.peekDecorView()?.also { decorView ->
                attachToView(decorView, window)
            }
        }
    }

    /**
     * Detaches the decor view when one is present; otherwise nothing happens.
     */
    private fun rootViewRemoved(root: View) {
        root.phoneWindow?.also { window ->
            window.peekDecorView()?.also { decorView ->
                detachFromView(decorView)
            }
        }
    }

    /**
     * Null or unchanged arguments are ignored; the session resets only if at least one id actually
     * changed.
     */
    fun setSessionAndDeviceId(
        sessionId: Long? = null,
        deviceId: String? = null,
    ) {
        // True only when a non-null session id differs from the current one.
        val norlaVoUpdated =
            sessionId?.toString()?.takeIf { it != customSessionId }?.also {
                customSessionId = it
            } != null

        val deviceIdUpdated =
            deviceId?.takeIf { it != this.deviceId }?.also {
                this.deviceId = it
            } != null

        if (!norlaVoUpdated && !deviceIdUpdated) return

        resetNorlaVoSession()
    }

    /**
     * Checks in order: started, memory, remote capture flag, opt-out, device id, session id
     * validity, then sampling; the first failing check decides.
     */
    fun shouldRecord(): Boolean {
        if (!isStarted.get()) {
            norlaVoLogger.debug { "Session replay is not started for session $customSessionId" }
            return false
        }

        if (lowMemoryMode) {
            norlaVoLogger.debug { "Low memory mode, not recording session $customSessionId" }
            return false
        }

        if (!resolvedCaptureEnabled) {
            norlaVoLogger.debug { "Capture is disabled by remote config for session $customSessionId" }
            return false
        }

        // The opt-out message is logged only for a valid session id.
        if (optOut) {
            if (isSessionIdValid) {
                norlaVoLogger.debug { "Opted out, not recording session $customSessionId" }
            }
            return false
        }

        if (deviceId == null) {
            norlaVoLogger.debug { "Device id is not set, not recording" }
            return false
        }

        if (!isSessionIdValid) {
            norlaVoLogger.warn { "Invalid session id, not recording" }
            return false
        }

        // The sampler decides from the session id, so the same id gives the same answer under the
        // same rate.
        return sampler.isSampled(customSessionId).also {
            if (!it) {
                norlaVoLogger.debug { "Session $customSessionId is not sampled" }
            }
        }
    }

    /**
     * Detaches listeners, closes upload channels, releases the view cache and cancels this scope;
     * start cannot launch after cancel.
     */
    fun shutdown() {
        norlaVoLogger.logger?.debug("shutdown")

        detachAllListeners()
        // Closing both channels means later trySend calls fail instead of queuing.
        uploadPipeline.flushChannel.close()
        uploadPipeline.eventChannel.close()
        uploadPipeline.enabled = false
        debugServer.stop()
        viewCache.release()
        cancel()
    }

    /**
     * Launched on Main.immediate and guarded by the mutex, so repeated calls attach listeners only
     * once.
     */
    fun start() {
        launch(Dispatchers.Main.immediate) {
            startMutex.withLock {
                if (!isStarted.get()) {
                    isStarted.set(true)
                    attachAllListeners()
                    submitSnapshot()
                }
            }
        }
    }

    /**
     * getAndSet makes sure listeners are detached only if recording was running.
     */
    fun stop() {
        launch(Dispatchers.Main.immediate) {
            stopReplay()
        }
    }

    /**
     * Checks shouldRecord on the caller's thread, then stores on the background thread in
     * submission order.
     */
    internal fun storeEventsForSessionInBackgroundQueue(events: List<RrwebEvent>) {
        if (!shouldRecord()) {
            return
        }
        backgroundProcessor.submit {
            storeEventsForSession(events)
        }
    }

    /**
     * Requires attachNetworkListener to have run, which bootstrap does before start.
     */
    private fun startNetworkListener() {
        unmeteredNetworkListener.start()
    }

    private fun stopNetworkListener() {
        // Guards against stop before the listener was assigned.
        if (::unmeteredNetworkListener.isInitialized) {
            unmeteredNetworkListener.stop()
        }
    }

    /**
     * Removes expired stored data within the byte limit on the dispatchers, not on the caller's
     * thread.
     */
    private fun storageCleanup() {
        norlaVoDispatchers.launch { storage.removeExpired(storageLimitBytes) }
    }

    /**
     * Publish events for a session. Until a full snapshot has been stored, events whose type is
     * in [GATED_UNTIL_FULL_SNAPSHOT] are dropped.
     */
    internal fun storeEventsForSession(events: List<RrwebEvent>) {
        // Opt-out drops everything before the gate is touched.
        if (optOut) return
        val acceptedEvents = ArrayList<RrwebEvent>(events.size)
        for (event in events) {
            // A FullSnapshot event opens the gate for itself and every later event in the same
            // list, such as the meta then full pair from fullSnapshot.
            if (!replayState.hasFullSnapshot && event.type == RrwebEventType.FullSnapshot.value) {
                replayState.hasFullSnapshot = true
            }
            // Before a full snapshot, plugin, custom and incremental events are dropped; a meta
            // event is not gated and passes.
            if (!replayState.hasFullSnapshot && event.type in GATED_UNTIL_FULL_SNAPSHOT) continue

            acceptedEvents.add(event)
        }
        // Each accepted event becomes a separate WRITE action in list order; the trySend result is
        // not checked.
        if (acceptedEvents.isNotEmpty() && !optOut) {
            acceptedEvents.forEach { event ->
                uploadPipeline.eventChannel.trySend(WriteQueueMessage(WriteActionType.WRITE, event))
            }
        }
    }

    /**
     * Queues a capture task rather than capturing at once, so many view updates collapse into
     * fewer captures.
     */
    fun submitSnapshot() {
        debouncer.eventChannel.trySend(SnapshotOnUiChange(this))
    }

    /**
     * Asks the upload pipeline to flush through a FLUSH action; failures are tracked and logged.
     */
    private fun uploadReplayEvents() {
        try {
            uploadPipeline.eventChannel.trySend(WriteQueueMessage(WriteActionType.FLUSH, null))
        } catch (t: Throwable) {
            Diagnostics.trackError(t, "uploadReplayEvents")
            norlaVoLogger.error(t) { "Failed to upload replay events: ${t.message}" }
        }
    }

    /**
     * Does nothing while opted out or while remote config disables capture.
     */
    fun flush() {
        if (optOut || !resolvedCaptureEnabled) return

        backgroundProcessor.submit {
            uploadReplayEvents()
        }
    }

    /* public facing api helpers */

    private val resolvedPrivacyConfig: PrivacyConfig
        get() = PrivacyConfig(
            remotePrivacyConfig?.maskLevel ?: privacyConfig.maskLevel ?: MaskLevel.MEDIUM,
        )

    /**
     * The remote rate wins when present; otherwise the constructor rate is used.
     */
    val resolvedSampleRate: Double
        get() = remoteSamplingConfig?.sampleRate ?: sampleRate.toDouble()

    /**
     * Only remote sampling config can disable capture; with none, capture is on.
     */
    val resolvedCaptureEnabled: Boolean
        get() = remoteSamplingConfig?.captureEnabled ?: true

    fun getCustomSessionId(): String = customSessionId

    fun getDeviceId(): String? = deviceId

    /**
     * A non-numeric custom session id gives -1.
     */
    fun getSessionId(): Long = customSessionId.toLongOrNull() ?: -1L

    /**
     * Returns the replay id only while recording would happen; otherwise an empty map.
     */
    fun getNorlaVoProperties(): Map<String, Any?> {
        val norlaVoId = this.norlaVoId
        return buildMap {
            if (shouldRecord() && norlaVoId != null) {
                put(
                    AMPLITUDE_SR_ID,
                    norlaVoId,
                )
            }
        }
    }

    /**
     * Logs the captured node tree at debug level, one line per node.
     */
    internal fun logRRMobileViewNodeHierarchy(rootNode: NodeSnapshot) {
        fun traverseNode(node: NodeSnapshot, depth: Int = 0): String {
            // Depth 0 has no prefix, depth 1 gives "|-- " and depth 2 gives "|  |-- ".
            val prefix = if (depth > 0) "|  ".repeat(depth - 1) + "|-- " else ""
            val line = "$prefix- ${node.viewType} (id: ${node.viewId}, width: ${node.width}, height: ${node.height})"
            val children = node.children.joinToString("\n") { traverseNode(it, depth + 1) }
            return if (children.isNotEmpty()) "$line\n$children" else line
        }

        val hierarchyLog = traverseNode(rootNode)
        norlaVoLogger.debug { "View node hierarchy:\n$hierarchyLog" }
    }

    /**
     * Logs the live Android view tree, recursing through ViewGroup children.
     */
    fun logViewHierarchy(rootView: View) {
        fun traverseViewHierarchy(view: View, depth: Int = 0): String {
            // Each level of depth adds one "|  " indent.
            val line = "|  ".repeat(depth) + "- ${view.javaClass.simpleName} (id: ${view.id}, visible: ${view.visibility == View.VISIBLE})"
            val children =
                if (view is ViewGroup) {
                    (0 until view.childCount).joinToString("\n") { traverseViewHierarchy(view.getChildAt(it), depth + 1) }
                } else {
                    ""
                }
            return if (children.isNotEmpty()) "$line\n$children" else line
        }

        val hierarchyLine = traverseViewHierarchy(rootView)
        norlaVoLogger.debug { "View hierarchy:\n$hierarchyLine" }
    }

    override fun onActivityPaused(activity: Activity) {
        /* do nothing */
    }

    /**
     * Low-memory handling is driven by onTrimMemory instead.
     */
    override fun onLowMemory() {
        /* do nothing */
    }

    /**
     * Skips work when the screen size matches the last full snapshot; with no stored size yet, the
     * managers always refresh.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val screenSize = getScreenDimensions()
        val previousSize = synchronized(replayState) { replayState.screenSize }
        if (previousSize != null && previousSize.x == screenSize.x && previousSize.y == screenSize.y) return

        flutterViewManager.refresh()
        webViewManager.refresh()
    }

    /**
     * Checks memory only when not already paused and the trim level is at least running-critical.
     */
    override fun onTrimMemory(level: Int) {
        if (!lowMemoryMode && level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            checkMemory()
            if (lowMemoryMode) {
                norlaVoLogger.info { "Low memory, pausing session replay" }
                // Cached view data is released on the background thread, in order with snapshot
                // work.
                backgroundProcessor.submit { viewCache.cache.clear() }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        /* do nothing */
    }

    override fun onActivityStarted(activity: Activity) {
        /* do nothing */
    }

    /**
     * Each resumed activity refreshes WebView and Flutter tracking.
     */
    override fun onActivityResumed(activity: Activity) {
        flutterViewManager.refresh()
        webViewManager.refresh()
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
        /* do nothing */
    }

    override fun onActivityStopped(activity: Activity) {
        /* do nothing */
    }

    override fun onActivityDestroyed(activity: Activity) {
        /* do nothing */
    }

    /**
     * Setting the same id again does nothing; a new id resets the session.
     */
    fun setCustomSessionId(customSessionId: String) {
        val newSessionId = customSessionId.takeIf { it != this.customSessionId } ?: return
        this.customSessionId = newSessionId
        resetNorlaVoSession()
    }

    /**
     * Clearing the device id also discards queued replay, since without an id shouldRecord stops
     * recording.
     */
    fun setDeviceId(deviceId: String?) {
        if (deviceId == this.deviceId) return
        this.deviceId = deviceId
        if (deviceId == null) {
            backgroundProcessor.submit {
                discardQueuedReplay()
            }
        }
        resetNorlaVoSession()
    }

    /**
     * Takes effect on the next getServerUrl call.
     */
    fun setServerUrl(serverUrl: String) {
        this.serverUrl = serverUrl
    }

    /**
     * Numeric ids go through the same path as custom ids.
     */
    fun setSessionId(sessionId: Long) {
        setCustomSessionId(sessionId.toString())
    }

    /**
     * Constants shared by all instances.
     */
    companion object {
        /**
         * Key under which getNorlaVoProperties returns the replay id.
         */
        private const val AMPLITUDE_SR_ID = "[Amplitude] Session Replay ID"
        private const val CONSOLE_PLUGIN_NAME = "rrweb/console@1"
        private const val DATA_BLOCK_STORAGE_KEY = "replay-sequence"
        private const val DATA_BLOCK_URI_VERSION = "v2"
        private const val DEBOUNCER_DELAY_MS = 100L
        /**
         * Delay before diagnostics are recorded after the first full snapshot.
         */
        private const val DIAGNOSTICS_DELAY_MS = 1000L
        /**
         * View type of the synthetic root that holds all captured windows.
         */
        private const val SR_ROOT = "sr_root"

        /** What a flush request carries on the upload channel; the start's one uploads the stored blocks. */
        private const val RESTORE_FLUSH = "#!upload"

        /**
         * Event types dropped by storeEventsForSession until a full snapshot has been stored.
         */
        private val GATED_UNTIL_FULL_SNAPSHOT =
            setOf(
                RrwebEventType.Plugin.value,
                RrwebEventType.Custom.value,
                RrwebEventType.IncrementalSnapshot.value,
            )
    }
}
