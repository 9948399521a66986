/*
 * Shows the fixed title announcing that the bug report is ready to share.
 */
package app.debug.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object BugReadyContent {
    @Composable
    fun render() {
        Text("Bug Report Ready to Share")
    }
}
