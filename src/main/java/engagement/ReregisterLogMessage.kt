/*
 * Lazily supplies the log line written when a decor view observer is found.
 */
package engagement

internal object ReregisterLogMessage : () -> String {
    override fun invoke(): String = "-- activity has view tree observer, re-registering"
}
