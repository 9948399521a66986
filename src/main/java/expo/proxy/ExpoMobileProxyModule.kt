/*
 * Exposes a MobileProxyClient to JavaScript as the ExpoMobileProxy module and maps each bridge
 * function onto one client call. The client is built with the module and shared by all functions
 * until OnDestroy releases it.
 */
package expo.proxy

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import uniffi.mobile_proxy_bindings.MobileProxyClient

/**
 * ExpoMobileProxyModule - Expo bridge for starting and managing the mobile proxy
 * 
 * Provides functions to:
 * - Start the proxy server with the provided mobile token
 * - Stop the proxy server
 * - Get the token
 * - Get current status details
 */
class ExpoMobileProxyModule : Module() {
  private val proxy = MobileProxyClient()

  override fun definition() = ModuleDefinition {
    Name("ExpoMobileProxy")

    /**
     * Starts the proxy server with the provided mobile proxy token
     * @param mobileToken The token to use for starting the server
     */
    AsyncFunction("startServer") { mobileToken: String ->
      proxy.start(mobileToken)
    }

    /**
     * Stops the proxy server
     */
    Function("stopServer") { 
      // This is declared with Function rather than AsyncFunction, so it runs synchronously and
      // returns its value directly instead of through a promise.
      proxy.stop()
    }

    /**
     * Gets the token from the proxy client
     */
    Function("getToken") { 
      proxy.token()
    }

    /**
     * Gets the current status from the proxy client
     */
    Function("getStatus") { 
      proxy.status()
    }

    // Cleanup when the module is destroyed
    OnDestroy {
      proxy.destroy()
    }
  }
}
