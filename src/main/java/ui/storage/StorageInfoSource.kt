/*
 * Supplies storage texts and items to the dialog view. The texts come from details loaded once
 * from a shared storage service and fall back to empty strings when the details are null. The
 * items come from a remote URL or from on-device storage data.
 */
package ui.storage

import app.consent.model.PredefinedUIStorageInformationButtonInfo
import app.consent.model.StorageItem
import app.resources.ResourceIds

class StorageInfoSource(
    private val storageInformation: PredefinedUIStorageInformationButtonInfo,
    private val dismissCallback: () -> Unit
) : InfoSource {

    private val service by lazy { ResourceIds.storageService() }

    private val details by lazy { service.loadDetails() }

    override val title: String
        get() = details?.titleText() ?: ""

    override val description: String
        get() = details?.descriptionText() ?: ""

    override val purpose: String
        get() = details?.purposeText() ?: ""

    override val identifier: String
        get() = storageInformation.label.takeIf { it.isNotEmpty() }
            ?: details?.identifierText()
            ?: ""

    override fun loadItems(onSuccess: (Collection<StorageItem>) -> Unit, onError: () -> Unit) {
        val storage = storageInformation.deviceStorage
        val url = storageInformation.url

        // A non-empty URL is fetched even when device storage exists. Otherwise a non-empty
        // storage list goes straight to onSuccess, and null or empty storage without a URL calls
        // onError.
        when {
            url.isNullOrEmpty() == false -> service.fetch(url, onSuccess, onError)
            storage?.isEmpty() == false -> onSuccess(storage)
            else -> onError()
        }
    }

    override fun onDismiss() {
        dismissCallback()
    }
}
