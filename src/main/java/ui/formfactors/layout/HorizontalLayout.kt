/*
 * Arranges one nudge step as a row of text and optional media. It checks the step's content for
 * any image or video, and uses the step's form factor to pick which side the media goes on. The
 * caller's NudgeLayoutComponents supply every visible piece, and this code only places them. The
 * unequal branch gives a top-aligned, scrolling text column with no close button. The default
 * branch overlays the close button on a boxed row. MediaContainer rounds only the media's outer
 * corners.
 */
package ui.formfactors.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.theme.css.AppTheme
import engagement.types.ButtonBlock
import engagement.types.ImageBlock
import engagement.types.MarkdownBlock
import engagement.types.NudgeStep
import engagement.types.VideoBlock
import engagement.types.isBlankTextItem

@Composable
fun HorizontalLayout(
    step: NudgeStep,
    components: NudgeLayoutComponents,
    modifier: Modifier = Modifier,
    isUnequalLayout: Boolean = false,
    fillContainerHeight: Boolean = false,
) {
    // Every gap and padding below comes from this theme snapshot.
    val style = AppTheme.current

    val contentList = step.content
    // With no image or video, neither MediaContainer is emitted, and the text column takes the
    // whole row.
    val hasMedia = contentList.any { it is ImageBlock || it is VideoBlock }

    // With paddingV2 set, text gets no gap when the first visible block is markdown
    val usePaddingV2Spacing = style.paddingV2 != null
    // Blocks that are buttons, images, videos or blank text are skipped. For example, content
    // [Image, blank text, Markdown] gives true when paddingV2 is set, so contentGap becomes 0.
    val topAlignContent = usePaddingV2Spacing &&
        contentList.firstOrNull {
            !(it is ButtonBlock || it is ImageBlock || it is VideoBlock || it.isBlankTextItem())
        } is MarkdownBlock

    // Only the exact id "left" puts media first. Any other id with media puts it on the right, so
    // the two flags are never both true.
    val mediaOnLeft = hasMedia && step.formFactor.mediaPosition == "left"
    val mediaOnRight = hasMedia && !mediaOnLeft
    // contentGap separates only the header from the body. The actions still sit layoutGap below
    // that group.
    val contentGap = if (topAlignContent) 0.dp else style.gaps.dp
    // Falls back to 16 dp when the theme has no paddingV2.
    val layoutSpacing = style.paddingV2?.dp ?: 16.dp
    // Used only by the default branch. The unequal branch pads with layoutSpacing instead.
    val padding = style.resolvePadding().dp
    val layoutModifier = if (fillContainerHeight) Modifier.fillMaxHeight() else Modifier

    if (isUnequalLayout) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(style.gaps.dp),
            verticalAlignment = Alignment.Top,
        ) {
            if (mediaOnLeft) {
                // The media and the text column both take weight 1f, so they split the row width
                // evenly.
                MediaContainer(components, true, Modifier.weight(1f))
            }
            // The scroll lets long text scroll inside its share of the row rather than pushing the
            // row taller.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(layoutSpacing)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(style.gaps.dp),
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(contentGap)) {
                    components.Header()
                    components.OrderedContent(2, false)
                }
                components.Actions()
            }

            if (mediaOnRight) {
                MediaContainer(components, false, Modifier.weight(1f))
            }
        }
    } else {
        // The 20 dp minimum height keeps the box from collapsing, so the overlaid close button
        // still has room.
        Box(modifier = modifier.defaultMinSize(minHeight = 20.dp).then(layoutModifier)) {

            if (!isUnequalLayout) {
                // A Box draws later children on top. zIndex 10 keeps the close button above the
                // Row that is declared after it.
                components.Close(Modifier.align(Alignment.TopEnd).zIndex(10f))
            }

            Row(
                modifier = Modifier.fillMaxWidth().then(layoutModifier),
                horizontalArrangement = Arrangement.spacedBy(style.gaps.dp),
                verticalAlignment = if (fillContainerHeight) Alignment.Top else Alignment.CenterVertically,
            ) {
                if (mediaOnLeft) {
                    MediaContainer(components, true, Modifier.weight(1f).then(layoutModifier))
                }

                Column(
                    modifier = Modifier.weight(1f).then(layoutModifier).padding(padding),
                    verticalArrangement = Arrangement.spacedBy(style.gaps.dp),
                ) {
                    if (fillContainerHeight) {
                        // weight 1f gives the header and body all the height left after the
                        // actions, and scrolls them within it. This keeps the actions visible at
                        // the bottom.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.spacedBy(contentGap),
                        ) {
                            components.Header()
                            components.OrderedContent(2, false)
                        }
                        components.Actions()
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(contentGap)) {
                            components.Header()
                            components.OrderedContent(2, false)
                        }
                        components.Actions()
                    }
                }

                if (mediaOnRight) {
                    MediaContainer(components, false, Modifier.weight(1f).then(layoutModifier))
                }
            }
        }
    }
}

@Composable
fun MediaContainer(
    components: NudgeLayoutComponents,
    isReversed: Boolean,
    modifier: Modifier = Modifier,
) {
    // isReversed is passed as true when the media sits on the left. That rounds the start corners,
    // which are the row's outer edge, and keeps the edge beside the text square.
    val mediaCorners = if (isReversed) {
        RoundedCornerShape(
            topStart = 6.dp, topEnd = 0.dp,
            bottomStart = 6.dp, bottomEnd = 0.dp,
        )
    } else {
        RoundedCornerShape(
            topStart = 0.dp, topEnd = 6.dp,
            bottomStart = 0.dp, bottomEnd = 6.dp,
        )
    }
    val shapeSpec = mediaCorners
    // Clipping before the Box draws the media trims any overflow to the rounded shape.
    val edgeAlignedModifier = modifier.clip(shapeSpec)

    Box(modifier = edgeAlignedModifier) {
        components.Media(Modifier.fillMaxWidth())
    }
}
