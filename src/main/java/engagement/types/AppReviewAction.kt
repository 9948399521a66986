/*
 * Navigation action serialized under the name app_review, with an optional package name.
 */
package engagement.types

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("app_review")
data class AppReviewAction(
    val playStorePackageName: String? = null
) : Navigation()
