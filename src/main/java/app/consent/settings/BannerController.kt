/*
 * Builds the consent banner inside a dialog when the given context is still alive, then shows its
 * first or second layer on request and tears everything down either on dismiss() or when the host
 * activity is destroyed. The init block creates the controller, container, banner view and dialog
 * together, registers lifecycle callbacks and shows the view; releaseResources() undoes this from
 * both exit paths. The nullable fields are the shared state: they are set only in init and cleared
 * on release, so calls after release mostly fall through their null checks.
 */
package app.consent.settings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.firstlayer.FirstLayerState
import app.theme.ThemeData
import app.util.asActivity
import app.util.asNonThemedContext
import app.util.isFinishingOrDestroyed
import banner.BannerContainer
import banner.BannerManager
import banner.BannerView
import banner.BannerViewImpl
import com.usercentrics.sdk.BannerSettings
import com.usercentrics.sdk.LegalLinksSettings
import com.usercentrics.sdk.PredefinedUIAlertDialogFactory
import com.usercentrics.sdk.UsercentricsLayout
import coordinator.Coordinator
import coordinator.UiEvent
import toggles.Controller
import toggles.ControllerImpl
import secondlayer.SecondLayerPresenter
import ui.UiHolder
import app.res.ViewIds
import java.lang.ref.WeakReference

/**
 * Hosts the consent banner in a dialog, shows its first and second layer and releases
 * its resources when the host activity is destroyed.
 */
class BannerController(
  context: Context,
  private val theme: ThemeData,
  private val bannerSettings: BannerSettings?,
  overrideColor: Int?,
  compact: Boolean,
  private val coordinator: Coordinator,
  private val uiHolder: UiHolder,
) {
  // Held weakly so the banner does not keep the Activity alive
  private val contextRef = WeakReference(context)
  /**
   * Null when the context does not resolve to an activity; lifecycle callbacks are then never
   * registered, so only dismiss() can release resources.
   */
  private val application = context.asActivity()?.application

  // Status bar color at creation time, restored when the banner is dismissed
  private val originalStatusBarColor: Int? = (getActivityContext() as? Activity)?.window?.statusBarColor

  private val fallbackContext: Context? = getActivityContext()?.asNonThemedContext()

  /**
   * Evaluated on the first showFirstLayer or showSecondLayer call and cached, so a later rotation
   * does not change the layout chosen for this banner.
   */
  private val isTabletLayout by lazy { isLandscape || isLargeScreen }

  private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // Only reacts to the destruction of the activity this banner was built on; other activities in
    // the same application are ignored.
    override fun onActivityDestroyed(activity: Activity) {
      if (activity === getActivityContext()?.asActivity()) {
        // Any exception from dismissing on a dying window is swallowed so that releaseResources()
        // still runs.
        try {
          dialog?.dismiss()
        } catch (_: Exception) { }
        releaseResources()
      }
    }
  }

  /**
   * These four stay null when the context was already gone in init, and are nulled again by
   * releaseResources().
   */
  private var controller: Controller? = null
  private var bannerContainer: BannerContainer? = null
  private var bannerView: BannerView? = null
  private var dialog: AlertDialog? = null

  private val legalLinksSettings by lazy {
    bannerSettings?.generalStyleSettings?.links ?: LegalLinksSettings.BOTH
  }

  /**
   * When the weak reference is already empty, nothing is built or registered and the banner stays
   * inert.
   */
  init {
    val activityContext = getActivityContext()
    val isFullscreen = bannerSettings?.generalStyleSettings?.windowFullscreen ?: false

    if (activityContext != null) {
      controller = ControllerImpl()

      val container = BannerContainer(
        context = activityContext,
        themeData = theme,
        modalContext = fallbackContext ?: activityContext.asNonThemedContext(),
        isFullscreenMode = isFullscreen,
      ).apply {
        id = ViewIds.bannerContainerId
        // Created invisible; the banner view's show() call at the end of init is what displays it.
        visibility = View.INVISIBLE
      }

      bannerView = BannerViewImpl(
        context = activityContext,
        themeData = theme,
        backgroundColorOverride = overrideColor,
        bannerContainer = container,
        isCompact = compact,
      )

      bannerContainer = container

      // Both context arguments use the fallback context when present, else a non-themed copy of
      // the activity.
      dialog = PredefinedUIAlertDialogFactory.create(
        context = fallbackContext ?: activityContext.asNonThemedContext(),
        customBottomSheet = bannerView!!.rootView,
        allowDismiss = (bannerSettings?.generalStyleSettings?.disableSystemBackButton == true).not(),
        addStatusBarPadding = bannerSettings?.generalStyleSettings?.statusBarColor != null,
        windowFullscreen = isFullscreen,
        onDismissListener = { coordinator.onConsentResponse(uiHolder.consentManager().close().toUserResponse()) },
      )

      // Registered only after the dialog exists so the destroy callback always has something to
      // dismiss.
      application?.registerActivityLifecycleCallbacks(activityCallbacks)
      bannerView?.show()
    }
  }

  /**
   * Shared cleanup for dismissal and activity destruction: unregisters the callbacks, releases the
   * controller, drops every view reference and resets BannerManager.
   */
  private fun releaseResources() {
    application?.unregisterActivityLifecycleCallbacks(activityCallbacks)
    controller?.release()
    controller = null
    dialog = null
    bannerContainer = null
    bannerView = null
    BannerManager.reset()
  }

  private fun dismissDialogEffectively() {
    val activityContext = getActivityContext()
    // Skips touching the dialog when the activity is finishing or destroyed, but still tries when
    // the context has been collected; cleanup runs in every case.
    if (activityContext == null || !activityContext.isFinishingOrDestroyed()) {
      if (dialog != null && dialog!!.isShowing) {
        dialog!!.dismiss()
      }
    }
    releaseResources()
  }

  // --- Private Computed Properties ---

  private fun getActivityContext(): Context? = contextRef.get()

  private val isLandscape: Boolean
    get() = getActivityContext()?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

  /**
   * True for large and extra-large screen size classes, since the masked size bits are compared
   * with greater-or-equal.
   */
  private val isLargeScreen: Boolean
    get() {
      val activityContext = getActivityContext()
      return activityContext != null &&
        (activityContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
        Configuration.SCREENLAYOUT_SIZE_LARGE
    }

  // --- Action Functions ---

  fun dismiss() {
    // The dialog is closed through the banner view's hide, which receives dismissDialogEffectively
    // as its completion; without a view, cleanup runs directly.
    bannerContainer?.close()
    val view = bannerView
    if (view != null) {
      view.hide(::dismissDialogEffectively)
    } else {
      dismissDialogEffectively()
    }
    // Runs straight after the hide request, not after its completion callback.
    restoreStatusBarColor()
  }

  fun isShowing(): Boolean {
    val currentDialog = dialog
    // False after release, because releaseResources() sets the dialog to null.
    return currentDialog != null && currentDialog.isShowing
  }

  // --- Presenter Trigger Functions ---

  fun showFirstLayer(layout: UsercentricsLayout) {
    // The content locale is set on the container before the layer state is built and shown.
    bannerContainer?.setContentLocale(uiHolder.content().settings().contentLocale())
    val state = FirstLayerState(
      layout,
      uiHolder.content().settings().firstLayerContent(),
      uiHolder.consentManager(),
      uiHolder.content().settings().sharedContent().buttonLabels(),
      theme,
      bannerSettings?.firstLayerStyleSettings,
      bannerSettings?.generalStyleSettings?.logo,
      legalLinksSettings,
      coordinator,
      controller!!,
      isTabletLayout,
      uiHolder.content().settings().sharedContent().ariaLabels(),
      bannerSettings?.generalStyleSettings?.statusBarColor,
    )
    bannerContainer?.showFirstLayer(
      state,
      layout,
      bannerSettings?.firstLayerStyleSettings?.backgroundColor,
      bannerSettings?.firstLayerStyleSettings?.cornerRadius,
    )
  }

  /**
   * Does nothing when the activity has been collected; the locale is still set on the container
   * first.
   */
  fun showSecondLayer(config: UiEvent?) {
    bannerContainer?.setContentLocale(uiHolder.content().settings().contentLocale())
    val activityContext = getActivityContext()
    if (activityContext != null) {
      val presenter = SecondLayerPresenter(
        activityContext,
        controller!!,
        uiHolder.consentManager(),
        uiHolder.secondLayerOptions(),
        uiHolder.content().settings().secondLayerContent(),
        uiHolder.content().id(),
        bannerSettings?.secondLayerStyleSettings,
        config,
        bannerSettings?.generalStyleSettings?.logo,
        uiHolder.content().settings().sharedContent(),
        theme,
        isTabletLayout,
        coordinator,
        legalLinksSettings,
        bannerSettings?.generalStyleSettings?.statusBarColor,
      )
      bannerContainer?.showSecondLayer(presenter)
    }
  }

  // --- Helper Functions ---

  // Puts back the status bar color captured at construction when a custom one was applied
  private fun restoreStatusBarColor() {
    // Only restores when a custom status bar color was configured, and only when both the window
    // and the captured color are available.
    if (bannerSettings?.generalStyleSettings?.statusBarColor != null) {
      val window = (getActivityContext() as? Activity)?.window
      if (window != null) {
        val color = originalStatusBarColor
        if (color != null) {
          window.statusBarColor = color
        }
      }
    }
  }
}
