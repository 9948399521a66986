/*
 * Markdown text of a nudge that can appear with a typewriter animation. Texts of one nudge are
 * revealed one after another through the nudge's text-animation queue (markdownLocal); the queue
 * keeps what each key has shown, so a remount resumes where it stopped, and a key whose animation
 * finished is drawn in full at once. Without an animation ("none" or an unknown name) the text is
 * drawn in full.
 */
package engagement.ui.text

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.banner.AnimationType
import app.banner.GuardedStreamCoroutine
import app.banner.LinkTextTruncator
import app.banner.MarkdownText
import app.banner.markdownLocal

@Composable
internal fun animatedMarkdown(
    text: String,
    modifier: Modifier,
    textAnimation: String?,
    key: String,
    color: Color,
    linkColor: Color,
    textAlign: Int,
    fontSize: Float,
    fontWeight: FontWeight,
    typeface: Typeface?,
    lineHeightMultiplier: Float,
    delayMillis: Long = 80,
    onLinkClick: ((String) -> Unit)?,
) {
    val queue = markdownLocal.current
    val animated = AnimationType.fromLabel(textAnimation) == AnimationType.TYPEWRITER && !queue.isRemoved(key)
    val shown = remember(key) { mutableStateOf(if (animated) queue.getValue(key) ?: "" else text) }
    if (animated) {
        LaunchedEffect(key, text) {
            queue.enqueue {
                val emitter = LinkTextTruncator(delayMillis)
                GuardedStreamCoroutine(emitter, text, emitter.indexOfPrefix(text, shown.value), queue, key, shown).runGuarded()
            }
        }
    }
    MarkdownText(
        if (animated) shown.value else text,
        modifier,
        color,
        linkColor,
        textAlign,
        fontSize,
        fontWeight,
        typeface,
        lineHeightMultiplier,
        onLinkClick,
    )
}
