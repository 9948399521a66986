/*
 * Where CardInserter puts a card: before or after the target in a vertical list, in another kind
 * of parent, in place of a view of a list, and inside a list it replaces; a later insert shows the
 * views an earlier replace hid.
 */
package app.galdabex

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import engagement.types.CardFormFactor
import engagement.types.Placement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CardInserterTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun list(parent: android.view.ViewGroup = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }) =
        parent.apply { repeat(3) { addView(View(context)) } }

    private fun insert(card: View, target: View, position: Placement, hidden: List<View> = emptyList()) =
        CardInserter.insert(card, target, CardFormFactor(anchor = "a", position = position), hidden)

    @Test
    fun insertPositions() {
        val vertical = list()
        val target = vertical.getChildAt(1)
        val card = View(context)

        insert(card, target, Placement.BEFORE)
        assertEquals(1, vertical.indexOfChild(card))
        insert(card, target, Placement.AFTER)
        assertEquals(2, vertical.indexOfChild(card))
        assertEquals(4, vertical.childCount)

        val frame = list(FrameLayout(context))
        insert(card, frame.getChildAt(2), Placement.AFTER)
        assertEquals(3, frame.indexOfChild(card))
        assertEquals(3, vertical.childCount)
    }

    @Test
    fun replaceHidesAndALaterInsertShowsAgain() {
        val vertical = list()
        val target = vertical.getChildAt(0)
        val card = View(context)

        val state = insert(card, target, Placement.REPLACE)
        assertEquals(listOf(target), state.hiddenViewsForReplace)
        assertEquals(View.GONE, target.visibility)
        assertEquals(0, vertical.indexOfChild(card))

        // Replacing a whole list hides all its children and appends the card.
        val inner = list()
        val innerState = insert(card, inner, Placement.REPLACE, state.hiddenViewsForReplace)
        assertEquals(View.VISIBLE, target.visibility)
        assertEquals(3, innerState.hiddenViewsForReplace.size)
        assertTrue(innerState.hiddenViewsForReplace.all { it.visibility == View.GONE })
        assertEquals(3, inner.indexOfChild(card))
    }
}
