/*
 * Lays out one nudge step as a vertical stack of media, header, ordered content and actions or
 * footer, and leaves the drawing of each piece to NudgeLayoutComponents. VerticalLayout first
 * scans the step's blocks for media and for a markdown lead block. It then takes one of three
 * paths: media mode with a scrolling body and pinned actions, fill-height mode with a scrolling
 * body and pinned footer, or a wrap-content column. Outside media mode, the outer Box and
 * VerticalMediaAndClose split the close button's placement so that Close is called exactly once.
 */
package ui.formfactors.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

import engagement.types.ButtonBlock
import engagement.types.ImageBlock
import engagement.types.MarkdownBlock
import engagement.types.NudgeStep
import engagement.types.VideoBlock
import engagement.types.Nudge
import engagement.types.isBlankTextItem

import app.theme.css.AppTheme

/**
 * drawMedia takes priority, and fillHeight is only read when drawMedia is false; the modifier goes
 * on the outermost container of whichever path runs.
 */
@Composable
fun VerticalLayout(
    step: NudgeStep,
    components: NudgeLayoutComponents,
    modifier  : Modifier = Modifier,
    drawMedia  : Boolean  = false,
    fillHeight: Boolean  = false,
) {
    val theme    = AppTheme.current
    val sidePad      = theme.resolvePadding().dp
    val items        = step.content
    // True if any block anywhere in the list is an image or video; this decides whether Media is
    // called and where Close is placed.
    val hasMediaItem = items.any { it is ImageBlock || it is VideoBlock }

    // First block that is not a button, media or blank text.
    val firstNonMedia = items.firstOrNull { block ->
        block !is ButtonBlock && block !is ImageBlock && block !is VideoBlock && !block.isBlankTextItem()
    }
    // For blocks [Image, blank text, Markdown] the skipped kinds are passed over, so this is true;
    // an empty list gives null and false.
    val headerIsMarkdown    = firstNonMedia is MarkdownBlock
    // A non-null starButton with a MarkdownBlock as the first text-like block yields 0dp; the gap
    // appears only when the close value is set and that block is not markdown.
    val closePlusHeaderGap = if (theme.paddingV2 != null && !headerIsMarkdown)  theme.gaps.dp else 0.dp

    if (drawMedia) {
        Column(modifier = modifier.fillMaxSize()) {
            // Scrollable body: media, header and content.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                if (hasMediaItem) {
                    components.Media(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)),
                    )
                }
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = sidePad)) {
                    components.Header(modifier = Modifier.padding(top = theme.gaps.dp))
                    // This gap follows the same starButton-and-markdown rule that contentTopPad
                    // applies on the other paths.
                    Column(modifier = Modifier.padding(top = closePlusHeaderGap)) {
                        components.OrderedContent(5, showMedia = false)
                    }
                }
            }
            // Actions pinned below the scrollable body.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sidePad)
                    .padding(bottom = sidePad),
                verticalArrangement = Arrangement.spacedBy(theme.gaps.dp),
            ) {
                components.Actions()
                // Adds one more sidePad under the actions, on top of the bottom padding, for
                // nudges that report a bottom inset.
                if (components.nudge.hasBottomInset) {
                    Spacer(Modifier.height(sidePad))
                }
            }
        }
    } else {
        // starButton is both a flag and a size: non-null means a close button is configured, and
        // its value becomes topPad, so 24 gives 24dp of inner padding and null falls back to 16dp.
        val hasCloseSpec = theme.paddingV2 != null
        val topPad = theme.paddingV2?.dp ?: 16.dp

        // Only fill-height mode stretches the Box to its parent's height; otherwise it wraps its
        // content, with a 20dp minimum.
        val grow = if (fillHeight) Modifier.fillMaxHeight() else Modifier

        val contentTopPad = if (hasCloseSpec && !headerIsMarkdown) {
            Modifier.padding(top = theme.gaps.dp)
        } else {
            Modifier
        }

        Box(
            modifier = modifier
                .defaultMinSize(minHeight = 20.dp)
                .then(grow),
        ) {
            // Without media the close button floats over the top-end corner.
            if (hasCloseSpec && !hasMediaItem) {
                // Floats at z-index 10 above the content; when media exists, VerticalMediaAndClose
                // draws Close over the media instead.
                components.Close(modifier = Modifier.align(Alignment.TopEnd).zIndex(10f))
            }

            if (fillHeight) {
                Column(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
                    // With a close value set, spacedBy puts theme spacing between the media/close
                    // box and the content; otherwise the two touch.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = if (hasCloseSpec) Arrangement.spacedBy(theme.gaps.dp) else Arrangement.Top,
                    ) {
                        VerticalMediaAndClose(hasMediaItem, hasCloseSpec, components)
                        // Top padding drops to 0 when media and a close value are both present,
                        // because the spacedBy gap already separates the content from the media.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = topPad)
                                .padding(top = if (hasCloseSpec && hasMediaItem) 0.dp else topPad),
                        ) {
                            components.Header()
                            Column(modifier = contentTopPad) {
                                components.OrderedContent(5, showMedia = false)
                            }
                        }
                    }
                    // Footer pinned below the scrollable body.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = topPad)
                            .padding(bottom = topPad),
                    ) {
                        components.Footer()
                    }
                }
            } else {
                // There is no weight or scrolling here, so the stack sizes to its content, and the
                // footer follows the content inside the same padded column.
                Column(
                    modifier = Modifier,
                    verticalArrangement = if (hasCloseSpec) Arrangement.spacedBy(theme.gaps.dp) else Arrangement.Top,
                ) {
                    VerticalMediaAndClose(hasMediaItem, hasCloseSpec, components)
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = topPad)
                            .padding(bottom = topPad)
                            .padding(top = if (hasCloseSpec && hasMediaItem) 0.dp else topPad),
                    ) {
                        components.Header()
                        Column(modifier = contentTopPad) {
                            components.OrderedContent(5, showMedia = false)
                        }
                        components.Footer()
                    }
                }
            }
        }
    }
}

/**
 * With media, draws it with rounded top corners and the close button over its top-end corner.
 * Without media, draws only the close button, and only when the theme gives no close-button padding.
 */
@Composable
private fun VerticalMediaAndClose(
    hasMediaItem : Boolean,
    hasCloseSpec : Boolean,
    components: NudgeLayoutComponents,
) {
    if (hasMediaItem) {
        Box(modifier = Modifier.fillMaxWidth()) {
            components.Media(modifier = Modifier.clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)))
            components.Close(modifier = Modifier.align(Alignment.TopEnd).zIndex(10f))
        }
    } else if (!hasCloseSpec) {
        // The close button gets its own full-width row, which pushes the content down instead of
        // overlapping it.
        Box(modifier = Modifier.fillMaxWidth()) {
            components.Close(modifier = Modifier.align(Alignment.TopEnd))
        }
    }
}

/**
 * Carousels fill the screen down to its bottom edge, so their pinned actions get one more padding
 * above the system navigation area.
 */
private val Nudge.hasBottomInset: Boolean
    get() = isCarousel
