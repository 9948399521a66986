/*
 * Exposes each feature flag as a static JVM method that forwards to one shared accessor held in c.
 * That accessor is built once during object initialization by invoking the factory in b, whose
 * lambda calls the private b() and so yields a new DefaultFeatureFlagsAccessor. Every getter reads
 * c at call time, so a provider passed to C reaches all later reads through that same accessor.
 * All getters return Boolean except P, which returns a Double.
 */
package featureflags

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider

/** Static entry points for the feature flags; every flag is read from the current accessor. */
object ReactNativeFeatureFlags {
  /**
   * Factory for the accessor; it must be declared before c, because c's initializer invokes it and
   * properties are initialized in declaration order.
   */
  private var b: () -> FeatureFlagsAccessor = { b() }
  /**
   * Single accessor instance read by every getter below, created once when the object is
   * initialized.
   */
  private var c: FeatureFlagsAccessor = b.invoke()

  @JvmStatic
  fun A(): Boolean = c.enableVirtualViewContainerStateExperimental()

  @JvmStatic
  fun B(): Boolean = c.enableVirtualViewDebugFeatures()

  @JvmStatic
  fun C(provider: ReactNativeFeatureFlagsProvider) {
    // Hands the provider to the accessor already in c rather than replacing c, so every getter
    // keeps reading the same instance.
    c.setProvider(provider)
  }

  @JvmStatic
  fun D(): Boolean =
      c.overrideBySynchronousMountPropsAtMountingAndroid()

  @JvmStatic
  fun E(): Boolean = c.perfMonitorV2Enabled()

  @JvmStatic
  fun F(): Boolean =
      c.shouldTriggerResponderTransferOnScrollAndroid()

  @JvmStatic
  fun G(): Boolean =
      c.skipActivityIdentityAssertionOnHostPause()

  @JvmStatic
  fun H(): Boolean =
      c.syncAndroidClipBoundsWithOverflow()

  @JvmStatic
  fun I(): Boolean = c.useFabricInterop()

  @JvmStatic
  fun J(): Boolean =
      c.useNativeViewConfigsInBridgelessMode()

  @JvmStatic
  fun K(): Boolean = c.useNestedScrollViewAndroid()

  @JvmStatic
  fun L(): Boolean = c.useOptimizedViewRegistryOnAndroid()

  @JvmStatic
  fun M(): Boolean = c.useTraitHiddenOnAndroid()

  @JvmStatic
  fun N(): Boolean = c.useTurboModuleInterop()

  @JvmStatic fun O(): Boolean = c.useTurboModules()

  /**
   * Unlike the other getters this returns a ratio as a Double, passed through from the accessor
   * unchanged.
   */
  @JvmStatic
  fun P(): Double = c.virtualViewPrerenderRatio()

  /**
   * Target of the call inside the factory lambda; each call builds a fresh
   * DefaultFeatureFlagsAccessor, but the factory is invoked only once, for c.
   */
  @JvmStatic private fun b(): DefaultFeatureFlagsAccessor = DefaultFeatureFlagsAccessor()
  
  @JvmStatic
  fun c(): Boolean = c.cxxNativeAnimatedEnabled()
  
  @JvmStatic
  fun d(): Boolean =
      c.disableEarlyViewCommandExecution()
  
  @JvmStatic
  fun e(): Boolean =
      c.disableSubviewClippingAndroid()
  
  @JvmStatic
  fun f(): Boolean =
      c.disableViewPreallocationAndroid()
  
  @JvmStatic
  fun g(): Boolean = c.enableAccessibilityOrder()
  
  @JvmStatic
  fun h(): Boolean =
      c.enableAndroidTextMeasurementOptimizations()
  
  @JvmStatic
  fun i(): Boolean =
      c.enableBridgelessArchitecture()
  
  @JvmStatic
  fun j(): Boolean =
      c.enableCustomFocusSearchOnClippedElementsAndroid()
  
  @JvmStatic
  fun k(): Boolean = c.enableEagerRootViewAttachment()
  
  @JvmStatic
  fun l(): Boolean = c.enableFabricCommitBranching()
  
  @JvmStatic
  fun m(): Boolean = c.enableFabricLogs()
  
  @JvmStatic
  fun n(): Boolean = c.enableFabricRenderer()
  
  @JvmStatic
  fun o(): Boolean =
      c.enableFontScaleChangesUpdatingLayout()
  
  @JvmStatic
  fun p(): Boolean = c.enableImagePrefetchingAndroid()
  
  @JvmStatic
  fun q(): Boolean = c.enableImperativeFocus()
  
  @JvmStatic
  fun r(): Boolean = c.enableKeyEvents()
  
  @JvmStatic
  fun s(): Boolean = c.enableNetworkEventReporting()
  
  @JvmStatic
  fun t(): Boolean = c.enablePreparedTextLayout()
  
  @JvmStatic
  fun u(): Boolean =
      c.enablePropsUpdateReconciliationAndroid()
  
  @JvmStatic
  fun v(): Boolean = c.enableViewCulling()
  
  @JvmStatic
  fun w(): Boolean = c.enableViewRecycling()
  
  @JvmStatic
  fun x(): Boolean = c.enableViewRecyclingForScrollView()
  
  @JvmStatic
  fun y(): Boolean = c.enableViewRecyclingForText()
  
  @JvmStatic
  fun z(): Boolean = c.enableViewRecyclingForView()


}
