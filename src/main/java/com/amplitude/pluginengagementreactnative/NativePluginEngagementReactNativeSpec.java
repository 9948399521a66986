/*
 * Declares the abstract React Native module contract for an engagement plugin. JavaScript calls
 * the annotated methods, and a concrete subclass implements them against a native instance chosen
 * by a numeric id. The subclass sends events back to JavaScript through the three protected emit
 * helpers. newInstance is the only method that delivers its result asynchronously through a
 * Promise, and only handleURL and list return values directly.
 */
package com.amplitude.pluginengagementreactnative;

import annotations.MethodMarker;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

public abstract class NativePluginEngagementReactNativeSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * The module registers under this name and JavaScript looks it up by the same string, so
   * renaming it breaks that lookup.
   */
  public static final String NAME = "PluginEngagementReactNative";

  public NativePluginEngagementReactNativeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * A blocking synchronous method runs on the JavaScript thread and holds it until the boolean
   * returns, so the implementation should finish quickly. Ids are doubles because JavaScript
   * numbers cross the bridge as doubles.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @MethodMarker
  public abstract boolean handleURL(double instanceId, String url) throws InterruptedException;

  /**
   * Also synchronous: JavaScript receives the returned WritableArray as an array.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @MethodMarker
  public abstract WritableArray list(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void addCallback(double instanceId, String name) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void boot(double instanceId, String apiKey, String deploymentKey, ReadableMap options) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void closeAll(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void disable(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void enable(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void forwardEvent(double instanceId, ReadableMap event) throws InterruptedException;

  /**
   * This is the only entry point without an instance id. Its result reaches JavaScript by
   * resolving or rejecting the promise, not through a return value.
   */
  @ReactMethod
  @MethodMarker
  public abstract void newInstance(String instanceName, ReadableMap options, Promise promise);

  @ReactMethod
  @MethodMarker
  public abstract void reset(double instanceId, String apiKey, double instanceName) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void screen(double instanceId, String screenName) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void setRouter(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void setThemeMode(double instanceId, String theme) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void show(double instanceId, String screenName, double openAs) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void shutdown(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void unsetRouter(double instanceId) throws InterruptedException;

  @ReactMethod
  @MethodMarker
  public abstract void updateLanguage(double instanceId, String lang) throws InterruptedException;

  /**
   * Each emitter passes the event name and map to the emitter callback inherited from the base
   * module. The name strings must match the events JavaScript subscribes to.
   */
  protected final void emitOnInvokeCallback(ReadableMap value) {
    mEventEmitterCallback.invoke("onInvokeCallback", value);
  }

  protected final void emitOnInvokeRouter(ReadableMap value) {
    mEventEmitterCallback.invoke("onInvokeRouter", value);
  }

  protected final void emitOnTrackEvent(ReadableMap value) {
    mEventEmitterCallback.invoke("onTrackEvent", value);
  }
}
