/*
 * The library copies in the build, each through its public call: the bundle builder, the work
 * time limiter, and the material icon copies.
 */
package glue

import android.os.Bundle
import androidx.compose.material.icons.Icons
import androidx.work.RunnableScheduler
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import androidx.work.WorkerParameters
import androidx.work.impl.model.WorkGenerationalId
import app.bundle.pairsToBundle
import app.delay.DelayedWorkScheduler
import app.icons.ArrowBackIcon
import app.icons.KeyboardArrowRightIcon
import app.icons.UndoIcon
import app.ui2.NavigationIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryCopiesTest {
    @Test
    fun bundleTakesEachValueByItsType() {
        // One call mixes a String, an Int, a Bundle, a null and a String array. Each value must be
        // stored under the Bundle type that matches it.
        val bundle = pairsToBundle("text" to "a", "count" to 3, "nested" to Bundle(), "none" to null, "names" to arrayOf("x", "y"))
        assertEquals("a", bundle.getString("text"))
        assertEquals(3, bundle.getInt("count"))
        // A null value still creates its key.
        assertTrue(bundle.containsKey("none"))
        assertEquals(listOf("x", "y"), bundle.getStringArray("names")!!.toList())
        // Thread is not a type a Bundle can hold, so the builder is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { pairsToBundle("thread" to Thread()) }
    }

    @Test
    fun timeLimiterStopsTheWorkOnceTheDelayPassesUnlessCancelled() {
        // These lists record the calls instead of acting on them. Nothing scheduled runs until the
        // test calls run() on it.
        val scheduled = ArrayList<Runnable>()
        val cancelled = ArrayList<Runnable>()
        val stopped = ArrayList<Pair<StartStopToken, Int>>()
        // The scheduler records each runnable it is given and ignores the delay. Its cancel
        // records the runnable it is asked to cancel.
        val scheduler = object : RunnableScheduler {
            override fun scheduleWithDelay(delayInMillis: Long, runnable: Runnable) { scheduled += runnable }
            override fun cancel(runnable: Runnable) { cancelled += runnable }
        }
        // Only stopWork matters here: it records the token and the reason code.
        val launcher = object : WorkLauncher {
            override fun startWork(workSpecId: StartStopToken, runtimeExtras: WorkerParameters.RuntimeExtras?) = Unit
            override fun stopWork(workSpecId: StartStopToken, reason: Int) { stopped += workSpecId to reason }
        }
        // The limit is 1000 ms. The delay itself is never waited for, since running the recorded
        // runnable stands for the time passing.
        val limiter = DelayedWorkScheduler(scheduler, launcher, 1000)
        val first = StartStopToken(WorkGenerationalId("first", 0))
        val second = StartStopToken(WorkGenerationalId("second", 0))
        limiter.schedule(first)
        limiter.schedule(second)
        // Cancelling the second token must hand its own runnable, the second one scheduled, to the
        // scheduler's cancel.
        limiter.cancel(second)
        assertEquals(listOf(scheduled[1]), cancelled)
        // Running the first runnable acts as the delay running out for the first token.
        scheduled[0].run()
        // Only the first token is stopped, with reason 3. The cancelled second token is never
        // stopped.
        assertEquals(listOf(first to 3), stopped)
    }

    @Test
    fun iconCopiesBuildOnceWithTheirNames() {
        val arrow = ArrowBackIcon.getArrowBack(Icons.AutoMirrored.Filled)
        assertEquals("AutoMirrored.Filled.ArrowBack", arrow.name)
        assertTrue(arrow.autoMirror)
        // assertSame shows that a second call returns the instance already built, not a newly
        // built icon.
        assertSame(arrow, ArrowBackIcon.getArrowBack(Icons.AutoMirrored.Filled))
        assertEquals("AutoMirrored.Filled.KeyboardArrowRight", KeyboardArrowRightIcon.getKeyboardArrowRight(Icons.AutoMirrored.Filled).name)
        assertEquals("AutoMirrored.Filled.Undo", UndoIcon.getUndo(Icons.AutoMirrored.Filled).name)
        // For NavigationIcons only the end of the name is checked, not its full prefix.
        assertTrue(NavigationIcons.KeyboardArrowLeft.name.endsWith("KeyboardArrowLeft"))
    }
}
