/*
 * Compose widgets for survey answers: a full-width checkbox row and three kinds of rating button.
 * Colours, sizes and shadows come from the passed FormControlTheme, with AppTheme.current as the
 * fallback. When LocalWidgetVisible is true, both kinds of control use a fixed selectionMinDark
 * border. The caller owns the selected or checked state; the widgets only report taps. The emoji,
 * text and star buttons differ only in their content and sizing arguments and hand everything else
 * to ThemedRatingButton.
 */
package app.survey.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.css.AppTheme
import app.theme.css.CssShadow
import app.theme.css.FormControlTheme
import app.ui.locals.LocalWidgetVisible
import kotlin.math.max
import nudge.ui.conditional

/**
 * Draws a tappable row with a small check box and a label; a tap calls onCheckedChange with the
 * opposite of checked.
 */
@Composable
fun Checkbox(
    checked: Boolean,
    label: String,
    listType: String,
    onCheckedChange: (Boolean) -> Unit,
    theme: FormControlTheme,
    modifier: Modifier = Modifier,
) {
    // Only the exact string "single" gives a round, radio-style box; any other listType gives a
    // rounded square.
    val shape =
        if (listType == "single") {
            CircleShape
        } else {
            RoundedCornerShape(theme.cornerRadius.dp)
        }

    // The row outline stays rounded-rectangular whatever listType is, so single and multi lists
    // keep the same row shape.
    val borderShape = RoundedCornerShape(theme.cornerRadius.dp)

    // The optional shadow sits on this outer box, so it surrounds the whole row; with no active
    // colour its spot colour falls back to black.
    Box(
        modifier =
            Modifier
                .conditional(
                    condition = theme.shadow != CssShadow.NONE,
                    modifier = {
                        shadow(
                            elevation = 4.dp,
                            shape = borderShape,
                            spotColor = theme.activeBackgroundColor ?: Color.Black,
                        )
                    },
                ).fillMaxWidth()
                .heightIn(min = theme.height.dp)
                .background(color = theme.activeBackgroundColor ?: AppTheme.current.formControlActiveBackgroundColor, shape = borderShape),
    ) {
        // The row paints its own background over the outer box with the same shape, so the checked
        // or unchecked colour is what shows.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable { onCheckedChange(!checked) }
                    .background(
                        color =
                            if (checked) {
                                theme.activeBackgroundColor ?: AppTheme.current.formControlActiveBackgroundColor
                            } else {
                                theme.backgroundColor
                            },
                        shape = borderShape,
                    ).border(
                        width = 1.dp,
                        color =
                            if (LocalWidgetVisible.current) {
                                // LocalWidgetVisible wins over checked, so the row border ignores
                                // selection while it is true.
                                AppTheme.current.backgroundSecondaryColor
                            } else if (checked) {
                                AppTheme.current.accentColor
                            } else {
                                theme.borderColor
                            },
                        shape = borderShape,
                    ).padding(theme.padding.dp),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.current.formControlGaps.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The caller's modifier styles the check box itself, not the whole row
            Box(
                modifier =
                    modifier
                        .size(24.dp)
                        .clip(shape)
                        .background(
                            color = if (checked) AppTheme.current.accentColor else theme.backgroundColor,
                            shape = shape,
                        ).border(
                            width = 1.dp,
                            color = if (checked) AppTheme.current.accentColor else theme.borderColor,
                            shape = shape,
                        ).clickable { onCheckedChange(!checked) },
                contentAlignment = Alignment.Center,
            ) {
                // The check mark is drawn only when checked; unchecked leaves an empty, bordered
                // box.
                if (checked) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "Checked",
                        modifier = Modifier.size(16.dp),
                        tint = Color.White,
                    )
                }
            }

            // The label colour comes from AppTheme rather than the form theme, so it does not
            // change with the checked state.
            Text(
                text = label,
                style = AppTheme.current.contentFont(theme.fontWeight),
                color = AppTheme.current.contentPrimaryColor,
            )
        }
    }
}

/**
 * Rating button for emoji text, which is shown in the default text style rather than the theme's
 * font weight.
 */
@Composable
fun EmojiRatingToggleButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    theme: FormControlTheme,
    modifier: Modifier = Modifier,
) {
    // Tall enough for a 24dp emoji plus padding on both sides
    val minHeight = max(theme.height, theme.padding * 2 + 24.0f)

    // minHeight goes in as labelWeight, which ThemedRatingButton uses as the minimum height. For
    // example, height 40 and padding 12 give max(40, 12*2+24) = 48dp.
    ThemedRatingButton(
        isSelected = isSelected,
        onClick = onClick,
        theme = theme,
        modifier = modifier,
        labelWeight = minHeight,
    ) {
        Text(text = text)
    }
}

/**
 * Rating button showing text in the theme font weight; a non-null weight replaces theme.padding as
 * the padding around the text.
 */
@Composable
fun RatingToggleButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    theme: FormControlTheme,
    modifier: Modifier = Modifier,
    weight: Float? = null,
) {
    ThemedRatingButton(
        isSelected = isSelected,
        onClick = onClick,
        theme = theme,
        modifier = modifier,
        weight = weight,
    ) {
        Text(
            text = text,
            style = AppTheme.current.contentFont(theme.fontWeight),
        )
    }
}

/**
 * Star-only rating button with no content description; selection shows only through the star tint,
 * the background and the border.
 */
@Composable
fun StarRatingToggleButton(
    isSelected: Boolean,
    onClick: () -> Unit,
    theme: FormControlTheme,
    modifier: Modifier = Modifier,
    weight: Float? = null,
) {
    ThemedRatingButton(
        isSelected = isSelected,
        onClick = onClick,
        theme = theme,
        modifier = modifier,
        weight = weight,
    ) {
        Icon(
            imageVector = Icons.Default.Star,
            contentDescription = null,
            tint =
                if (isSelected) {
                    theme.baseAccent ?: AppTheme.current.accentColor
                } else {
                    theme.borderColor
                },
        )
    }
}

/**
 * Stacks two layers in one clickable box: a background layer sized to match the box, then the
 * padded content on top. Its size comes only from the content, its padding and the minimum height.
 */
@Composable
fun ThemedRatingButton(
    isSelected: Boolean,
    onClick: () -> Unit,
    theme: FormControlTheme,
    modifier: Modifier = Modifier,
    weight: Float? = null,
    labelWeight: Float? = null,
    content: @Composable () -> Unit,
) {
    // Despite its name, this padding is applied on all four sides of the content.
    val horizontalPadding = (weight ?: theme.padding).dp
    // labelWeight, or theme.height when it is null, is used only as the minimum height of the
    // button.
    val verticalPadding = (labelWeight ?: theme.height).dp
    val shape = RoundedCornerShape(theme.cornerRadius.dp)

    val backgroundColor =
        if (isSelected) {
            // A selected button with no active colour looks the same as an unselected one except
            // for its border.
            theme.activeBackgroundColor ?: theme.backgroundColor
        } else {
            theme.backgroundColor
        }

    val borderColor =
        if (LocalWidgetVisible.current) {
            // The border ignores selection while LocalWidgetVisible is true.
            AppTheme.current.backgroundSecondaryColor
        } else if (isSelected) {
            theme.baseAccent ?: theme.borderColor
        } else {
            theme.borderColor
        }

    // The whole area, including padding and any extra minimum height, takes the tap.
    Box(
        modifier =
            modifier
                .heightIn(min = verticalPadding)
                .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // matchParentSize gives this layer the size of the box without taking part in measuring
        // it, so the shadow and background never change the button size.
        val shadowModifier =
            Modifier
                .matchParentSize()
                .conditional(
                    condition = theme.shadow != CssShadow.NONE,
                    modifier = {
                        shadow(
                            elevation = 4.dp,
                            shape = shape,
                            spotColor = theme.activeBackgroundColor ?: Color.Black,
                        )
                    },
                )

        // Without a theme shadow, a selected button gets a soft glow instead
        val glowModifier =
            if (theme.shadow == CssShadow.NONE && isSelected) {
                // Half-alpha accent shadow, or primary if there is no accent, drawn only when the
                // theme has no shadow and the button is selected.
                Modifier.shadow(
                    elevation = 2.dp,
                    shape = shape,
                    spotColor = (theme.baseAccent ?: AppTheme.current.accentColor).copy(alpha = 0.5f),
                )
            } else {
                Modifier
            }

        // Declared before the content, so it is drawn underneath it; clip comes before background
        // and border, so both follow the rounded shape.
        Box(
            modifier =
                shadowModifier
                    .then(glowModifier)
                    .clip(shape)
                    .background(color = backgroundColor, shape = shape)
                    .border(width = 1.dp, color = borderColor, shape = shape),
        )

        // The content stays centred, and its padded size decides the size of the button.
        Box(
            modifier = Modifier.padding(horizontalPadding),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}
