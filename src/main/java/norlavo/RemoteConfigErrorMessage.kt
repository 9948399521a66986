package norlavo

/** @suppress */
internal class RemoteConfigErrorMessage(private val result: RemoteConfigResult) : () -> String {
    override fun invoke(): String {
        return "Error fetching remote config: ${result.statusCode} ${result.message}"
    }
}
