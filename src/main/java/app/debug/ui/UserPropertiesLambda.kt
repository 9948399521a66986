/*
 * Composable holder that renders its stored user-property map through showUserPropertiesRow.
 */
package app.debug.ui

import androidx.compose.runtime.Composable

private class UserPropertiesLambda(
    private val userProperties: Map<String, String>,
) {
    @Composable
    fun content() {
        userProperties.showUserPropertiesRow()
    }
}
