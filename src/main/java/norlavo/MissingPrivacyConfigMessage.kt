package norlavo

/** @suppress */
object MissingPrivacyConfigMessage : () -> String {
    override fun invoke(): String = "Missing privacy config in remote config"
}
