/*
 * Renders one nudge step as a Compose layout. ClassicLayout derives padding, spacing and alignment
 * values from the current AppTheme and the step's content. It then either hands off to
 * KeyboardEditingLayout or builds a Box that holds a close button and a column. That column has a
 * weighted, scrollable header and content area above a bottom section for actions and footer. The
 * Fonts value picks the arrangement inside both areas, and the NudgeLayoutComponents draw every
 * visible piece.
 */
package ui.formfactors.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.theme.css.AppTheme
import engagement.types.Alignment2
import engagement.types.ButtonBlock
import engagement.types.ImageBlock
import engagement.types.MarkdownBlock
import engagement.types.Nudge
import engagement.types.NudgeStep
import engagement.types.SurveyTextBlock
import engagement.types.VideoBlock
import engagement.types.isBlankTextItem
import nudge.ui.keyboardEditingState

/**
 * Classic Nudge layout:
 * - Close button (unless compact)
 * - Scrollable section with header and content (classic or showcase arrangement)
 * - Bottom section with actions and footer
 *
 * While the keyboard is editing an editable step, [KeyboardEditingLayout] is drawn instead.
 */
@Composable
fun ClassicLayout(
	step: NudgeStep,
	components: NudgeLayoutComponents,
	modifier: Modifier = Modifier,
	isCompact: Boolean = false,
	fonts: Fonts? = Fonts.CLASSIC,
	fillMaxSize: Boolean = false,
) {
	/* Get theme and precompute constants */
	val theme = AppTheme.current
	// No header spacing when paddingV2 is set and the first non-button, non-blank block is markdown.
	val topMarkdownPadding =
		theme.paddingV2 != null && step.content.firstOrNull { it !is ButtonBlock && !it.isBlankTextItem() } is MarkdownBlock

	// One padding value from resolvePadding drives the horizontal padding of every section, the
	// top padding of the header area and the bottom padding of the actions area.
	val computedPadding = theme.resolvePadding().dp
	// The bottom section loses its bottom padding when neither the content nor the nudge has actions.
	val hasContentBottomActions = step.content.any { it is ButtonBlock }
	val hasNudgeBottomActions = components.nudge.hasActions()
	val collapseBottomSpacing = !hasContentBottomActions && !hasNudgeBottomActions

	// Position alignment uses formFactor.alignment directly
	val alignmentIndex = when (step.formFactor.contentAlignment) {
		// The index passed to OrderedContent is 2 for START, 4 for CENTER and 3 for END, and a
		// null alignment takes the same index as START.
		Alignment2.START -> 2
		Alignment2.CENTER -> 4
		Alignment2.END -> 3
		null -> 2
	}
	/* Draw the keyboard editing modal if the user is entering text */
	if (keyboardEditingState.current.isEditing && step.formFactor.isNotNudge()) {
		// Both the editing state and an editable form factor are required; the return skips the
		// whole normal layout, so no close button, actions or footer are drawn while editing.
		KeyboardEditingLayout(step, components, modifier)
		return
	}
	/* Optionally let the Box fill all of the available size. */
	val fillMaxSizeModifier = if (fillMaxSize) Modifier.fillMaxSize() else Modifier
	// fillMaxWidth always applies, and the full-size modifier is chained after it only when
	// fillMaxSize is true.
	Box(
		modifier = modifier.fillMaxWidth().then(fillMaxSizeModifier),
		contentAlignment = Alignment.CenterEnd,
	) {
		// Close button
		if (!isCompact)
			// Only a position of exactly END puts the button at CenterEnd; any other position,
			// including null, puts it at CenterStart. zIndex 10 keeps it above the Column drawn
			// later in the same Box.
			components.Close(
				modifier =
					Modifier.align(
						if (step.formFactor.titleAlignment == Alignment2.END) {
							Alignment.CenterEnd
						} else {
							Alignment.CenterStart
						},
					).zIndex(10f),
			)
		// Column for App Modal Content
		Column(
			modifier =
				Modifier.fillMaxWidth()
					.defaultMinSize(minHeight = 20.dp)
					.then(fillMaxSizeModifier),
			verticalArrangement = Arrangement.spacedBy(
				theme.gaps.dp,
			),
			horizontalAlignment = Alignment.Start,
		) {
			// The weight lets this scroll area take the height left after the bottom section, so
			// actions stay visible while content scrolls; it fills that share only when compact or
			// filling the full size.
			Column(
				modifier = Modifier.weight(1f, fill = isCompact || fillMaxSize).verticalScroll(
					rememberScrollState(),
				),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start, // Always keep header & content left-aligned
			) {
				// Header and content
				when (fonts) {
					/* Header and content in one column */
					Fonts.CLASSIC ->
						Column(
							modifier =
								Modifier.fillMaxWidth()
									.padding(horizontal = computedPadding)
									.padding(
										top = computedPadding,
									),
							verticalArrangement = Arrangement.spacedBy(
								if (topMarkdownPadding) {
									// A leading markdown block then sits directly under the header
									// with no gap.
									0.dp
								} else {
									theme.gaps.dp
								},
							),
							horizontalAlignment = Alignment.Start,
						) {
							Row(
								modifier = Modifier.fillMaxWidth(),
								horizontalArrangement = Arrangement.Start, // Align Header to left
								verticalAlignment = Alignment.CenterVertically,
							) {
								components.Header(
									Modifier.fillMaxWidth(),
								)
							}
							// Called with only the alignment index; the SHOWCASE branch also
							// passes false.
							components.OrderedContent(alignmentIndex)
						}

					/* Header, optional media and content each in their own row */
					Fonts.SHOWCASE -> {
						// These rows are direct children of a column with no spacing, so each
						// later row adds theme.gap as its own top padding.
						Row(
							modifier =
								Modifier.fillMaxWidth()
									.padding(horizontal = computedPadding)
									.padding(
										top = computedPadding,
									),
							horizontalArrangement = Arrangement.Start, // Align Header to left
							verticalAlignment = Alignment.CenterVertically,
						) {
							components.Header(
								Modifier.fillMaxWidth(),
							)
						}

						// Media (Image/Video)
						val hasContentMedia = step.content.any { it is ImageBlock || it is VideoBlock }
						// The media row appears only if at least one image or video block exists
						// in the content.
						if (hasContentMedia) {
							Box(
								modifier =
									Modifier.fillMaxWidth()
										.padding(horizontal = computedPadding)
										.padding(top = theme.gaps.dp),
								contentAlignment = Alignment.CenterEnd,
							) {
								components.Media(
									Modifier.fillMaxWidth(),
								)
							}
						}

						Box(
							modifier =
								Modifier.fillMaxWidth()
									.padding(horizontal = computedPadding)
									.padding(top = theme.gaps.dp),
							contentAlignment = Alignment.CenterEnd,
						) {
							components.OrderedContent(
								alignmentIndex,
								false,
							)
						}
					}

					// With no fonts the scroll area stays empty, but the bottom section still
					// draws Actions and, unless compact, Footer.
					null -> {}
				}
			}

			// Bottom (Buttons + Footer)
			Column(
				modifier =
					Modifier.fillMaxWidth()
						.padding(
							horizontal = computedPadding,
						)
						.then(
							if (collapseBottomSpacing) {
								Modifier
							} else {
								// This bottom padding is dropped when neither the content nor the
								// nudge has actions.
								Modifier.padding(bottom = computedPadding)
							},
						),
				verticalArrangement =
					if (hasContentBottomActions && hasNudgeBottomActions && fonts == Fonts.CLASSIC) {
						// A gap between actions and footer is used only in CLASSIC when both the
						// content and the nudge have actions; otherwise they stack with no
						// spacing.
						Arrangement.spacedBy(theme.gaps.dp)
					} else {
						Arrangement.Top
					},
				horizontalAlignment = Alignment.Start, // Always keep actions left-aligned
			) {
				if (fonts == Fonts.SHOWCASE) {
					// SHOWCASE shows only the inline footer and never calls Actions or Footer.
					components.InlineFooter()
				} else {
					// Action buttons
					components.Actions()
					// Footer
					if (!isCompact) components.Footer()
				}
			}
		}
	}
}

/**
 * Shown while the keyboard edits an editable step: a full-height column with the header and then
 * the survey, padded by theme.padding rather than the resolved padding used in ClassicLayout.
 */
@Composable
fun KeyboardEditingLayout(
	step: NudgeStep,
	components: NudgeLayoutComponents,
	modifier: Modifier = Modifier,
) {
	val theme = AppTheme.current
	// Any SurveyTextBlock in the content changes how the survey is sized below.
	val hasTextInput = step.content.any { it is SurveyTextBlock }

	Column(
		modifier =
			modifier.fillMaxHeight()
				.padding(
					horizontal = theme.padding.dp,
				)
				.padding(top = theme.padding.dp),
		verticalArrangement = Arrangement.spacedBy(theme.gaps.dp),
		horizontalAlignment = Alignment.Start,
	) {
		components.Header(Modifier.fillMaxWidth())
		// With a text input the survey gets the remaining height in a weighted box.
		val wrapChildren = hasTextInput
		val boxModifier =
			if (wrapChildren) {
				// The weight gives the survey box all height left under the header.
				Modifier.weight(1f).fillMaxWidth()
			} else {
				Modifier.fillMaxWidth()
			}

		if (wrapChildren) {
			androidx.compose.foundation.layout.Box(
				modifier = boxModifier,
				contentAlignment = Alignment.CenterEnd,
			) {
				components.Survey()
			}
		} else {
			// Without a text input the survey keeps its natural height.
			components.Survey()
		}
	}
}

/**
 * Whether the nudge itself adds actions below the step's own buttons: the step counter of a
 * carousel or the snooze choice.
 */
private fun Nudge.hasActions(): Boolean = isCarousel || isSnoozable
