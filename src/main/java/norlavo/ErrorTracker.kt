/*
 * Records the most recent error as one string, the message or exception class name joined to the
 * source by an underscore, and never lets recording throw.
 */
package norlavo

internal class ErrorTracker {

    /**
     * Transient, so Java serialization and Gson's default settings skip this field.
     */
    @Transient
    var lastError: String? = null

    fun recordMessage(message: String, source: String) {
        try {
            lastError = "${message}_$source"
        } catch (e: Throwable) {
        }
    }

    fun recordThrowable(throwable: Throwable, source: String) {
        try {
            lastError = "${throwable.javaClass.name}_$source"
        } catch (e: Throwable) {
        }
    }
}
