package app.survey.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import nudge.ui.KeyboardEditingState
import nudge.ui.KeyboardRestoreHost
import nudge.ui.LocalKeyboardRestoreHost
import nudge.ui.conditional
import nudge.ui.keyboardEditingState as LocalKeyboardEditingState

import engagement.types.BaseBlock
import engagement.types.ElementBlocks
import engagement.types.JsonPayload
import engagement.types.NudgeStep
import engagement.types.SurveyListBlock
import engagement.types.SurveyRatingBlock
import engagement.types.SurveyRatingType
import engagement.types.SurveyResponseEmoji
import engagement.types.SurveyResponseMultiSelect
import engagement.types.SurveyResponseNumber
import engagement.types.SurveyResponseSelect
import engagement.types.SurveyResponseText
import engagement.types.SurveyTextBlock
import engagement.types.SurveyTextShortBlock

import app.theme.css.LocalNudgeTheme
import app.theme.css.CssShadow
import app.theme.css.FormControlTheme
import app.theme.css.cssShadowModifier

import validation.LocalShowValidationErrors

/**
 * Multi-line text answer for a SurveyTextBlock. The text shown is always read from the response,
 * and each edit goes to SurveyTextViewValueChange with onResponseChanged and block. The field uses
 * the textAreaInput theme, grows while editing when expandOnEdit is on, and shows
 * SurveyTextLengthError once the text passes 1000 characters.
 */
@Composable
internal fun SurveyTextView(
    block: SurveyTextBlock,
    response: SurveyResponseText?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
    var expand = expandOnEdit
    // Each parameter owns three bits of changed and dirty: block uses mask 6 in changed and 0xe in
    // dirty, response 0x30 and 0x70, onResponseChanged 0x180 and 0x380, expand 0xc00 and 0x1c00.
    // When the caller leaves a slot at 0 it is filled with the higher or lower flag from the
    // restartComposer check on that argument, for example 4 or 2 for block. A non-zero slot from
    // the caller is kept as it is.
    // Bit 8 of defaults means expandOnEdit was left at its default. Its slot is then forced to
    // 0xc00, both flags, without any check, and expand becomes true before the body runs.
    // 0x493 selects bit 0 and the lower flag bit of each of the four slots (2, 16, 128 and 1024).
    // Equality with 1170, which is 0x492, needs bit 0 clear and all four lower flags set. Only
    // then, and only if restartComposer.j() is also true, does the body give way to
    // restartComposer.N().
        // The text is read from the response on every pass rather than held locally. A null
        // response and a null textAnswer result both give an empty string.
        val text = (if (response != null) ElementBlocks.findStringBlock(response, block.uuid) else null) ?: ""
        val restoreHost: KeyboardRestoreHost = LocalKeyboardRestoreHost.current
        val editingState: KeyboardEditingState = LocalKeyboardEditingState.current
        // Passing 0 as the flags makes rememberSurveyTextInputFocus run its own check on block.id.
        // The instance it returns is attached to the field through S0.G_2.a further down.
        val focusRequester = rememberSurveyTextInputFocus(block.uuid)
        // The field grows only while expand is on and the editing state reports editing. With
        // expand false it keeps its compact size even during editing.
        val expanded = expand && editingState.isEditing
        val appTheme = LocalNudgeTheme.current
        // A new transformation is built on every pass. Its limit of 1000 is the same one that
        // decides whether SurveyTextLengthError appears below the field. errorColor passes through
        // U0.u0_2.o with 0.3 before it reaches highlightOverflow.
        val overflowTransformation = textLengthTransformation(1000,
            appTheme.contentErrorColor.copy(alpha = 0.3F))
        val companion = Modifier
        // When expanded, the column adds d_2.f on top of the full-width modifier. The field below
        // also switches from the 120f modifier to a d_2.d and d_2.k chain with 48f, so the column
        // and the field change together when editing starts.
        val columnModifier = companion.fillMaxWidth()
            .then(if (expanded) companion.fillMaxHeight() else companion)
        // The column node receives four values through n2_2.f, in this order: the measure policy,
        // the local map from restartComposer.t(), the composite key hash and the materialized
        // modifier. The key hash is written only when updater.f() is true or updater.F() differs
        // from it. The same sequence repeats for every row, column and box in this file.
        Column(columnModifier) {
        // Both border colors pass through surveyInputBorderColor, so while validation errors are
        // shown the focused and unfocused borders both become errorColor. Otherwise the focused
        // border uses textAreaInput.borderColor and the unfocused border uses
        // dropdownInput.borderColor, while disabledBorder is used as it is.
        val focusedBorder = surveyInputBorderColor(appTheme.textarea.borderColor)
        val unfocusedBorder = surveyInputBorderColor(appTheme.select.borderColor)
        val disabledBorder = appTheme.borderDisabledColor
        val focusedContainer = appTheme.textarea.backgroundColor
        val unfocusedContainer = appTheme.textarea.backgroundColor
        val disabledContainer = appTheme.backgroundDisabledColor
        val focusedText = appTheme.textarea.contentColor
        val unfocusedText = appTheme.textarea.contentColor
        val disabledText = appTheme.contentDisabledColor
        val placeholder = appTheme.textarea.placeholderColor
        // A null textAreaInput.placeholderColor falls back to the theme's general textColor. Each
        // branch calls X with its own key and then R exactly once, so both paths keep the X and R
        // calls paired.
        val focusedPlaceholder: Color
        if (placeholder == null) {
            focusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            focusedPlaceholder = placeholder
        }
        // The unfocused placeholder repeats the same fallback under separate keys, so both states
        // end up with the same color.
        val unfocusedPlaceholderOverride = appTheme.textarea.placeholderColor
        val unfocusedPlaceholder: Color
        if (unfocusedPlaceholderOverride == null) {
            unfocusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            unfocusedPlaceholder = unfocusedPlaceholderOverride
        }
        // Only the text, container, border and placeholder positions carry theme values, with
        // disabledTextColor passed a second time among the placeholders. Every other position is
        // 0L or null.
        val colors = OutlinedTextFieldDefaults.colors(focusedTextColor = focusedText, unfocusedTextColor = unfocusedText,
            disabledTextColor = disabledText, focusedContainerColor = focusedContainer,
            unfocusedContainerColor = unfocusedContainer, disabledContainerColor = disabledContainer,
            focusedBorderColor = focusedBorder, unfocusedBorderColor = unfocusedBorder, disabledBorderColor = disabledBorder,
            focusedPlaceholderColor = focusedPlaceholder, unfocusedPlaceholderColor = unfocusedPlaceholder,
            disabledPlaceholderColor = appTheme.contentDisabledColor)
        val shape = RoundedCornerShape(appTheme.textarea.cornerRadius.dp)
        // SurveyTextViewShadow is added through applyIf only when textAreaInput.shadow is not
        // CssShadow.NONE. The full-width and size modifiers follow it, and S0.G_2.a attaches
        // focusRequester last.
        val fieldModifier = companion.conditional(appTheme.textarea.shadow != CssShadow.NONE) {
            cssShadowModifier(appTheme.textarea.shadow, shape) }.fillMaxWidth()
            .then(if (expanded) companion.fillMaxSize().heightIn(min = 48f.dp)
            else companion.height(120f.dp))
            .focusRequester(focusRequester)
        // SurveyTextViewFocusChange captures restoreHost, block, expand and editingState. It is
        // rebuilt when restoreHost or editingState fails its check, when block's slot is 4, or
        // when expand's slot holds 2048 (4 moved into bits 9-11). Otherwise the object returned by
        // restartComposer.F() is reused. Kotlin's Boolean or evaluates every operand, so each
        // check runs on every pass.
        val focusChange = remember(restoreHost, block, expand, editingState) {
            SelectionHandler(restoreHost, block.uuid, expand, editingState)
        }
        val focusedModifier = fieldModifier.onFocusChanged(focusChange)
        // An expanded field has no line cap, while a compact one shows at most 5 lines.
        val maxLines = if (expanded) Int.MAX_VALUE else 5
        // SurveyTextViewValueChange captures only onResponseChanged and block. It is rebuilt when
        // onResponseChanged's slot holds 256 or block's slot holds 4, and the field's current text
        // is not one of its captures.
        val valueChange: (String) -> Unit = { newText ->
            onResponseChanged(SurveyResponseText(block.uuid, newText, newText))
        }
        // The field shows text and reports edits only through valueChange. The placeholder lambda
        // is built from expanded and block through SurveyTextViewPlaceholder, and
        // overflowTransformation, maxLines, shape and colors go in their fixed positions.
        OutlinedTextField(text, valueChange, focusedModifier,
            placeholder = { SurveyFieldPlaceholder(expanded, block.meta.prompt) },
            visualTransformation = overflowTransformation, maxLines = maxLines, shape = shape, colors = colors)
        // The error line reports only the excess, so 1012 characters give
        // SurveyTextLengthError(12). At or under the limit, a different X key opens with no
        // content, and the R after the branch closes whichever X was opened.
        if (text.length > 1000) {
            SurveyTextLengthError(text.length - 1000)
        }
        }
    // The resolved expand is stored, but defaults is passed on unchanged. If the function is
    // called again with these values, defaults bit 8 still forces expand to true. Nothing is
    // registered when restartComposer.m() returns null.
}

/**
 * Draws content with a response held locally and a setter for it, followed by a 16f spacer and a
 * text line. That line shows the response's displayText, or "-- no response --" when nothing has
 * been set.
 */
@Composable
private fun SurveyViewPreviewContainer(
    content: @Composable (JsonPayload?, (JsonPayload?) -> Unit) -> Unit,
) {
        // The response state is created with null only when restartComposer.F() returns the
        // Composer.a.a() sentinel, and is then stored with v. Because it starts empty, the text
        // line first reads the no-response message.
        val responseState = remember { mutableStateOf<JsonPayload?>(null) }
        // This reads the same state that PreviewResponseChange receives, so the line below content
        // reflects whatever that setter last wrote.
        val responseText = responseState.value?.displayText ?: "-- no response --"
        val companion = Modifier
        val fillWidth = companion.fillMaxWidth()
        val spacing = 16f
        val columnModifier = fillWidth.padding(spacing.dp)
        Column(columnModifier) {
        val currentResponse = responseState.value
        // PreviewResponseChange captures only responseState. It is therefore built under the
        // sentinel test alone and is never rebuilt afterwards.
        val responseSetter: (JsonPayload?) -> Unit = remember { { responseState.value = it } }
        // content receives its own slot from dirty bits 1-3 shifted up by 6 into 0x380 (4 becomes
        // 256), plus a fixed 0x30.
        content.invoke(currentResponse, responseSetter)
        Spacer(companion.height(spacing.dp))
        Text(responseText, fontWeight = FontWeight.Medium)
        }
    // Only content and changed are stored, because the displayed response lives in the state
    // object rather than in these arguments.
}

/**
 * Single-line input for the free text of an "other" list option. It shows text, or an empty string
 * when text is null, and passes edits unchanged to onTextChange. It uses the textInput theme with
 * a border of width 1f in inputBorderColor, which becomes errorColor while validation errors are
 * shown. Focus handling goes through rememberSurveyTextInputFocus and OtherTextFieldFocusChange
 * keyed on blockId, and SurveyTextLengthError appears beyond 1000 characters.
 */
@Composable
private fun OtherTextField(
    blockId: String,
    text: String?,
    placeholder: String?,
    expandOnEdit: Boolean,
    onTextChange: (String) -> Unit,
) {
    // There are five slots here: 0x2493 covers bit 0 and the flags 2, 16, 128, 1024 and 8192.
    // 9362, which is 0x2492, needs bit 0 clear and all five lower flags set.
        // A null text displays as empty, but the restart below still stores the original nullable
        // text.
        val value = text ?: ""
        val restoreHost: KeyboardRestoreHost = LocalKeyboardRestoreHost.current
        val editingState: KeyboardEditingState = LocalKeyboardEditingState.current
        // Unlike SurveyTextView, this passes blockId's slot from dirty on to
        // rememberSurveyTextInputFocus. There, a slot of 4 makes the block-id term true without a
        // check, and a slot of 2 makes it false.
        val focusRequester = rememberSurveyTextInputFocus(blockId)
        val appTheme = LocalNudgeTheme.current
        val overflowTransformation = textLengthTransformation(1000,
            appTheme.contentErrorColor.copy(alpha = 0.3F))
        val companion = Modifier
        val columnModifier = companion.fillMaxWidth()
        Column(columnModifier) {
        val textStyle = appTheme.contentFont()
        val focusedContainer = appTheme.input.backgroundColor
        val unfocusedContainer = appTheme.input.backgroundColor
        val focusedText = appTheme.input.contentColor
        val unfocusedText = appTheme.input.contentColor
        val placeholderOverride = appTheme.input.placeholderColor
        val focusedPlaceholder: Color
        if (placeholderOverride == null) {
            focusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            focusedPlaceholder = placeholderOverride
        }
        val unfocusedPlaceholderOverride = appTheme.input.placeholderColor
        val unfocusedPlaceholder: Color
        if (unfocusedPlaceholderOverride == null) {
            unfocusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            unfocusedPlaceholder = unfocusedPlaceholderOverride
        }
        // The two border positions take colorCompanion.g() rather than a theme color. The themed
        // border, including the error override, is added by z.o_2.i further down.
        val colors = TextFieldDefaults.colors(focusedTextColor = focusedText, unfocusedTextColor = unfocusedText,
            focusedContainerColor = focusedContainer, unfocusedContainerColor = unfocusedContainer,
            focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent,
            focusedPlaceholderColor = focusedPlaceholder, unfocusedPlaceholderColor = unfocusedPlaceholder)
        val shape = RoundedCornerShape(appTheme.input.cornerRadius.dp)
        // OtherTextFieldShadow applies only when textInput.shadow is not CssShadow.NONE. The
        // corner shape comes from the theme-wide inputCornerRadius, not from textInput.
        val fieldModifier = companion.conditional(appTheme.input.shadow != CssShadow.NONE) {
            cssShadowModifier(appTheme.input.shadow, shape) }.fillMaxWidth().focusRequester(focusRequester)
        // This follows the same rebuild rule as the other inputs, with blockId in place of block
        // and expandOnEdit's slot in bits 9-11 tested against 2048.
        val focusChange = remember(restoreHost, blockId, expandOnEdit, editingState) {
            SelectionHandler(restoreHost, blockId, expandOnEdit, editingState)
        }
        // The focus handler is applied before the border. The border uses width 1f,
        // surveyInputBorderColor(inputBorderColor) and the same inputCornerRadius shape as the
        // field.
        val borderedModifier = fieldModifier.onFocusChanged(focusChange).border(1f.dp,
            surveyInputBorderColor(appTheme.input.borderColor),
            RoundedCornerShape(appTheme.input.cornerRadius.dp))
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        // onTextChange is the second argument of zg_2.j, so its slot moves down by 9 from 0xe000
        // into 0x70 (16384 becomes 32) and is combined with a fixed 0xc00000. Edits are passed on
        // without trimming, so the text can grow past 1000.
        TextField(value, onTextChange, borderedModifier, textStyle = textStyle,
            placeholder = { Text(placeholder ?: "") }, visualTransformation = overflowTransformation,
            keyboardOptions = keyboardOptions, singleLine = true, shape = shape, colors = colors)
        // The excess is value.length - 1000, so 1003 characters give 3.
        if (value.length > 1000) {
            SurveyTextLengthError(value.length - 1000)
        }
        }
}

/**
 * Lays out count rating items of size itemSize in rows, using theme.ratingSpacing both between
 * rows and between items. SurveyLayoutUtils works out how many items fit per row and how many rows
 * there are from the width available for step. Each row is drawn by RatingScaleRow, which calls
 * itemContent with the absolute item index. A single row stretches its items across the full
 * width, while the rows of a multi-row layout keep their items at itemSize.
 */
@Composable
internal fun RatingFlowRowsLayout(
    step: NudgeStep,
    count: Int,
    itemSize: Float,
    itemContent: @Composable (Int) -> Unit,
) {
        val theme = LocalNudgeTheme.current
        val spacing = theme.formControlGaps
        val spacingDp = spacing.dp
        val layoutUtils = SurveyLayoutUtils
        // perRow and rowCount come from the same itemSize, spacing and availableWidth, so the two
        // values agree on where rows break.
        val availableWidth = layoutUtils.availableWidth(theme, step)
        val perRow = layoutUtils.columnsFitting(itemSize, spacing, availableWidth)
        val rowCount = layoutUtils.rowsNeeded(count, itemSize, spacing, availableWidth)
        val itemSizeDp = itemSize.dp
        val columnModifier = Modifier.fillMaxWidth()
        val horizontal = Alignment.CenterHorizontally
        // The outer column is spaced by ratingSpacing and aligned with M0.c_2.a.g(), and it holds
        // one row node per loop pass.
        Column(columnModifier, Arrangement.spacedBy(spacingDp), horizontal) {
        // The X(-1070998841) before the loop is closed by the R after it. Inside each row, both
        // spacer branches call X and then one R, so the pairing holds for any rowCount, including
        // 0.
        for (row in 0 until rowCount) {
            // Rows are filled from the front. With perRow 5 and count 7, row 0 covers indices 0-4
            // and row 1 starts at 5 with min(5, 7 - 5) = 2 items, so only the last row can be
            // short.
            val start = row * perRow
            val rowSize = minOf(perRow, count - start)
            // singleRow decides both whether spacers are drawn and the fillWidth argument of
            // RatingScaleRow. A one-row scale spreads across the width, while the rows of a
            // multi-row scale keep their items at itemSize.
            val singleRow = rowCount == 1
            val companion = Modifier
            val rowModifier = companion.fillMaxWidth()
            Row(rowModifier, verticalAlignment = Alignment.CenterVertically) {
            // Rows of a multi-row layout are centred by weighted spacers on both sides.
            if (!singleRow) {
                Spacer(companion.weight(1.0F))
            }
            // itemContent's slot moves up by 6 from 0x1c00 into 0x70000, its slot in
            // RatingScaleRow (2048 becomes 131072). Defaults are 0, so fillWidth comes from
            // singleRow.
            RatingScaleRow(start, rowSize, itemSizeDp, spacingDp, singleRow, itemContent)
            if (!singleRow) {
                Spacer(companion.weight(1.0F))
            }
            }
        }
        }
}

/**
 * NPS and NUMBERS are the two types drawn by SurveyRatingViewLabeledNumberScale. SurveyRatingView
 * uses this test to skip its own label row for them.
 */
private fun isNumericScale(type: SurveyRatingType): Boolean {
    return type == SurveyRatingType.NPS || type == SurveyRatingType.NUMBERS
}

/**
 * Two-row layout for numeric scales. The first row always holds firstRowCount items starting at
 * index 0. A second row with the remaining items is drawn only when
 * SurveyLayoutUtils.shouldSplitRows returns true for the theme, count, itemSize and step. Neither
 * row stretches across the width.
 */
@Composable
internal fun RatingNPSRowsLayout(
    step: NudgeStep,
    count: Int,
    itemSize: Float,
    itemContent: @Composable (Int) -> Unit,
) {
        val theme = LocalNudgeTheme.current
        val spacingDp = theme.formControlGaps.dp
        val layoutUtils = SurveyLayoutUtils
        val split = layoutUtils.overflowsWithTheme(theme, count, itemSize, step)
        // The second row starts where the first ends and takes count - firstRowCount items. For
        // example, if firstRowCount returns 6 for 11 items, the second row covers indices 6 to 10.
        val firstRowCount = layoutUtils.halveCount(count, split)
        val itemSizeDp = itemSize.dp
        val columnModifier = Modifier.fillMaxWidth()
        val horizontal = Alignment.CenterHorizontally
        Column(columnModifier, Arrangement.spacedBy(spacingDp), horizontal) {
        // itemContent's slot is moved from 0x1c00 into RatingScaleRow's 0x70000, and both rows
        // share that value.
        // The first row's start is the literal 0, so its slot is passed as 6 with no check.
        // Defaults of 16 set RatingScaleRow's fill-default bit, which forces fill to false
        // whatever fillWidth says.
        RatingScaleRow(0, firstRowCount, itemSizeDp, spacingDp, false, itemContent)
        if (split) {
            RatingScaleRow(firstRowCount, count - firstRowCount, itemSizeDp, spacingDp, false, itemContent)
        }
        }
}

/**
 * The returned B1.Y_2 calls highlightOverflow with the fixed maxLength and overflowColor for every
 * input it receives. Callers in this file pass 1000 and a color derived from errorColor, and build
 * a new transformation on each pass.
 */
private fun textLengthTransformation(maxLength: Int, overflowColor: Color): VisualTransformation {
    return VisualTransformation { input -> highlightOverflow(maxLength, overflowColor, input) }
}

/**
 * Draws one end label of a numeric scale across the full width, using the given text alignment,
 * the theme's textColor and the control theme's typography. An empty text draws nothing and
 * returns early.
 */
@Composable
private fun RatingScaleLabel(
    text: String,
    controlTheme: FormControlTheme,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
) {
    // Bit 8 of defaults means no modifier was passed. The slot is then forced to 0xc00, and
    // labelModifier becomes Modifier.h in the body.
    var labelModifier = modifier
        // The early return calls a_2.n under the same a_2.k() test used at the start, then hands
        // the arguments to RatingScaleLabelSkipRestart. The empty path therefore ends the same way
        // as the drawing path.
        if (text.length == 0) {
            return
        }
        val theme = LocalNudgeTheme.current
        val fillWidth = labelModifier.fillMaxWidth()
        val style = theme.contentFont(controlTheme.fontWeight)
        // The flags keep text's slot and move textAlign's slot up by 21 into 0x70000000, so 256
        // becomes 0x20000000. That is the slot for the position H1.j_2.h(textAlign) takes in
        // Xg_2.m.
        Text(text, fillWidth, theme.contentPrimaryColor, textAlign = textAlign, style = style)
}

// Keeps the text up to maxLength as is and draws the rest in the overflow color.
private fun highlightOverflow(maxLength: Int, overflowColor: Color, input: AnnotatedString): TransformedText {
    // The result is rebuilt from the string returned by input.j() alone.
    val text = input.text
    val annotated: AnnotatedString
    // At or under the limit the string is wrapped unchanged. Exactly maxLength characters, for
    // example 1000 of 1000, take this branch.
    if (text.length <= maxLength) {
        annotated = AnnotatedString(text)
    } else {
        // Over the limit, the first maxLength characters are appended plain, and the rest is
        // appended after builder.o with a style built from overflowColor. For 1005 characters and
        // a limit of 1000, only the last 5 get that style.
        val builder = AnnotatedString.Builder()
        builder.append(text.substring(0, maxLength))
        val styleIndex = builder.pushStyle(SpanStyle(background = overflowColor))
        // builder.k(styleIndex) sits in finally, so it runs even if appending the tail throws.
        try {
            builder.append(text.substring(maxLength))
        } finally {
            builder.pop(styleIndex)
        }
        annotated = builder.toAnnotatedString()
    }
    // The transformed text has the same characters as the input, only styled, so positions in it
    // line up with the typed text. B1.E_2.a.a() is passed alongside it.
    return TransformedText(annotated, OffsetMapping.Identity)
}

/**
 * Draws one horizontal run of rating items spaced by spacing, one box for each index from start up
 * to start + count. itemContent is called inside each box with the absolute index, so callers
 * split a scale into rows by passing consecutive starts. With fill, each box takes a weight of 1f
 * and itemSize through d_2.A. Without fill, each box is d_2.y(itemSize) and the row gets the plain
 * Modifier.
 */
@Composable
private fun RatingScaleRow(
    start: Int,
    count: Int,
    itemSize: Dp,
    spacing: Dp,
    fillWidth: Boolean,
    itemContent: @Composable (Int) -> Unit,
) {
    var fill = fillWidth
    // Defaults bit 0x10 marks fillWidth as defaulted. Its slot is then forced to 0x6000 and fill
    // becomes false.
    // There are six slots here: 0x12493 checks bit 0 and the flags 2, 16, 128, 1024, 8192 and
    // 65536. 74898, which is 0x12492, needs bit 0 clear and all six lower flags set.
        val companion: Modifier = Modifier
        // Only a filled row spans the full width, which is what gives the weighted boxes room to
        // share.
        val rowModifier = if (fill) companion.fillMaxWidth() else companion
        Row(rowModifier, Arrangement.spacedBy(spacing), Alignment.CenterVertically) {
        val end = start + count
        // For count 0 the loop body never runs and the row is empty. The X(-1802752562) before the
        // loop is closed by the R after it in either case.
        for (index in start until end) {
            val itemModifier = if (fill) {
                Modifier.weight(1.0F).heightIn(min = itemSize)
            } else {
                Modifier.size(itemSize)
            }
            Box(itemModifier, contentAlignment = Alignment.Center) {
            // itemContent's slot drops by 12 from 0x70000 into 0x70, so 131072 becomes 32. The
            // index is absolute, so the first item of a second row starting at 6 receives 6, not
            // 0.
            itemContent.invoke(index)
            }
        }
        }
}

/**
 * Returns one S0.E_2 per call site and ties it to the keyboard state. FocusRequestEffect is handed
 * to t0.Q_2.f together with restoreHost.focusRequest and focusedBlockId. EditingFocusEffect is
 * handed to t0.Q_2.g together with the editing flag. Both effects capture blockId, restoreHost,
 * the returned instance and the keyboard controller. Text inputs call this with their block id and
 * attach the result to their field modifier.
 */
@Composable
private fun rememberSurveyTextInputFocus(blockId: String): FocusRequester {
    // The instance is created only when composer.F() returns the Composer.a.a() sentinel, and is
    // then stored with v. Otherwise the value F() returned is reused.
    val focusRequester = remember { FocusRequester() }
    val restoreHost: KeyboardRestoreHost = LocalKeyboardRestoreHost.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val editing = LocalKeyboardEditingState.current.isEditing
    // Both values are read on every pass and passed with the effect to t0.Q_2.f.
    val focusRequest = restoreHost.restoreTrigger.value
    val focusedBlockId = restoreHost.focusedTextBlockId.value
    // blockIdFlags turns the caller's slot for blockId into one term of the rebuild test. A slot
    // of 0 gives 6, so composer.W(blockId) is asked. A slot of 4 gives 2, but (changed and 6) == 4
    // makes the term true. A slot of 2 gives 4, and the term is false without asking. A slot of 6
    // gives 0, and (6 and 6) is 6, so the term is also false.
    // FocusRequestEffect captures blockId, restoreHost, the instance and the keyboard controller,
    // so it is rebuilt when the block-id term is true or when either of the other checks fires.
    LaunchedEffect(focusRequest, focusedBlockId) {
        DelayedSelectAction(blockId, restoreHost, focusRequester, keyboardController).run()
    }
    val editingKey: Boolean = editing
    // EditingFocusEffect also captures editing, so composer.b(editing) joins the same terms.
    // Boolean or evaluates both sides, so every check runs on every pass.
    // editingKey is the same Boolean as editing, and it is the only value passed to t0.Q_2.g
    // besides the effect.
    LaunchedEffect(editingKey) {
        DelayedCheckAction(editing, blockId, restoreHost, focusRequester, keyboardController).run()
    }
    // The same instance is returned whether or not either effect was rebuilt.
    return focusRequester
}

/**
 * Public entry for one survey block. It works out the prompt text, a content lambda and the column
 * arrangement, then passes them with fillScreen to SurveyBlockLayout inside t0.A_2.c. t0.A_2.c
 * also receives showValidationErrors bound to LocalShowValidationErrors, and
 * surveyInputBorderColor reads that local further down. showErrors defaults to false when bit 8 of
 * defaults is set.
 */
@Composable
fun SurveyBlockView(
    block: BaseBlock,
    step: NudgeStep,
    response: JsonPayload?,
    showErrors: Boolean,
    onResponseChanged: (JsonPayload?) -> Unit,
) {
    var showValidationErrors = showErrors
    // showErrors is the only parameter with a default. Its slot becomes 0xc00 without a check, and
    // the body then sets it to false.
        // fillScreen starts false on every pass and is only set below, so leaving editing or
        // switching to a non-text block turns it off again.
        var fillScreen = false
        // editing is read once and used for both the prompt and fillScreen, so the two switch
        // together.
        val editing = LocalKeyboardEditingState.current.isEditing
        // For example, a SurveyTextBlock with no label has no prompt until editing starts, and
        // then shows its placeholder as the prompt.
        val prompt = blockPrompt(block, editing)
        // The content lambda captures block, step, response and onResponseChanged, and is passed
        // into SurveyBlockLayout below.
        // Only a multi-line SurveyTextBlock fills the screen. A SurveyTextShortBlock does not,
        // even in a full-screen presentation while editing.
        if (step.formFactor.isNotNudge() && editing && block is SurveyTextBlock) {
            fillScreen = true
        }
        val appTheme = LocalNudgeTheme.current
        val arrangement: Arrangement.Vertical
        // With a promptHeader, the children are spaced by responsesSpacing. This mirrors
        // SurveyPromptLabel, which uses 0 bottom padding when a promptHeader is set and 8f when it
        // is not.
        if (appTheme.promptHeader != null) {
            arrangement = Arrangement.spacedBy(appTheme.formControlGaps.dp)
        } else {
            arrangement = Arrangement.Top
        }
        // The flag is bound through LocalShowValidationErrors.d, and the layout lambda is passed
        // with l1_2.i or 0x30 as flags.
        CompositionLocalProvider(LocalShowValidationErrors provides showValidationErrors) {
            Column(Modifier.fillMaxWidth().then(if (fillScreen) Modifier.fillMaxHeight() else Modifier), arrangement) {
                SurveyPromptLabel(prompt)
                SurveyBlockContent(block, step, response, onResponseChanged)
            }
        }
    // The resolved showValidationErrors is stored along with the unchanged defaults, so the
    // default bit still forces it to false.
}

// Borders switch to the error color while validation errors are shown.
@Composable
private fun surveyInputBorderColor(color: Color): Color {
    // color is returned untouched unless the validation-errors local is true.
    var borderColor = color
    // While errors are shown, every input border that goes through here becomes errorColor
    // whatever color was passed in. For example, the focused and unfocused borders of one field
    // both turn to errorColor.
    if (LocalShowValidationErrors.current) {
        borderColor = LocalNudgeTheme.current.contentErrorColor
    }
    return borderColor
}

/**
 * Builds the option list for a list block and passes it to the dropdown, multi-select or
 * single-select view, chosen by config.display and config.selectionMode. Each option is a pair of
 * its original index and a SurveyListOption, so answers stay tied to config positions when the
 * list is shuffled. An enabled "other" option is appended after all configured options.
 */
@Composable
internal fun SurveyListView(
    block: SurveyListBlock,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
    var expand = expandOnEdit
        // The options are rebuilt only when block.id fails its check or on the first pass. A
        // shuffled order therefore stays the same across passes for the same block, and is
        // shuffled again for a new id.
        val options = remember(block.uuid) {
            var indexed: Iterable<IndexedValue<String>> = block.meta.options.withIndex()
            // Shuffling reorders IndexedValue pairs but keeps each option's original index. For
            // example, [A, B, C] may become (2, C), (0, A), (1, B).
            if (block.meta.isOrderRandom) {
                indexed = indexed.shuffled()
            }
            // toMutableList lets the other option be appended. The list is stored as it is and
            // cast back to List<Pair<Int, SurveyListOption>> below.
            val allOptions = indexed.map { it.index to SurveyListOption(it.value, false, null) }.toMutableList()
            val other = block.meta.otherOption
            // other.enabled is compared with true, so a null enabled counts as off.
            if (other != null && other.enabled == true) {
                val label = other.label
                // A null, empty or blank label becomes "Other", so a label of two spaces also
                // falls back.
                val otherLabel = if (label != null && !label.isBlank()) label else "Other"
                // The other option's index is the number of configured options, for example 3 for
                // three options, so it never collides with a configured index.
                allOptions.add(allOptions.size to SurveyListOption(otherLabel, true, other.placeholderLabel))
            }
            allOptions
        }
        // The list read back is the one stored when the options were last rebuilt.
        val isFocused: Boolean
        // isFocused needs both the editing flag and a focusedBlockId equal to this block's id.
        // Without editing it is false whatever id is stored.
        if (LocalKeyboardEditingState.current.isEditing) {
            isFocused = LocalKeyboardRestoreHost.current.focusedTextBlockId.value == block.uuid
        } else {
            isFocused = false
        }
        // While this block is being edited only the "other" option stays visible.
        val visibleOptions: List<Pair<Int, SurveyListOption>> =
            if (block.meta.displayType != "dropdown" && isFocused) {
                options.filter { it.second.isOther }
            } else {
                options
            }
        val columnModifier = Modifier.fillMaxWidth()
        Column(columnModifier) {
        // display "dropdown" takes precedence over selectionMode. A dropdown always gets the full
        // options list and a single-select response, even when selectionMode is "multiple".
        if (block.meta.displayType == "dropdown") {
            // A response of any other type becomes null through as?, so the view shows no
            // selection.
            val selectResponse = response as? SurveyResponseSelect
            // Only block's slot is kept as it is. The shift of 3 moves onResponseChanged from
            // 0x380 to 0x1c00 (256 becomes 2048) and expand from 0x1c00 to 0xe000. The options and
            // response slots stay 0 because those arguments are computed here.
            SurveyListViewDropdown(block, options, selectResponse, onResponseChanged, expand)
        } else if (block.meta.listType == "multiple") {
            val multiSelectResponse = response as? SurveyResponseMultiSelect
            // The non-dropdown views get visibleOptions, which may hold only the other option
            // while the block is focused.
            SurveyListViewMultiSelect(block, visibleOptions, multiSelectResponse, onResponseChanged, expand)
        } else {
            val selectResponse = response as? SurveyResponseSelect
            SurveyListViewSelect(block, visibleOptions, selectResponse, onResponseChanged, expand)
        }
        }
    // The resolved expand is stored along with the unchanged defaults.
}

// Text blocks fall back to their placeholder while being edited.
private fun blockPrompt(block: BaseBlock, isEditing: Boolean): String {
    // Only the four survey block kinds carry a label; any other Effect falls through to an empty
    // label.
    val label = when (block) {
        is SurveyTextBlock -> block.meta.label
        is SurveyTextShortBlock -> block.meta.label
        is SurveyRatingBlock -> block.meta.label
        is SurveyListBlock -> block.meta.label
        else -> ""
    }
    // A non-empty label always wins, even while editing.
    if (label.length > 0) {
        return label
    }
    // Without a label, nothing is shown unless the block is being edited.
    if (!isEditing) {
        return ""
    }
    // Only the two text kinds fall back to their placeholder; rating and list blocks stay empty.
    if (block is SurveyTextBlock) {
        return block.meta.prompt
    }
    if (block is SurveyTextShortBlock) {
        return block.meta.prompt
    }
    return ""
}

/**
 * Single-choice dropdown over options. A field shows the selected label, an overlay on top of it
 * opens a menu sized to the field's measured width, and SurveyListDropdownItems draws the menu
 * entries. While otherSelectedState is true, an OtherTextField appears below the field, and its
 * edits go through DropdownOtherTextChange.
 */
@Composable
private fun SurveyListViewDropdown(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
    // The skip test is written the other way round here. The body runs when any of the five lower
    // flags is missing or restartComposer.j() is false, and N() sits in the else branch.
        // selectedIndex is null when there is no response or no selectAnswer for block.id.
        val selectedIndex: Int? = (if (response != null) ElementBlocks.findTextBlock(response, block.uuid) else null)?.index
        // Options are matched on their original index, not their list position, so a shuffled list
        // still finds the answer. A null selectedIndex matches nothing.
        val selectedPair = options.firstOrNull { selectedIndex != null && it.first == selectedIndex }
        val selected = selectedPair?.second
        // The menu-open state starts false. DropdownExpand, DropdownDismiss, DropdownTrailingIcon
        // and SurveyListDropdownItems all receive this one state object.
        val expandedState = remember { mutableStateOf(false) }
        // otherSelectedState is rebuilt from selected whenever selected fails its check, so it
        // starts true only when the current answer is the other option. SurveyListDropdownItems
        // also receives it, and it alone decides whether the other field is shown.
        val otherSelectedState = remember(selected) { mutableStateOf(selected != null && selected.isOther) }
        // The measured width starts at 0. DropdownWidthChange, attached to the anchor through
        // l1.g0_2.a, receives this state.
        val widthState = remember { mutableStateOf(0) }
        // density converts the stored width into the menu's size modifier through x1.
        val density = LocalDensity.current
        val companion = Modifier
        val columnModifier = companion.fillMaxWidth()
        Column(columnModifier) {
        val anchorModifier = companion.fillMaxWidth()
        // The width handler captures only widthState, so it is built under the sentinel test
        // alone.
        val measuredModifier = anchorModifier.onSizeChanged { widthState.value = it.width }
        Box(measuredModifier) {
        val appTheme = LocalNudgeTheme.current
        val dropdownTheme = appTheme.select
        val shape = RoundedCornerShape(dropdownTheme.cornerRadius.dp)
        // One border color serves the focused, unfocused and disabled states. It is errorColor
        // while validation errors are shown.
        val borderColor = surveyInputBorderColor(dropdownTheme.borderColor)
        val focusedContainer = dropdownTheme.backgroundColor
        val unfocusedContainer = dropdownTheme.backgroundColor
        val disabledContainer = dropdownTheme.backgroundColor
        val focusedText = dropdownTheme.contentColor
        val unfocusedText = dropdownTheme.contentColor
        val disabledText = dropdownTheme.contentColor
        // All three placeholder states fall back to the theme's textColor when
        // dropdownInput.placeholderColor is null, each under its own X key.
        val focusedPlaceholderOverride = dropdownTheme.placeholderColor
        val focusedPlaceholder: Color
        if (focusedPlaceholderOverride == null) {
            focusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            focusedPlaceholder = focusedPlaceholderOverride
        }
        val unfocusedPlaceholderOverride = dropdownTheme.placeholderColor
        val unfocusedPlaceholder: Color
        if (unfocusedPlaceholderOverride == null) {
            unfocusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            unfocusedPlaceholder = unfocusedPlaceholderOverride
        }
        val disabledPlaceholderOverride = dropdownTheme.placeholderColor
        val disabledPlaceholder: Color
        if (disabledPlaceholderOverride == null) {
            disabledPlaceholder = appTheme.contentPrimaryColor
        } else {
            disabledPlaceholder = disabledPlaceholderOverride
        }
        val colors = OutlinedTextFieldDefaults.colors(focusedTextColor = focusedText, unfocusedTextColor = unfocusedText,
            disabledTextColor = disabledText, focusedContainerColor = focusedContainer,
            unfocusedContainerColor = unfocusedContainer, disabledContainerColor = disabledContainer,
            focusedBorderColor = borderColor, unfocusedBorderColor = borderColor, disabledBorderColor = borderColor,
            focusedPlaceholderColor = focusedPlaceholder, unfocusedPlaceholderColor = unfocusedPlaceholder,
            disabledPlaceholderColor = disabledPlaceholder)
        // With no selection the field gets an empty string.
        val selectedLabel = selected?.label ?: ""
        // DropdownShadow is applied with dropdownTheme and the same shape only when
        // dropdownTheme.shadow is not CssShadow.NONE.
        val fieldModifier = companion.conditional(dropdownTheme.shadow != CssShadow.NONE) {
            cssShadowModifier(dropdownTheme.shadow, shape) }.fillMaxWidth()
        // DropdownValueChange is a shared object, not built from any local value. The trailing
        // icon lambda gets dropdownTheme and expandedState, and the placeholder comes from
        // SurveyBlockViewSingletons.
        OutlinedTextField(selectedLabel, {}, fieldModifier, enabled = false, readOnly = true,
            placeholder = { SelectOptionPlaceholder() },
            trailingIcon = { ExpandCollapseIconContent(dropdownTheme, expandedState).render() },
            shape = shape, colors = colors)
        // Transparent overlay that opens the menu, as the read-only field swallows clicks.
        val overlayModifier = companion.matchParentSize()
        // DropdownExpand captures only expandedState, so it is built under the sentinel test alone
        // and handed to b_2.o on the overlay.
        val expand = remember { ToggleStateAction(expandedState) }
        Box(overlayModifier.clickable(onClick = expand))
        // expanded is read right before the menu, and the menu's onDismiss is DropdownDismiss
        // built from the same state.
        val expanded = expandedState.value
        val onDismiss = remember { ClearStateAction(expandedState) }
        // Until a width greater than 0 has been stored, the menu gets the plain Modifier. After
        // that it is sized with density.x1 of the stored width.
        val menuModifier = if (widthState.value > 0) companion.width(with(density) { widthState.value.toDp() }) else companion
        // The items lambda captures options, response, block, onResponseChanged and both state
        // objects.
        DropdownMenu(expanded, onDismiss, menuModifier) {
            SurveyListDropdownItems(options, response, block, onResponseChanged, otherSelectedState, expandedState)(this)
        }
        // This y() closes the box that holds the field, the overlay and the menu. The other field
        // below sits in the column, outside that box.
        }
        if (otherSelectedState.value) {
            val otherModifier = companion.fillMaxWidth().padding(top = 8f.dp)
            Box(otherModifier) {
            val blockId = block.uuid
            // The other text is read from the response on every pass, while the placeholder comes
            // from the selected option.
            val otherText = (if (response != null) ElementBlocks.findTextBlock(response, block.uuid) else null)?.otherText
            val placeholder = selected?.otherPlaceholder
            // DropdownOtherTextChange captures onResponseChanged, block, selectedIndex, options
            // and selected, and each of them takes part in its rebuild test.
            val otherTextChange = remember(onResponseChanged, block, selectedIndex, options, selected) {
                OtherTextChangeHandler(onResponseChanged, block, selectedIndex, options, selected)
            }
            // expandOnEdit's slot drops by 3 from 0xe000 to 0x1c00, its slot in OtherTextField
            // (16384 becomes 2048). The other slots are 0.
            OtherTextField(blockId, otherText, placeholder, expandOnEdit, otherTextChange)
            }
        }
        }
}

/**
 * Checkbox list for multiple answers. Each option becomes a SurveyChoiceRow in "multiple" mode
 * with the checkbox theme, checked when its original index is in selectedIndices. A checked other
 * option adds an OtherTextField below its row. Toggles go through MultiSelectOptionToggle and
 * other-text edits through MultiSelectOtherTextChange, and both capture the current
 * selectedIndices and selectedValues.
 */
@Composable
private fun SurveyListViewMultiSelect(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseMultiSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
    var expand = expandOnEdit
    // expandOnEdit is the fifth parameter here, so its default bit is 0x10 and its slot is 0x6000.
    // A defaulted value resolves to true.
        // One multiSelectAnswer lookup supplies the indices, the values and otherText. Without a
        // response both lists are empty, so nothing is checked.
        val answer = if (response != null) ElementBlocks.findTripleBlock(response, block.uuid) else null
        val selectedIndices: List<Int> = answer?.indexList?.filterIsInstance<Int>() ?: emptyList()
        val selectedValues = answer?.textList?.map { it as String } ?: emptyList()
        val columnModifier = Modifier.fillMaxWidth()
        // Rows are spaced by the theme's responsesSpacing.
        Column(columnModifier, Arrangement.spacedBy(LocalNudgeTheme.current.formControlGaps.dp)) {
        // Each entry destructures into its original index and the option, so the checked state
        // follows the index even when options holds only the other option.
        for ((index, option) in options) {
            val checked = selectedIndices.contains(index)
            val label = option.label
            // The toggle captures both selection lists, the index, the option, onResponseChanged
            // and block, and all of them feed its rebuild test. Each row therefore gets a handler
            // built from the selection current at that pass.
            val toggle = OptionSelectionHandler(selectedIndices, index, selectedValues, option, onResponseChanged, block)
            // Flags 384 and defaults 32 cover the "multiple" literal and the null sixth argument.
            Checkbox(checked, label, "multiple", toggle,
                LocalNudgeTheme.current.checkbox)
            // The other field appears only while the other option is checked.
            if (option.isOther && selectedIndices.contains(index)) {
                val otherModifier = Modifier.fillMaxWidth().padding(top = 4f.dp)
                Box(otherModifier) {
                val blockId = block.uuid
                val otherText = answer?.otherText
                val placeholder = option.otherPlaceholder
                // MultiSelectOtherTextChange captures neither the option nor the index, only
                // onResponseChanged, block and the two selection lists.
                val otherTextChange = OptionTextChangeHandler(onResponseChanged, block, selectedIndices, selectedValues)
                // The resolved expand is passed here, so a defaulted expandOnEdit reaches
                // OtherTextField as true.
                OtherTextField(blockId, otherText, placeholder, expand, otherTextChange)
                }
            }
        }
        }
}

/**
 * Radio list for a single answer. Each option becomes a SurveyChoiceRow in "single" mode with the
 * radio theme, selected when its original index equals the answer's selectedIndex. Taps go through
 * SelectOptionClick, and a selected other option gets an OtherTextField wired to
 * SelectOtherTextChange.
 */
@Composable
private fun SurveyListViewSelect(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
        // selectedIndex is null when there is no response or no selectAnswer for block.id.
        val selectedIndex: Int? = (if (response != null) ElementBlocks.findTextBlock(response, block.uuid) else null)?.index
        val columnModifier = Modifier.fillMaxWidth()
        Column(columnModifier, Arrangement.spacedBy(LocalNudgeTheme.current.formControlGaps.dp)) {
        for ((index, option) in options) {
            // A null selectedIndex selects nothing. The comparison uses the original index, so
            // index 2 stays selected after shuffling moves it to the top.
            val selected = selectedIndex != null && selectedIndex == index
            val label = option.label
            // SelectOptionClick captures onResponseChanged, block, index and option, and its
            // rebuild test covers exactly those.
            val select = remember(onResponseChanged, block, index, option) {
                OtherToggleHandler(onResponseChanged, block, index, option)
            }
            Checkbox(selected, label, "single", select,
                LocalNudgeTheme.current.radioOption)
            if (option.isOther && selectedIndex != null && selectedIndex == index) {
                val otherModifier = Modifier.fillMaxWidth().padding(top = 4f.dp)
                Box(otherModifier) {
                val blockId = block.uuid
                // response!! holds here because selectedIndex is non-null only when response was
                // non-null, and this branch requires a non-null selectedIndex.
                val answer = ElementBlocks.findTextBlock(response!!, block.uuid)
                val otherText = answer?.otherText
                val placeholder = option.otherPlaceholder
                val otherTextChange = remember(onResponseChanged, block, index, option) {
                    OtherTextInputHandler(onResponseChanged, block, index, option)
                }
                // expandOnEdit is passed as received, since this view has no default for it.
                OtherTextField(blockId, otherText, placeholder, expandOnEdit, otherTextChange)
                }
            }
        }
        }
}

/**
 * Heading text for a block's prompt, full width, in the theme's promptTypography and textColor. It
 * has 8f of bottom padding unless the theme has a promptHeader. An empty text draws nothing.
 */
@Composable
private fun SurveyPromptLabel(text: String) {
        // An empty prompt, such as blockPrompt's result for an unlabeled block outside editing,
        // returns early after handing text and changed to SurveyPromptLabelSkipRestart.
        if (text.length == 0) {
            return
        }
        val appTheme = LocalNudgeTheme.current
        // The padding is 0 with a promptHeader, matching the responsesSpacing arrangement that
        // SurveyBlockView picks in that case.
        val bottomPadding = (if (appTheme.promptHeader != null) 0f else 8f).dp
        val style = appTheme.titleFont()
        val color = appTheme.contentPrimaryColor
        Text(text,
            Modifier.fillMaxWidth().padding(bottom = bottomPadding), color, style = style)
}

/**
 * Container for a rating block. It fills the width with theme.ratingBackground and draws the
 * emoji, star or numeric scale for config.type. For emoji and star scales it adds a row with
 * lowLabel and highLabel when either one is non-empty.
 */
@Composable
internal fun SurveyRatingView(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
) {
        val controlTheme: FormControlTheme
        // controlTheme only styles the label row. Emoji and star types use their own themes, while
        // NPS and every other type use numberRating.
        when (block.meta.type) {
            SurveyRatingType.EMOJIS -> {
                controlTheme = LocalNudgeTheme.current.emojiButton
            }
            SurveyRatingType.STARS -> {
                controlTheme = LocalNudgeTheme.current.starButton
            }
            SurveyRatingType.NPS -> {
                controlTheme = LocalNudgeTheme.current.numberButton
            }
            else -> {
                controlTheme = LocalNudgeTheme.current.numberButton
            }
        }
        val theme = LocalNudgeTheme.current
        val companion = Modifier
        // ratingBackground is drawn behind the whole column, which includes both the scale and the
        // label row.
        val columnModifier = companion.fillMaxWidth().background(theme.starButton.backgroundColor)
        val alignment = Alignment
        val horizontal = alignment.Start
        val arrangement = Arrangement
        Column(columnModifier, arrangement.Top, horizontal) {
        // The X opened here is closed by one R in each branch of the label test below. The third
        // branch first closes the label row with y(), then calls R.
        when (block.meta.type) {
            SurveyRatingType.EMOJIS -> {
                // The emoji and star views keep the slots of block, step and onResponseChanged
                // (mask 0x1c7e). The response slot (0x380) is left at 0, because the argument
                // passed is the cast value.
                SurveyRatingViewEmoji(block, step, response as? SurveyResponseEmoji, onResponseChanged)
            }
            SurveyRatingType.STARS -> {
                SurveyRatingViewStars(block, step, response as? SurveyResponseNumber, onResponseChanged)
            }
            // NPS and NUMBERS share one view, with isNps telling them apart. Types other than the
            // four listed draw nothing, but their branch still calls X and R.
            SurveyRatingType.NPS, SurveyRatingType.NUMBERS -> {
                val isNps = block.meta.type == SurveyRatingType.NPS
                // isNps is computed here, so its slot (0x380) is 0. The shift of 3 moves response
                // and onResponseChanged each up one slot, so 2048 becomes 16384.
                SurveyRatingViewLabeledNumberScale(block, step, isNps, response, onResponseChanged)
            }
            else -> {
            }
        }
        // Numeric scales place their labels themselves.
        if (isNumericScale(block.meta.type)) {
        } else if (block.meta.lowerLabel.length == 0 && block.meta.upperLabel.length == 0) {
        } else {
            // The gap above the labels is responsesSpacing when the theme has a promptHeader, and
            // 8f otherwise.
            val topPadding = if (theme.promptHeader != null) theme.formControlGaps.dp else 8f.dp
            val labelsModifier = companion.fillMaxWidth().padding(top = topPadding)
            Row(labelsModifier, arrangement.SpaceBetween, alignment.CenterVertically) {
            val lowLabel = block.meta.lowerLabel
            val lowStyle = theme.contentFont(controlTheme.fontWeight)
            // Both labels use controlTheme's typography and theme.textColor. The row's arrangement
            // h() places the low label first and the high label second.
            Text(lowLabel, color = theme.contentPrimaryColor, style = lowStyle)
            val highLabel = block.meta.upperLabel
            val highStyle = theme.contentFont(controlTheme.fontWeight)
            Text(highLabel, color = theme.contentPrimaryColor, style = highStyle)
            }
        }
        }
}

/**
 * Emoji rating with one item per entry in config.emojis, laid out by RatingFlowRowsLayout. The
 * selected index comes from the emoji answer. A block with a null emojis list draws nothing.
 */
@Composable
internal fun SurveyRatingViewEmoji(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: SurveyResponseEmoji?,
    onResponseChanged: (JsonPayload?) -> Unit,
) {
        val emojis = block.meta.emojis
        // A null emojis list returns early through EmojiRatingSkipRestart. An empty list still
        // reaches RatingFlowRowsLayout, with a count of 0.
        if (emojis == null) {
            return
        }
        // The first component of the emoji answer is taken as the selected index. The cast to Int?
        // keeps null when there is no response or no answer.
        val selectedIndex = (if (response != null) ElementBlocks.findPairBlock(response, block.uuid) else null)?.first as Int?
        val emojiTheme = LocalNudgeTheme.current.emojiButton
        // Each item is 24f plus emojiRating.padding on both sides, so a padding of 8 gives 40.
        val itemSize = emojiTheme.padding * 2 + 24.0F
        // step's slot moves down by 3 from 0x70 to 0xe, RatingFlowRowsLayout's first slot.
        // itemContent's slot is fixed at 0xc00, and count and itemSize, which are computed here,
        // stay 0.
        RatingFlowRowsLayout(step, emojis.size, itemSize) { index ->
            EmojiRatingItem(emojis, selectedIndex, onResponseChanged, block, emojiTheme, index)
        }
}

/**
 * Numeric rating scale for NPS or NUMBERS. It works out the item count, the item size and the
 * current value, and builds the scale through LabeledNumberScaleContent. When the scale stacks or
 * splits and has labels, it sits between two full-width RatingScaleLabel lines. Otherwise it sits
 * above a single row with the low and high labels. LabeledScaleSelect receives each picked number
 * together with onResponseChanged, isNps and block.
 */
@Composable
internal fun SurveyRatingViewLabeledNumberScale(
    block: SurveyRatingBlock,
    step: NudgeStep,
    isNps: Boolean,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
) {
        val theme = LocalNudgeTheme.current
        val numberTheme = theme.numberButton
        // NPS starts at 0, other numeric scales at 1.
        val firstValueOffset = if (!isNps) 1 else 0
        // NPS values run from 0 to scale, and other numeric scales from 1 to scale. So scale 10
        // gives 11 NPS items but 10 numbered ones, and scale 5 for NUMBERS gives 5.
        val itemCount = block.meta.options - firstValueOffset + 1
        // NPS items use a fixed padding of 8f instead of the numberRating theme padding.
        val npsPadding: Float? = if (isNps) 8.0F else null
        // For example, with ratingFontSize 16 an NPS item is 8 * 2 + 16 * 1.5 = 40.
        val itemSize = (npsPadding ?: numberTheme.padding) * 2 + theme.fontSizeLarge * 1.5F
        val selected: Int?
        if (isNps) {
            // NPS reads npsScore and the other types read ratingValue, each for block.id. Without
            // a response nothing is selected.
            selected = if (response != null) ElementBlocks.findIntBlock(response, block.uuid) else null
        } else if (response != null) {
            selected = ElementBlocks.findIntValueBlock(response, block.uuid)
        } else {
            selected = null
        }
        // LabeledScaleSelect captures onResponseChanged, isNps and block. It is rebuilt when
        // onResponseChanged's slot holds 16384, isNps's slot holds 256, or block fails its check.
        val select = remember(onResponseChanged, isNps, block) {
            OptionSelectCallback(onResponseChanged, isNps, block)
        }
        val onSelect: (Int) -> Unit = select::select
        // NPS uses the row-split test and the other scales use the stack test, both from
        // SurveyLayoutUtils with the same item count and size.
        val stacked = if (isNps) {
            SurveyLayoutUtils.overflowsWithTheme(theme, itemCount, itemSize, step)
        } else {
            SurveyLayoutUtils.needsMultipleColumns(theme, itemCount, itemSize, step)
        }
        val hasLabels = block.meta.lowerLabel.length > 0 || block.meta.upperLabel.length > 0
        // One lambda holds the scale, so both layouts below draw the same scale content.
        val scaleContent: @Composable () -> Unit = {
            LabeledNumberScaleContent(isNps, step, itemCount, itemSize, firstValueOffset, selected, onSelect,
                numberTheme, npsPadding) }
        // Labels go above and below the scale only when it stacks and at least one label exists.
        // For example, a stacked scale with only a highLabel draws nothing for the empty low label
        // and then the high label underneath.
        if (stacked && hasLabels) {
            // Labels above and below a scale that wraps over several rows.
            val columnModifier = Modifier.fillMaxWidth()
            Column(columnModifier, Arrangement.spacedBy(8f.dp), Alignment.Start) {
            val lowLabel = block.meta.lowerLabel
            // Defaults of 8 let RatingScaleLabel use its default modifier. The low label is
            // aligned with f() and the high label with b(), both from H1.j_2.b.
            RatingScaleLabel(lowLabel, numberTheme, TextAlign.Start)
            scaleContent.invoke()
            RatingScaleLabel(block.meta.upperLabel, numberTheme, TextAlign.End)
            }
        } else {
            // Otherwise the scale comes first and the label row, if any, sits 8f below it.
            val companion = Modifier
            val columnModifier = companion.fillMaxWidth()
            val arrangement = Arrangement
            val alignment = Alignment
            Column(columnModifier, arrangement.spacedBy(8f.dp), alignment.Start) {
            // The same scaleContent lambda is called in both layouts, with flags 6.
            scaleContent.invoke()
            // Both labels use numberRating's typography and theme.textColor.
            if (hasLabels) {
                val labelsModifier = companion.fillMaxWidth()
                Row(labelsModifier, arrangement.SpaceBetween, alignment.CenterVertically) {
                val lowLabel = block.meta.lowerLabel
                val lowStyle = theme.contentFont(numberTheme.fontWeight)
                Text(lowLabel, color = theme.contentPrimaryColor, style = lowStyle)
                val highLabel = block.meta.upperLabel
                val highStyle = theme.contentFont(numberTheme.fontWeight)
                Text(highLabel, color = theme.contentPrimaryColor, style = highStyle)
                }
            }
            }
        }
}

/**
 * Star rating with config.scale stars laid out by RatingFlowRowsLayout. The selected value is the
 * rating answer for block.id, and RatingStarsItem receives it along with the star theme and
 * onResponseChanged.
 */
@Composable
internal fun SurveyRatingViewStars(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: SurveyResponseNumber?,
    onResponseChanged: (JsonPayload?) -> Unit,
) {
        val selected: Int? = if (response != null) ElementBlocks.findIntValueBlock(response, block.uuid) else null
        val theme = LocalNudgeTheme.current
        val starTheme = theme.starButton
        // For example, a starRating.padding of 6 and a ratingFontSize of 20 give 6 * 2 + 20 * 1.5
        // = 42 per item.
        val itemSize = starTheme.padding * 2 + theme.fontSizeLarge * 1.5F
        // The star count is config.scale itself, with no offset, unlike the numeric scales. The
        // flags move step's slot down to 0xe and fix itemContent's slot at 0xc00.
        RatingFlowRowsLayout(step, block.meta.options, itemSize) { index ->
            RatingStarsItem(index, selected, onResponseChanged, block, starTheme)
        }
}

/**
 * Error line under a text input. overflow is the number of characters over the limit, as computed
 * by the caller, so 1012 characters arrive as 12.
 */
@Composable
private fun SurveyTextLengthError(overflow: Int) {
        // The wording comes from textLengthErrorMessage(overflow). It is drawn in errorColor with
        // errorTypography and 4f of padding above it.
        val message = with(ElementBlocks) { overflow.toNegativeString() }
        val appTheme = LocalNudgeTheme.current
        val style = appTheme.contentSmallFont()
        val color = appTheme.contentErrorColor
        Text(message,
            Modifier.fillMaxWidth().padding(top = 4f.dp), color, style = style)
}

/**
 * Single-line text answer for a SurveyTextShortBlock. Unlike SurveyTextView, it keeps a local
 * textState, seeded from the response when the state is created. That state is given to
 * SyncTextStateEffect, which runs through t0.Q_2.g with response, and to
 * SurveyTextShortValueChange along with onResponseChanged and block. The field uses the textInput
 * theme, shares focus handling through rememberSurveyTextInputFocus, and shows
 * SurveyTextLengthError when the local text passes 1000 characters.
 */
@Composable
internal fun SurveyTextShortView(
    block: SurveyTextShortBlock,
    response: SurveyResponseText?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
) {
    var expand = expandOnEdit
        // The initial text is read from the response only when the state is created. Later passes
        // do not read the response again here; SyncTextStateEffect receives the response and
        // textState instead.
        val textState = remember {
            val initialText = (if (response != null) ElementBlocks.findStringBlock(response, block.uuid) else null) ?: ""
            mutableStateOf<String?>(initialText)
        }
        val restoreHost: KeyboardRestoreHost = LocalKeyboardRestoreHost.current
        val editingState: KeyboardEditingState = LocalKeyboardEditingState.current
        // Passing 0 makes rememberSurveyTextInputFocus run its own check on block.id.
        val focusRequester = rememberSurveyTextInputFocus(block.uuid)
        val expanded = expand && editingState.isEditing
        // SyncTextStateEffect captures response, block and textState. It is rebuilt when
        // response's slot holds 32 or block's slot holds 4.
        // response's slot drops by 3 from 0x70 to 0xe for t0.Q_2.g, so 32 becomes 4.
        LaunchedEffect(response) { updateTextState(textState, response, block) }
        val appTheme = LocalNudgeTheme.current
        val overflowTransformation = textLengthTransformation(1000,
            appTheme.contentErrorColor.copy(alpha = 0.3F))
        val companion = Modifier
        val columnModifier = companion.fillMaxWidth()
        Column(columnModifier) {
        // The field shows textState, not the response, so what it displays is whatever
        // SurveyTextShortValueChange and SyncTextStateEffect write into that state.
        val text = textState.value ?: ""
        // The focused border comes from textInput and the unfocused border from dropdownInput,
        // both through surveyInputBorderColor.
        val focusedBorder = surveyInputBorderColor(appTheme.input.borderColor)
        val unfocusedBorder = surveyInputBorderColor(appTheme.select.borderColor)
        val disabledBorder = appTheme.borderDisabledColor
        val focusedContainer = appTheme.input.backgroundColor
        val unfocusedContainer = appTheme.input.backgroundColor
        val disabledContainer = appTheme.backgroundDisabledColor
        val focusedText = appTheme.input.contentColor
        val unfocusedText = appTheme.input.contentColor
        val disabledText = appTheme.contentDisabledColor
        val placeholderOverride = appTheme.input.placeholderColor
        val focusedPlaceholder: Color
        if (placeholderOverride == null) {
            focusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            focusedPlaceholder = placeholderOverride
        }
        val unfocusedPlaceholderOverride = appTheme.input.placeholderColor
        val unfocusedPlaceholder: Color
        if (unfocusedPlaceholderOverride == null) {
            unfocusedPlaceholder = appTheme.contentPrimaryColor
        } else {
            unfocusedPlaceholder = unfocusedPlaceholderOverride
        }
        val colors = OutlinedTextFieldDefaults.colors(focusedTextColor = focusedText, unfocusedTextColor = unfocusedText,
            disabledTextColor = disabledText, focusedContainerColor = focusedContainer,
            unfocusedContainerColor = unfocusedContainer, disabledContainerColor = disabledContainer,
            focusedBorderColor = focusedBorder, unfocusedBorderColor = unfocusedBorder, disabledBorderColor = disabledBorder,
            focusedPlaceholderColor = focusedPlaceholder, unfocusedPlaceholderColor = unfocusedPlaceholder,
            disabledPlaceholderColor = appTheme.contentDisabledColor)
        // The corner shape comes from textInput.cornerRadius, while OtherTextField uses the
        // theme-wide inputCornerRadius.
        val shape = RoundedCornerShape(appTheme.input.cornerRadius.dp)
        val fieldModifier = companion.conditional(appTheme.input.shadow != CssShadow.NONE) {
            cssShadowModifier(appTheme.input.shadow, shape) }.fillMaxWidth().focusRequester(focusRequester)
        // The same focus rebuild rule as the multi-line view applies, with expand's slot tested
        // against 2048.
        val focusChange = remember(restoreHost, block, expand, editingState) {
            SelectionHandler(restoreHost, block.uuid, expand, editingState)
        }
        val focusedModifier = fieldModifier.onFocusChanged(focusChange)
        val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
        // SurveyTextShortValueChange is rebuilt when block's slot holds 4 or onResponseChanged's
        // slot holds 256. textState is the same object on every pass and is not part of the test.
        val valueChange = remember(block, onResponseChanged) {
            TextChangeHandler(onResponseChanged, block, textState)
        }
        // keyboardOptions here and in OtherTextField are built the same way, with a_2.b.b(). The
        // placeholder lambda gets expanded and block.
        OutlinedTextField(text, valueChange, focusedModifier,
            placeholder = { SurveyFieldPlaceholder(expanded, block.meta.prompt) },
            visualTransformation = overflowTransformation, keyboardOptions = keyboardOptions, singleLine = true,
            shape = shape, colors = colors)
        // The limit is measured on textState, so the error line follows the text the field shows.
        if (text.length > 1000) {
            SurveyTextLengthError(text.length - 1000)
        }
        }
    // expand is stored resolved, while defaults is passed on unchanged.
}

// The field's placeholder: the block's placeholder text, drawn only while the field is not
// expanded for editing (then the prompt above the field shows it instead).
@Composable
private fun SurveyFieldPlaceholder(expanded: Boolean, placeholder: String) {
    if (!expanded) {
        Text(placeholder, style = LocalNudgeTheme.current.contentFont())
    }
}
