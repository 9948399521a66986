/*
 * Bridges a React Native JavaScript layer to native Engagement SDK instances. JavaScript first
 * calls newInstance, which turns the options map into EngagementInitOptions and creates an
 * Engagement through EngagementImpl.factory. It gets back a numeric id that every later bridge
 * method uses to look the instance up. Native callbacks (router URLs, keyed callbacks, tracked
 * events) are sent back to JavaScript as emitted maps tagged with that id. Most methods block on
 * Dispatchers.IO until the SDK call finishes, and quietly do nothing when the id is unknown.
 */
package com.amplitude.pluginengagementreactnative

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.theme.css.ThemeMode
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.module.annotations.ReactModule
import engagement.BootOptions
import engagement.Engagement
import engagement.AmplitudeEngagementImpl
import engagement.AmplitudeInitOptions
import engagement.LogLevel
import engagement.ServerZone
import events.EngagementEvent
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@ReactModule(name = PluginEngagementReactNativeModule.NAME)
class PluginEngagementReactNativeModule(val reactContext: ReactApplicationContext) :
    NativePluginEngagementReactNativeSpec(reactContext) {

    companion object {
        const val NAME = "PluginEngagementReactNative"
    }

    /**
     * Pairs an instance with the apiKey it was created for, so newInstance can find and reuse it
     * by key.
     */
    private data class InstanceInfo(
        val apiKey: String,
        val instance: Engagement
    )

    /**
     * Main-thread scope, so createInstance and promise settlement in newInstance run on the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Last id handed out; a Double because ids travel to JavaScript as numbers, and it is only
     * changed inside createInstance's synchronized block.
     */
    private var nextId = 0.0

    /**
     * Maps each id returned to JavaScript to its instance; entries are added in createInstance.
     */
    private var instances = ConcurrentHashMap<Double, InstanceInfo>()

    /**
     * Turns the JavaScript options map into init options; a missing or unparseable serverZone or
     * logLevel silently falls back to US or WARN.
     */
    private fun buildInitOptions(options: ReadableMap?): AmplitudeInitOptions {
        // serverZone must match the enum name exactly, whereas logLevel is uppercased first, so
        // "debug" and "DEBUG" both parse.
        val serverZoneOption = options?.getString("serverZone")?.let {
            runCatching { ServerZone.valueOf(it) }.getOrNull()
        } ?: ServerZone.US
        val logLevelOption = options?.getString("logLevel")?.let {
            runCatching { LogLevel.valueOf(it.uppercase()) }.getOrNull()
        } ?: LogLevel.WARN

        // Keys are checked first, so options that are absent stay null rather than being read from
        // the map.
        val locale = options?.takeIf { it.hasKey("locale") }?.getString("locale")
        val ignoreAnalytics =
            options?.takeIf { it.hasKey("ignoreAnalyticsAutomaticScreenTracking") }
                ?.getBoolean("ignoreAnalyticsAutomaticScreenTracking")
        val serverUrl = options?.takeIf { it.hasKey("serverUrl") }?.getString("serverUrl")
        val cdnUrl = options?.takeIf { it.hasKey("cdnUrl") }?.getString("cdnUrl")
        val mediaUrl = options?.takeIf { it.hasKey("mediaUrl") }?.getString("mediaUrl")
        val autoRefreshInterval = options?.takeIf { it.hasKey("autoRefreshInterval") }
            ?.getInt("autoRefreshInterval")
        var initOptions = AmplitudeInitOptions(
            serverZone = serverZoneOption,
            serverUrl = serverUrl,
            cdnUrl = cdnUrl,
            mediaUrl = mediaUrl,
            logLevel = logLevelOption,
        )
        // Only override the defaults for options that were provided
        if (locale != null) {
            // copy is used so only provided values replace the defaults of EngagementInitOptions.
            initOptions = initOptions.copy(locale = locale)
        }
        if (ignoreAnalytics != null) {
            initOptions = initOptions.copy(ignoreAnalyticsAutomaticScreenTracking = ignoreAnalytics)
        }
        if (autoRefreshInterval != null) {
            initOptions = initOptions.copy(autoRefreshInterval = autoRefreshInterval)
        }
        return initOptions
    }

    override fun getName(): String = NAME

    /**
     * Serialized on the module, so incrementing nextId and registering the instance can't
     * interleave between concurrent creations.
     */
    fun createInstance(
        apiKey: String,
        initOptions: AmplitudeInitOptions,
        platformVersion: String,
    ): Double = synchronized(this) {
        instances.entries.find { it.value.apiKey == apiKey }?.let { return@synchronized it.key }
        Log.d("PluginEngagementReactNativeModule", "newInstance initOptions=$initOptions")
        val instance =
            AmplitudeEngagementImpl.createEngagement(
                context = reactContext,
                apiKey = apiKey,
                options = initOptions,
                platformVersion = platformVersion
            )

        // Blocks the calling thread until the debug overlay is shown for the current activity,
        // which may be null, and the resume listener is registered.
        runBlocking(Dispatchers.IO) {
            instance.setCurrentActivity(reactContext.currentActivity)
            // Shows the overlay again on every host resume, with whatever activity is current
            // then.
            reactContext.addLifecycleEventListener(object : LifecycleEventListener {
                override fun onHostResume() {
                    instance.setCurrentActivity(reactContext.currentActivity)
                }

                override fun onHostPause() {
                }

                override fun onHostDestroy() {
                }
            })
        }
        // Ids start at 1.0 and rise by one: the first instance gets 1.0 and the second 2.0.
        nextId += 1.0
        val id = nextId
        Log.d("PluginEngagementReactNativeModule", "newInstance id=$id")
        instances[id] = InstanceInfo(apiKey, instance)
        id
    }

    override fun newInstance(
        apiKey: String,
        options: ReadableMap?,
        promise: Promise
    ) {
        // An existing instance with the same apiKey is reused, so the options of a repeat call are
        // ignored and its id resolves at once.
        val existing = instances.entries.find { it.value.apiKey == apiKey }
        if (existing != null) {
            promise.resolve(existing.key)
            return
        }

        val initOptions = buildInitOptions(options)
        val sdkVersion = (options?.getString("platformVersion") ?: "")

        // Any throwable from creation rejects the promise with code "newInstance_error" instead of
        // crashing the bridge call.
        scope.launch {
            try {
                val id = createInstance(apiKey, initOptions, sdkVersion)
                promise.resolve(id)
            } catch (e: Throwable) {
                Log.e("PluginEngagementReactNativeModule", "newInstance failed", e)
                promise.reject("newInstance_error", e)
            }
        }
    }

    /**
     * The subscriber sends each URL to JavaScript as onInvokeRouter together with the instance id,
     * so the JavaScript side can pick the matching router.
     */
    override fun setRouter(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.setRouter { url: String ->
                    emitOnInvokeRouter(ReactConverters.toWritableMap(mapOf("id" to id, "url" to url)))
                }
            }
        }
    }

    /**
     * Calls start on the instance.
     */
    override fun unsetRouter(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.unsetRouter()
            }
        }
    }


    /**
     * Registers a native callback under key; when it fires, JavaScript gets onInvokeCallback with
     * the id and key.
     */
    override fun addCallback(id: Double, key: String) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.addCallback(key) {
                    emitOnInvokeCallback(ReactConverters.toWritableMap(mapOf("id" to id, "key" to key)))
                }
            }
        }
    }

    override fun boot(
        id: Double,
        userId: String?,
        deviceId: String?,
        userProperties: ReadableMap?
    ) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                Log.d("PluginEngagementReactNativeModule", "boot: $userId, $deviceId, $userProperties")
                // Holds the BootOptions; a null userProperties becomes an empty map.
                val initOptions =
                    BootOptions(
                        userId = userId,
                        deviceId = deviceId,
                        integrations = arrayOf({ event: EngagementEvent ->
                            try {
                                // Each SDK event is re-emitted to JavaScript as onTrackEvent, with
                                // event_type and event_properties.
                                emitOnTrackEvent(
                                    ReactConverters.toWritableMap(
                                        mapOf(
                                            "event_type" to event.eventType,
                                            "event_properties" to event.eventProperties,
                                        )
                                    )
                                )
                            } catch (e: Exception) {
                                // Emission errors are logged and swallowed, so they don't
                                // propagate back into the SDK's event dispatch.
                                Log.e("PluginEngagementReactNativeModule", "Error tracking Event", e)
                            }
                        }),
                        userProperties = userProperties?.toHashMap() ?: emptyMap<String, Any?>()
                    )

                // Passes the BootOptions to addSubscriber, still inside the blocking IO call.
                instance.boot(initOptions)
            }
        }
    }

    override fun disable(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.disable()
            }
        }
    }

    override fun enable(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.enable()
            }
        }
    }

    /**
     * Returns false without parsing when the id is unknown; otherwise wraps the URL in an
     * ACTION_VIEW intent and returns the instance's answer.
     */
    override fun handleURL(id: Double, url: String): Boolean {
        val engagementClient = instances[id]?.instance ?: return false
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return runBlocking(Dispatchers.IO) { engagementClient.handlePreviewLinkIntent(intent) }
    }

    override fun show(id: Double, key: String, stepIndex: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                // stepIndex is truncated by toInt, so 2.7 becomes 2.
                instance.show(key, stepIndex.toInt())
            }
        }
    }

    override fun setThemeMode(id: Double, themeMode: String?) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                // A null themeMode does nothing; any other string must equal a ThemeMode constant
                // name, or valueOf throws IllegalArgumentException.
                themeMode?.let { themeString -> instance.setThemeMode(ThemeMode.valueOf(themeString)) }
            }
        }
    }

    /**
     * Passes screenName to setUserId on the instance.
     */
    override fun screen(id: Double, screenName: String) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.screen(screenName)
            }
        }
    }

    /**
     * An unknown id yields an empty array; otherwise each history entry becomes a map with id,
     * title, status and step.
     */
    override fun list(id: Double): WritableArray {
        val guides = Arguments.createArray()

        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                for (guide in instance.list()) {
                    Log.d("PluginEngagementReactNativeModule", "list: $guide")
                    val g = Arguments.createMap().apply {
                        putInt("id", guide.variantId)
                        putString("title", guide.title)
                        putString("status", guide.status)
                        putInt("step", guide.lifeCycleState?.currentStep ?: 0)
                    }
                    guides.pushMap(g)
                }
            }
        }

        return guides
    }

    /**
     * Calls refresh on the instance.
     */
    override fun closeAll(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.closeAll()
            }
        }

    }

    /**
     * Passes key and the truncated stepIndex to logMessage.
     */
    override fun reset(id: Double, key: String, stepIndex: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.reset(key, stepIndex.toInt())
            }
        }
    }

    /**
     * Calls shutdown on the instance; the id stays in instances after this.
     */
    override fun shutdown(id: Double) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.shutdown()
            }
        }
    }

    override fun forwardEvent(id: Double, event: ReadableMap) {
        // Events that EventConverter can't parse return null and are dropped without a log.
        instances[id]?.instance?.let { instance ->
            val newEvent = EventConverter.parseEvent(event) ?: return

            Log.d("PluginEngagementReactNativeModule", "forwardEvent: $newEvent")
            runBlocking(Dispatchers.IO) {
                instance.forwardEvent(newEvent)
            }
        }
    }

    /**
     * Passes locale to openLink on the instance.
     */
    override fun updateLanguage(id: Double, locale: String) {
        instances[id]?.instance?.let { instance ->
            runBlocking(Dispatchers.IO) {
                instance.updateLanguage(locale)
            }
        }
    }
}
