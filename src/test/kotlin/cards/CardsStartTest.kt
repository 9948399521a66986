/*
 * Inline cards from the program's start: MainActivity, pointed at the stand-in server's card data
 * (stubs/server/data/cards), shows the card its start event triggers in its Compose slot, and the
 * slot reports the card's height and position.
 */
package cards

import android.content.Intent
import app.MainActivity
import nudge.NudgeTestHost.Companion.settleUntil
import nudge.NudgeTestHost.Companion.viewTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CardsStartTest {
    @Test
    fun cardAppearsInTheComposeSlotFromTheStartReportingItsHeight() {
        val server = StubServer().start()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("server_url", "${server.url}/cards")
        try {
            Robolectric.buildActivity(MainActivity::class.java, intent).setup().use { controller ->
                val activity = controller.get()
                settleUntil { activity.cardSlotReport.first > 0 }

                assertTrue(viewTexts(activity).contains("Topics you follow show up here."))
                assertTrue(activity.cardSlotReport.first > 0)
                assertEquals("after", activity.cardSlotReport.second)
            }
        } finally {
            server.stop()
        }
    }
}
