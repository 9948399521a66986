/*
 * Storage-information button: a label, an optional URL and an optional storage list.
 */
package app.consent.model

data class PredefinedUIStorageInformationButtonInfo(
    val label: String,
    val url: String?,
    val deviceStorage: List<StorageItem>?
)
