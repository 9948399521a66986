/*
 * Gives a ViewGroup the four view tree owners it needs, taking the activity decor view's owners
 * first and using this object as the fallback. initialize first restores the saved state registry
 * and moves the lifecycle to resumed, then attaches the owners. The restore has to come before any
 * lifecycle event, because the registry can only be restored while the lifecycle is still in its
 * initial state.
 */
package platform.support

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.activity.setViewTreeOnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import engagement.EngagementSdk

/**
 * Helper class for setting View Tree Owners on [view].
 *
 * This class implements the Lifecycle, ViewModelStore, SavedStateRegistry, and OnBackPressedDispatcher
 * owners and is set as the owner wherever the activity's decor view has none.
 */
class ViewTreeOwnersSetter(
    private val view: ViewGroup,
    private val activity: Activity,
) : LifecycleOwner,
    ViewModelStoreOwner,
    SavedStateRegistryOwner,
    OnBackPressedDispatcherOwner {

    /**
     * The lambda is the fallback that runs when no enabled back callback handles a press; here it
     * does nothing.
     */
    override val onBackPressedDispatcher: OnBackPressedDispatcher = OnBackPressedDispatcher {
        noOp()
    }

    /**
     * Read through getters, so it returns the registry and controller declared below.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val viewModelStore: ViewModelStore = ViewModelStore()

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val savedStateController = SavedStateRegistryController.create(this)
    /**
     * A Bundle owned by this instance and passed to performRestore; nothing in this class writes
     * to it.
     */
    private val savedState = Bundle()
    private val decorView: View = activity.window.decorView

    fun initialize() {
        restoreSavedState()
        attachViewTreeOwners()
    }

    // Sets each missing view tree owner on [view], taking the decor view's owner or else this one.
    private fun attachViewTreeOwners() {
        EngagementSdk.logger.log(AttachLogMessage)

        // The find call looks at the view and its ancestors, so an owner already set higher up
        // leaves this view untouched.
        if (view.findViewTreeLifecycleOwner() == null) {
            EngagementSdk.logger.log(SetLifecycleOwnerLog)
            // If the decor view has a lifecycle owner, that owner is set here; if it has none,
            // this object is set instead.
            view.setViewTreeLifecycleOwner(decorView.findViewTreeLifecycleOwner() ?: this)
        }
        if (view.findViewTreeViewModelStoreOwner() == null) {
            EngagementSdk.logger.log(SetViewModelStoreOwnerLog)
            view.setViewTreeViewModelStoreOwner(decorView.findViewTreeViewModelStoreOwner() ?: this)
        }
        if (view.findViewTreeSavedStateRegistryOwner() == null) {
            EngagementSdk.logger.log(SetSavedStateOwnerLog)
            view.setViewTreeSavedStateRegistryOwner(decorView.findViewTreeSavedStateRegistryOwner() ?: this)
        }

        if (view.findViewTreeOnBackPressedDispatcherOwner() == null) {
            EngagementSdk.logger.log(SetOnBackPressedOwnerLog)
            view.setViewTreeOnBackPressedDispatcherOwner(decorView.findViewTreeOnBackPressedDispatcherOwner() ?: this)
        }
    }

    private fun restoreSavedState() {
        EngagementSdk.logger.log(InitRegistryLog)

        // isRestored makes a second initialize call skip both the restore and the lifecycle
        // events, which would otherwise be sent again.
        if (!savedStateRegistry.isRestored) {
            EngagementSdk.logger.log(RestoreStateLog)
            // Must come before ON_CREATE, since the controller restores only while the lifecycle
            // is still INITIALIZED.
            savedStateController.performRestore(savedState)

            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            // Moving from created to resumed passes through started, so observers also receive
            // ON_START.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
    }

    private fun noOp() {
        // intentionally blank
    }
}
