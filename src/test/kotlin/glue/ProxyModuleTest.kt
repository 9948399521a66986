/*
 * The native proxy module as its Expo host runs it: the module is built, its functions are called
 * by name as JavaScript would, and the proxy it starts relays a connection on the loopback address.
 */
package glue

import expo.proxy.ExpoMobileProxyModule
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uniffi.mobile_proxy_bindings.MobileProxyException

@RunWith(RobolectricTestRunner::class)
class ProxyModuleTest {
    @Test
    fun proxyStartsRelaysStopsAndRefusesCallsAfterDestroy() {
        // definition() builds the module as the Expo host would. The functions are then called by
        // their exported names through call.
        val module = ExpoMobileProxyModule().definition()
        assertEquals("ExpoMobileProxy", module.name)
        // Before startServer, the status is "stopped" and there is no token.
        assertEquals("stopped", module.call("getStatus"))
        assertNull(module.call("getToken"))

        // startServer returns a CompletableFuture that completes with the listening address as
        // "host:port". The 5-second bound makes a start that never completes fail the test instead
        // of hanging it.
        val address = (module.call("startServer", "token-1") as CompletableFuture<*>).get(5, TimeUnit.SECONDS) as String
        assertEquals("running", module.call("getStatus"))
        assertEquals("token-1", module.call("getToken"))

        val answer = tunnel(address, "pong")
        assertTrue(answer, answer.startsWith("HTTP/1.1 200") && answer.endsWith("pong"))

        // After stopServer the status goes back to "stopped". After destroy, any call on the
        // module is expected to throw IllegalStateException.
        module.call("stopServer")
        assertEquals("stopped", module.call("getStatus"))
        module.destroy()
        assertThrows(IllegalStateException::class.java) { module.call("getStatus") }
    }

    @Test
    fun eachTunnelReachesItsOwnTarget() {
        val module = ExpoMobileProxyModule().definition()
        val address = (module.call("startServer", "token-1") as CompletableFuture<*>).get(5, TimeUnit.SECONDS) as String
        // Two tunnels are opened one after the other through the same proxy, each to its own new
        // target. Each answer must end with that target's reply, so a connection sent to the wrong
        // target would fail the check.
        for (reply in listOf("first", "second")) {
            val answer = tunnel(address, reply)
            assertTrue(answer, answer.startsWith("HTTP/1.1 200") && answer.endsWith(reply))
        }
        module.destroy()
    }

    @Test
    fun emptyTokenIsATypedError() {
        val module = ExpoMobileProxyModule().definition()
        // A failed start fails the future, and get wraps that failure in an ExecutionException.
        // Its cause must be the typed MobileProxyException.ReasonException.
        val failure = assertThrows(ExecutionException::class.java) {
            (module.call("startServer", "") as CompletableFuture<*>).get(5, TimeUnit.SECONDS)
        }
        assertTrue(failure.cause is MobileProxyException.ReasonException)
        module.destroy()
    }

    /** Opens a CONNECT tunnel through the proxy at [address] to a new target that answers [reply]; gives all the client read. */
    private fun tunnel(address: String, reply: String): String =
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { target ->
            thread { target.accept().use { it.getOutputStream().write(reply.toByteArray()) } }
            // The address is split at ":", so it must have exactly the form host:port.
            val (host, port) = address.split(":")
            // The CONNECT request ends with an empty line. readBytes reads until the proxy closes
            // the connection, so the answer holds the proxy's 200 status line followed by whatever
            // the target sent before it closed its socket.
            Socket(host, port.toInt()).use { socket ->
                socket.getOutputStream().write("CONNECT 127.0.0.1:${target.localPort} HTTP/1.1\r\n\r\n".toByteArray())
                socket.getInputStream().readBytes().toString(Charsets.UTF_8)
            }
        }
}
