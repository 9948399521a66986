/*
 * Fixed log message for remote config that lacks sampling settings.
 */
package norlavo

internal object MissingSamplingConfigLog : () -> String {
    override fun invoke(): String = "Missing sampling config in remote config"
}
