/*
 * Receives the script's console output (set on the context by QuickJsManager) and writes each line
 * to the SDK's shared logger at the matching level: log at debug, info at verbose, warn and error
 * at their own levels.
 */
package bridge

import com.amplitude.quickjs.wrapper.QuickJSContext
import engagement.EngagementSdk

internal class Console : QuickJSContext.Console {
    override fun log(info: String) = EngagementSdk.logger.debug(info)

    override fun info(info: String) = EngagementSdk.logger.verbose(info)

    override fun warn(info: String) = EngagementSdk.logger.warn(info)

    override fun error(info: String) = EngagementSdk.logger.error(info)
}
