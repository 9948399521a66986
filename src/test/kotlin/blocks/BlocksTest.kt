/*
 * The content blocks drawn on their own: the typewriter's link-preserving cut, markdown shown
 * formatted with a tappable link, typewriter text revealed over time, and an image block loaded
 * from the stand-in server with the placeholder for a bad URL; an embedded page kept on its own site.
 */
package blocks

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.text.font.FontWeight
import app.banner.LinkTextTruncator
import engagement.types.ImageBlock
import engagement.types.ImageMeta
import engagement.ui.content.ImageBlockView
import engagement.ui.content.isSameDomain
import engagement.ui.text.animatedMarkdown
import io.noties.markwon.core.spans.StrongEmphasisSpan
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StubServer

/**
 * Runs under Robolectric, so real framework views and Compose content are laid out and drawn on
 * the JVM test thread.
 */
@RunWith(RobolectricTestRunner::class)
class BlocksTest {
    /**
     * A Compose rule over a plain ComponentActivity; textView() searches that activity's window
     * for the TextView that the markdown draws into.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun typewriterCutKeepsLinksWhole() {
        val chunks = mutableListOf<String>()
        val truncator = LinkTextTruncator(0)
        // runBlocking drives emitChunks to its end before the assertions read chunks, which
        // collects every string passed to the first callback.
        runBlocking { truncator.emitChunks("a[bc](u)d", { chunks.add(it) }, {}, 0) }

        // The cut counts visible characters of "abcd": at 2 the link is emitted whole as
        // "a[b](u)", never as a bare "a[b".
        assertEquals(listOf("", "a", "a[b](u)", "a[bc](u)", "a[bc](u)d"), chunks)
        // A shown prefix gives the count to resume from; one that never appears starts over.
        assertEquals(2, truncator.indexOfPrefix("a[bc](u)d", "a[b](u)"))
        // The 2 above is the visible length "ab" of "a[b](u)"; "a[b" cuts through the link syntax,
        // so it matches no emitted chunk.
        assertEquals(0, truncator.indexOfPrefix("a[bc](u)d", "a[b"))
    }

    @Test
    fun markdownShowsFormattedAndItsLinkTapReachesTheHandler() {
        val tapped = mutableListOf<String>()
        // A null animation shows the whole text at once; onLink collects every URL that is tapped.
        rule.setContent { markdown("Some **bold** and [docs](https://example.test/docs)", null) { tapped.add(it) } }
        // waitForIdle lets composition finish setting the TextView's text before it is read.
        rule.waitForIdle()

        // The markdown is drawn by a framework TextView, so formatting is checked as Markwon spans
        // on its Spanned text, not as Compose semantics.
        val text = textView(rule.activity).text as Spanned
        // Both the bold markers and the link syntax are stripped from the shown text.
        assertEquals("Some bold and docs", text.toString())
        // single() fails the test if the bold markup made no span or more than one.
        val bold = text.getSpans(0, text.length, StrongEmphasisSpan::class.java).single()
        assertEquals("bold", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
        val link = text.getSpans(0, text.length, URLSpan::class.java).single()
        assertEquals("docs", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())

        // Calling onClick on the span stands in for a tap; the handler must receive the full URL,
        // not the shown word "docs".
        link.onClick(textView(rule.activity))
        assertEquals(listOf("https://example.test/docs"), tapped)
    }

    @Test
    fun typewriterTextRevealsOverTime() {
        // With autoAdvance off, the clock moves only by advanceTimeBy, so each sample below is
        // exactly 50 ms after the last, 600 ms in all.
        rule.mainClock.autoAdvance = false
        rule.setContent { markdown("Hello", "typewriter") }
        val seen = mutableListOf<String>()
        repeat(12) {
            rule.mainClock.advanceTimeBy(50)
            seen.add(textView(rule.activity).text.toString())
        }

        assertEquals("Hello", seen.last())
        // The first sample, at 50 ms, must be shorter than the full text, so the reveal is
        // gradual; seen.toString() prints every sample on failure.
        assertTrue(seen.toString(), seen.first().length < "Hello".length)
        // A middle prefix such as "Hel" must appear, so the text grows in steps rather than
        // jumping from empty to whole.
        assertTrue(seen.toString(), seen.contains("Hel"))
    }

    @Test
    fun imageLoadsFromTheServerAndABadUrlShowsThePlaceholder() {
        // Robolectric's network has no internet capability, so the image loader would stay offline.
        val connectivity = rule.activity.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The capability is set on the active network, which is the network whose capabilities the
        // check reads.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val server = StubServer().start()
        // The finally block stops the server even when the wait or an assertion fails.
        try {
            rule.setContent {
                Column {
                    ImageBlockView(ImageBlock(ImageMeta(src = "${server.url}/blocks/square.png")))
                    // A path the server lacks, so this block is expected to fall back to its
                    // placeholder.
                    ImageBlockView(ImageBlock(ImageMeta(src = "${server.url}/blocks/missing.png")))
                }
            }
            // Waits up to 10 s until the server has received both requests under /blocks/ and
            // exactly one placeholder is shown.
            rule.waitUntil(10000) { server.received("/blocks/").size == 2 && placeholders() == 1 }
            // The loaded image stays, and the one the server has not got keeps its placeholder.
            Thread.sleep(300)
            rule.waitForIdle()
            // Still one after the pause, so the loaded image does not fall back to a placeholder
            // later.
            assertEquals(1, placeholders())
        } finally {
            server.stop()
        }
    }

    /**
     * Counts nodes described "No image"; it is 0 when none is shown.
     */
    private fun placeholders() = rule.onAllNodesWithContentDescription("No image").fetchSemanticsNodes().size

    /**
     * Every other argument to animatedMarkdown is fixed here, so tests differ only in text,
     * animation and link handler.
     */
    @Composable
    private fun markdown(text: String, animation: String?, onLink: (String) -> Unit = {}) =
        animatedMarkdown(text, Modifier, animation, "blocks:test", Color.Black, Color.Blue, 0, 16f, FontWeight.Normal, null, 1.5f, 100L, onLink)

    private fun textView(activity: Activity): TextView {
        // A depth-first search: it returns the view itself if it is a TextView; otherwise it
        // returns the first match among the children in order, or null for a leaf that is not a
        // TextView.
        fun find(view: View): TextView? =
            view as? TextView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // !! fails the test if the window holds no TextView at all.
        return find(activity.window.decorView)!!
    }

    @Test
    fun anEmbedUnderATwoPartPublicSuffixKeepsOnlyItsOwnSite() {
        // Both hosts end in example.co.uk, which sits under the two-part suffix co.uk, so they
        // count as the same site.
        assertTrue("www.example.co.uk".isSameDomain("video.example.co.uk"))
        // other.co.uk shares only the suffix co.uk with video.example.co.uk, so it is a different
        // site.
        assertFalse("other.co.uk".isSameDomain("video.example.co.uk"))
    }
}
