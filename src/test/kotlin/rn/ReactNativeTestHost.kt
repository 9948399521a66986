/*
 * The React Native host's part, as a short example: the app lists the engagement package, React
 * Native gets the module and the card view manager from it, calls the module's methods as
 * JavaScript would and collects what the module and the card views emit. Below it, the stand-ins
 * for the runtime's native parts that the JVM can't load: Arguments' native maps and arrays (the
 * runtime's pure-Java maps take their place), the TurboModule event emitter callback and the
 * native HybridData its constructor takes.
 */
package rn

import android.app.Activity
import android.os.Looper
import com.amplitude.pluginengagementreactnative.PluginEngagementPackage
import com.amplitude.pluginengagementreactnative.PluginEngagementReactNativeModule
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CxxCallbackImpl
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.jni.HybridData
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

internal class ReactNativeTestHost(activity: Activity, private val serverUrl: String) {
    /** What JavaScript received: module events (name, map) and card view events (name, map). */
    val emitted = mutableListOf<Pair<String, ReadableMap>>()

    /** The host's context: its JS modules deliver view events into [emitted]. */
    val context = object : BridgeReactContext(RuntimeEnvironment.getApplication()) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = object : RCTEventEmitter {
            override fun receiveEvent(targetTag: Int, eventName: String, event: WritableMap?) {
                emitted.add(eventName to event!!)
            }

            override fun receiveTouches(eventName: String, touches: WritableArray, changedIndices: WritableArray) {}
        } as T
    }

    val enginePackage = PluginEngagementPackage()
    val module: PluginEngagementReactNativeModule
    val viewManager = enginePackage.createViewManagers(context).single()

    init {
        context.onHostResume(activity)
        val name = enginePackage.getReactModuleInfoProvider().getReactModuleInfos().keys.single()
        module = enginePackage.getModule(name, context) as PluginEngagementReactNativeModule
        // The TurboModule system hands the module its event emitter callback.
        val callback = ReflectionHelpers.callConstructor(
            CxxCallbackImpl::class.java,
            ClassParameter.from(HybridData::class.java, HybridData()),
        )
        Shadow.extract<ShadowCxxCallbackImpl>(callback).emitted = emitted
        ReflectionHelpers.callInstanceMethod<Unit>(
            BaseJavaModule::class.java, module, "setEventEmitterCallback",
            ClassParameter.from(CxxCallbackImpl::class.java, callback),
        )
    }

    /** JavaScript's `await newInstance(apiKey, {serverUrl})`: the resolved id or the rejection. */
    fun newInstance(apiKey: String): Any? {
        var result: Any? = null
        val promise = object : Promise {
            override fun resolve(value: Any?) { result = value }
            override fun reject(code: String, message: String?) { result = code }
            override fun reject(code: String, throwable: Throwable?) { result = code }
            override fun reject(code: String, message: String?, throwable: Throwable?) { result = code }
            override fun reject(throwable: Throwable) { result = throwable }
            override fun reject(throwable: Throwable, userInfo: WritableMap) { result = throwable }
            override fun reject(code: String, userInfo: WritableMap) { result = code }
            override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) { result = code }
            override fun reject(code: String, message: String?, userInfo: WritableMap) { result = code }
            override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { result = code }
            @Deprecated("as in the interface") override fun reject(message: String) { result = message }
        }
        module.newInstance(apiKey, JavaOnlyMap.of("serverUrl", serverUrl, "platformVersion", "0.76.5"), promise)
        waitUntil { result != null }
        return result
    }

    fun events(name: String): List<ReadableMap> = emitted.filter { it.first == name }.map { it.second }

    companion object {
        /** Runs the main looper while the script thread and the server answer, until [done] holds. */
        fun waitUntil(seconds: Long = 10, done: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
        }
    }
}

/** Stand-in for Arguments' native maps and arrays: the runtime's pure-Java ones. */
@Implements(Arguments::class, isInAndroidSdk = false)
class ShadowArguments {
    companion object {
        @JvmStatic @Implementation
        fun createMap(): WritableMap = JavaOnlyMap()

        @JvmStatic @Implementation
        fun createArray(): WritableArray = JavaOnlyArray()
    }
}

/** Stand-in for the TurboModule event emitter callback: records (event name, map) for the host. */
@Implements(CxxCallbackImpl::class, isInAndroidSdk = false)
class ShadowCxxCallbackImpl {
    var emitted = mutableListOf<Pair<String, ReadableMap>>()

    @Implementation
    fun invoke(vararg args: Any?) {
        emitted.add(args[0] as String to args[1] as ReadableMap)
    }
}
