/*
 * Target finding: a selector finds a tagged view and a Compose node by its test tag, as rects in
 * dp of the window; a hidden view is not found.
 */
package cards

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import app.pointer.findTargetsAsync
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import nudge.NudgeTestHost.Companion.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp-xhdpi")
class TargetFinderTest {
    @OptIn(DelicateCoroutinesApi::class)
    private fun find(activity: ComponentActivity, selector: String): List<android.graphics.Rect> {
        val lookup = GlobalScope.async { findTargetsAsync(activity, selector) }
        settleUntil { lookup.isCompleted }
        return lookup.getCompleted()
    }

    @Test
    fun findsTaggedViewsAndComposeNodesInDp() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        // A fixed 200 x 100 px size makes the dp result exact.
        list.addView(TextView(activity).apply { text = "Tagged"; tag = "view_target" }, LinearLayout.LayoutParams(200, 100))
        // GONE takes no space and must not be found by its tag.
        list.addView(TextView(activity).apply { text = "Hidden"; tag = "hidden_target"; visibility = View.GONE })
        // The Compose node is found by its test tag, not by a view tag.
        list.addView(ComposeView(activity).apply { setContent { Text("Node", Modifier.testTag("node_target")) } })
        activity.setContentView(list)
        settleUntil { true }

        val view = find(activity, "view_target").single()
        // 200 x 100 px at density 2 is 100 x 50 dp.
        assertEquals(100, view.width())
        assertEquals(50, view.height())
        val node = find(activity, "node_target").single()
        // The Compose node is laid out below the tagged view, and the hidden view takes up no
        // space between them.
        assertTrue(node.top >= view.bottom)
        assertTrue(find(activity, "hidden_target").isEmpty())
    }
}
