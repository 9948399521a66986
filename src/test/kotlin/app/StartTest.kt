/*
 * The program's start and the build's own pieces: MainActivity launches as the start command runs
 * it, and the three R classes the code imports resolve to the app's resources.
 */
package app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityShowsTheAppScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            Start.runLooper(seconds = 1)
            assertTrue(Start.screenText(controller.get()).contains("Engagement host app"))
        }
    }

    @Test
    fun theThreeRClassesResolveToResources() {
        val resources = RuntimeEnvironment.getApplication().resources
        for (id in listOf(app.R.id.amplitude_session_replay_privacy, engagement.R.id.amplitude_session_replay_privacy,
                com.amplitude.android.norlavo.R.id.amplitude_session_replay_privacy)) {
            assertEquals("amplitude_session_replay_privacy", resources.getResourceEntryName(id))
        }
        assertEquals("Engagement host", resources.getString(app.R.string.app_name))
    }
}
