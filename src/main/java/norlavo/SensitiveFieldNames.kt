/*
 * Supplies the names of form fields that hold personal or payment data. Each call builds a new
 * read-only set, so callers cannot change a shared copy.
 */
package norlavo

internal object SensitiveFieldNames : () -> Set<String> {
    override fun invoke(): Set<String> {
        return setOf(
            "creditCardExpirationDate",
            "creditCardExpirationDay",
            "creditCardExpirationMonth",
            "creditCardExpirationYear",
            "creditCardNumber",
            "creditCardSecurityCode",
            "emailAddress",
            "name",
            "password",
            "phone",
            "postalAddress",
            "postalCode",
            "username",
        )
    }
}
