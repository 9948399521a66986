/*
 * The settings check before the SDK starts, against the stand-in server: a newer minimum version
 * asks for the no-op SDK, anything else leaves the SDK enabled.
 */
package enginebase

import engagement.AmplitudeInitOptions
import engagement.DevelopmentPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import platform.support.SdkSettingsChecker
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SdkSettingsCheckerTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own running
     * stub server, and stopServer shuts it down after that test.
     */
    private val server = StubServer().start()

    @After
    fun stopServer() = server.stop()

    /**
     * Only the server URL changes between cases: the key, the version "4.2.0", the value 1250 and
     * the Android platform stay fixed, so each answer depends only on which stub path is hit.
     */
    private fun noOpRequired(serverUrl: String) = SdkSettingsChecker.isNoOpStubRequired(
        "test-key", AmplitudeInitOptions(serverUrl = serverUrl), "4.2.0", 1250, DevelopmentPlatform.android,
    )

    @Test
    fun aNewerMinimumVersionAsksForTheNoOpSdk() {
        // This URL ends in a slash, yet the request asserted below has a single slash before
        // sdk/v1/init_config.
        assertTrue(noOpRequired("${server.url}/enginebase/newer/"))
        val request = server.received("/enginebase/newer/sdk/v1/init_config").single()
        assertEquals("platform=Android", request.query)
        // HTTP header names are case-insensitive, so the header is found by a case-insensitive
        // name match and not by exact key.
        assertEquals("Api-Key test-key", request.headers.entries.single { it.key.equals("Authorization", true) }.value)
    }

    @Test
    fun anOlderVersionAMalformedBodyAndNoServerLeaveItEnabled() {
        assertFalse(noOpRequired("${server.url}/enginebase/older"))
        assertFalse(noOpRequired("${server.url}/enginebase/malformed"))
        // The URL of a server that has already been stopped has nothing listening on it, so this
        // case checks that a failed connection also leaves the SDK enabled.
        val gone = StubServer().start()
        val goneUrl = gone.url
        gone.stop()
        assertFalse(noOpRequired(goneUrl))
    }
}
