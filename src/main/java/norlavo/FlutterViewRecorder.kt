/*
 * Records a Flutter view as a ReplaySession and talks to Flutter through a WebMessageSender bridge
 * built with the main dispatcher. The public constructor draws a fresh view id from
 * DefaultIdProvider and picks both dispatchers, so callers supply only the event store and logger.
 * Stopping tears the session down in order: it marks the session inactive, sends Flutter a stop
 * message, unregisters the channel handler on the main dispatcher, and then detaches the bridge's
 * channel and messenger.
 */
package norlavo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Recorder for a FlutterView, linked to Flutter through a binary messenger.
 */
internal class FlutterViewRecorder private constructor(
    val viewId: Int,
    eventStore: EventStoreAdapter,
    logger: SessionLogger,
    mainDispatcher: MainCoroutineDispatcher,
    workerDispatcher: CoroutineDispatcher,
    ) : ReplaySession(viewId, eventStore, logger, mainDispatcher, workerDispatcher) {

    constructor(eventStore: EventStoreAdapter, logger: SessionLogger) : this(
        viewId = NodeIds.next(),
        eventStore = eventStore,
        logger = logger,
        mainDispatcher = Dispatchers.Main,
        workerDispatcher = Dispatchers.Default
    )
    val flutterBridge = WebMessageSender(this, mainDispatcher)

    /** Set until the Flutter side is told to start recording. */
    var awaitingStart = true

    val state = FlutterRecorderState()

    override fun isMessengerAttached(): Boolean = flutterBridge.messenger != null

    override fun stop() {
        isActive = false
        recorderScope.coroutineContext.cancelChildren()
        EmbeddedEventParser.release(userTouchListener)
        bus?.log(FlutterViewClearingMessage(this))
        flutterBridge.sendMessage(CommandJsonBuilder.buildCommandJson("stop", null, null))

        // Captured before the bridge fields are cleared below, so the launched block still holds
        // the messenger it unregisters from.
        val messenger = flutterBridge.messenger
        if (messenger != null) {
            flutterBridge.scope.launch(flutterBridge.mainDispatcher) {
                MessageHandlerRegistration(
                    messenger = messenger,
                    handler = null,
                ).register()
            }
        }

        flutterBridge.channel = null
        flutterBridge.messenger = null
    }

    override fun describe(): String = "FlutterView"
}
