/*
 * Probes by class name on every invocation, and the result is not cached.
 */
package norlavo

/**
 * Determines whether the FlutterView class is present in the application.
 *
 * @return `true` if the FlutterView class can be loaded; `false` otherwise.
 */
object FlutterViewPresenceCheck : () -> Boolean {
    override fun invoke(): Boolean =
        try {
            Class.forName("io.flutter.embedding.android.FlutterView")
            true
        } catch (e: Throwable) {
            false
        }
}
