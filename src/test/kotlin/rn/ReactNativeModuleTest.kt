/*
 * The engagement SDK's React Native module and card view, driven through the host example as
 * JavaScript drives them, against the stand-in server: instances by API key, boot and forwarded
 * trigger events, show and list, preview links, router and callbacks, tracked events, unknown ids
 * and the card view.
 */
package rn

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.touch.JSResponderHandler
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.amplitude.pluginengagementreactnative.AmplitudeGaldaBexViewManager
import engagement.EngagementSdk
import engagement.types.ActionSequence
import engagement.types.ButtonMeta
import engagement.types.CallbackAction
import engagement.types.CompleteAction
import engagement.types.LinkAction
import engagement.types.LinkTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import rn.ReactNativeTestHost.Companion.waitUntil
import stubs.server.StubServer

/**
 * Drives the React Native engagement module the way JavaScript calls it, with instance ids as
 * Doubles, against a server that serves the user's nudges. A test builds a ReactNativeTestHost on
 * the compose rule's activity, creates an instance by API key, boots it and waits for the nudge
 * list. It then calls show, forwardEvent, handleURL, setRouter or addCallback and reads the list's
 * statuses or the events the module emits. The card test mounts the card view manager's view in
 * the activity. The engine behind an id is reached by reflection to press nudge buttons directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowCxxCallbackImpl::class], qualifiers = "w480dp-h800dp")
class ReactNativeModuleTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val server = StubServer().start()
    private lateinit var host: ReactNativeTestHost
    /**
     * Stays 0.0 until a test creates an instance, and stop uses that value to tell whether there
     * is one to shut down.
     */
    private var id = 0.0

    /** newInstance, then boot as JavaScript does, until the user's nudges have arrived. */
    private fun boot(): ReactNativeTestHost {
        // Booting with a user id and a property map starts the nudges request, and the wait ends
        // once the list holds all five nudges from the server.
        host = ReactNativeTestHost(rule.activity, server.url)
        id = host.newInstance("rn-test-key") as Double
        host.module.boot(id, "rn-user", null, JavaOnlyMap.of("plan", "pro"))
        waitUntil { host.module.list(id).size() == 5 }
        return host
    }

    /**
     * The list is fetched again on each call, so a status is read as it is now; single fails when
     * the id is missing or repeated.
     */
    private fun status(variantId: Int): String? =
        (0 until host.module.list(id).size()).map { host.module.list(id).getMap(it)!! }
            .single { it.getInt("id") == variantId }.getString("status")

    /** The engine behind the module's id, whose buttons the tests press the way a nudge view does. */
    private fun engine(): EngagementSdk = ReflectionHelpers.getField<Any>(
        ReflectionHelpers.getField<Map<Double, Any>>(host.module, "instances")[id], "instance") as EngagementSdk

    @After
    fun stop() {
        if (id != 0.0) host.module.shutdown(id)
        server.stop()
    }

    @Test
    fun newInstanceResolvesAnIdAndTheSameApiKeyTheSameId() {
        host = ReactNativeTestHost(rule.activity, server.url)
        assertEquals(1.0, host.newInstance("rn-key-a"))
        assertEquals(1.0, host.newInstance("rn-key-a"))
        assertEquals(2.0, host.newInstance("rn-key-b"))
    }

    @Test
    fun bootAndForwardedTriggerEventShowsItsNudge() {
        boot()
        // The body of the single nudges request must carry the booted user id.
        assertTrue(server.received("/engine/v1/nudges").single().text.contains("rn-user"))
        // Only a forwarded event named Shop Opened is sent, and nudge 102 must turn active and
        // draw its Shop now button.
        host.module.forwardEvent(id, JavaOnlyMap.of("event_type", "Shop Opened", "event_properties", JavaOnlyMap.of("page", "home")))
        waitUntil { status(102) == "active" }
        rule.onNodeWithText("Shop now").assertExists()
    }

    @Test
    fun showThenListMapsIdTitleStatusStep() {
        boot()
        // The step index is a Double, as JavaScript numbers arrive, and showing 103 leaves the
        // first entry, 101, at status new and step 0.
        host.module.show(id, "order-survey", 0.0)
        waitUntil { status(103) == "active" }
        val first = host.module.list(id).getMap(0)!!
        assertEquals(listOf(101, "Welcome tour", "new", 0), listOf(first.getInt("id"), first.getString("title"), first.getString("status"), first.getInt("step")))
    }

    @Test
    fun handleUrlWithPreviewLinkShowsTheNudge() {
        boot()
        // Only the preview link form is handled: an unrelated URL returns false, and the preview
        // link for 104 returns true and shows that nudge.
        assertFalse(host.module.handleURL(id, "https://example.invalid/other"))
        assertTrue(host.module.handleURL(id, "amp-host://gs/preview/104"))
        waitUntil { status(104) == "active" }
    }

    @Test
    fun trackedEventsEmitOnTrackEvent() {
        boot()
        host.module.show(id, "order-survey", 0.0)
        // Showing a nudge makes the module emit onTrackEvent with the SDK's step-viewed event and
        // the nudge's flagKey.
        waitUntil { host.events("onTrackEvent").isNotEmpty() }
        val event: ReadableMap = host.events("onTrackEvent").first()
        assertEquals("Nudge Step Viewed", event.getString("event_type"))
        assertEquals("order-survey", event.getMap("event_properties")!!.getString("flagKey"))
    }

    @Test
    fun unknownIdDoesNothing() {
        boot()
        host.module.show(99.0, "sale-banner", 0.0)
        host.module.forwardEvent(99.0, JavaOnlyMap.of("event_type", "Shop Opened"))
        host.module.setRouter(99.0)
        assertFalse(host.module.handleURL(99.0, "amp-host://gs/preview/104"))
        assertEquals(0, host.module.list(99.0).size())
        waitUntil { host.module.list(id).size() == 5 }
        assertEquals(listOf("new", "new", "new"), listOf(status(102), status(103), status(104)))
    }

    // Nudge animations never stop: below, a paused choreographer lets the looper go idle between frames.
    @Test
    fun setRouterEmitsOnInvokeRouterForALinkAction() {
        ShadowChoreographer.setPaused(true)
        boot()
        host.module.setRouter(id)
        host.module.show(id, "sale-banner", 0.0)
        waitUntil { status(102) == "active" }
        // Pressing a link button with a ROUTER target, after setRouter, is emitted to JavaScript
        // as onInvokeRouter with the instance id and the link's url.
        engine().executeNudgeAction(102, LinkAction("shop", LinkTarget.ROUTER), ButtonMeta(label = "Shop now"))
        waitUntil { host.events("onInvokeRouter").isNotEmpty() }
        val route = host.events("onInvokeRouter").single()
        assertEquals(listOf<Any?>(id, "shop"), listOf(route.getDouble("id"), route.getString("url")))
    }

    @Test
    fun addCallbackEmitsOnInvokeCallbackForACallbackAction() {
        ShadowChoreographer.setPaused(true)
        boot()
        host.module.addCallback(id, "onTourDone")
        // Step 1 of the tour is shown, and the button's sequence completes the nudge and then
        // calls the key registered by addCallback.
        host.module.show(id, "welcome-tour", 1.0)
        waitUntil { status(101) == "active" }
        val done = ActionSequence(CompleteAction(), listOf(CallbackAction("onTourDone")))
        engine().executeNudgeAction(101, null, ButtonMeta(label = "Done", action = done))
        waitUntil { host.events("onInvokeCallback").isNotEmpty() }
        assertEquals("onTourDone", host.events("onInvokeCallback").single().getString("key"))
    }

    @Test
    fun cardViewWithIdentifierHostsTheCardAndEmitsOnCardChangedWithItsHeight() {
        // The /cards base path makes the server answer with a single card nudge, so the wait below
        // expects a list of one.
        host = ReactNativeTestHost(rule.activity, "${server.url}/cards")
        id = host.newInstance("rn-card-key") as Double
        host.module.boot(id, "rn-user", null, null)
        waitUntil { host.module.list(id).size() == 1 }
        val manager = host.viewManager as AmplitudeGaldaBexViewManager
        // The view is given identifier feed_slot through the props map, as JavaScript sets it, and
        // is then set as the activity's content on the UI thread.
        val view = manager.createView(7, ThemedReactContext(host.context, rule.activity), null, null, JSResponderHandler())
        manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("identifier", "feed_slot")))
        rule.runOnUiThread { rule.activity.setContentView(view) }
        host.module.forwardEvent(id, JavaOnlyMap.of("event_type", "Welcome Opened"))
        // Each poll lets compose go idle first, and the wait ends only once a card change reports
        // a positive height.
        waitUntil { rule.waitForIdle(); host.events("onCardChanged").any { it.getDouble("height") > 0 } }
        rule.onNodeWithText("Hide").assertExists()
        // The last card change must report its position as after.
        assertEquals("after", host.events("onCardChanged").last().getString("position"))
    }
}
