/*
 * Storage-information content for the predefined UI, with an optional button and link.
 */
package app.consent.model

class PredefinedUIStorageInformationContent(
    val content: String,
    val buttonInfo: PredefinedUIStorageInformationButtonInfo?,
    val link: PredefinedUILink?
) : PredefinedUIContent()
