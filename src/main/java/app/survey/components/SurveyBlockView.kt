package app.survey.components

import I.m1_2
import I.p1_2
import I.q1_2
import I.r1_2

import T.D1_2

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import nudge.ui.KeyboardEditingState
import nudge.ui.KeyboardRestoreHost
import input.LocalKeyboardEditingState
import input.LocalKeyboardRestoreHost
import input.applyIf

import engagement.types.Effect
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
import model.emojiAnswer
import model.multiSelectAnswer
import model.npsScore
import model.ratingValue
import model.selectAnswer
import model.textAnswer
import model.textLengthErrorMessage

import n0.La_2
import n0.Xg_2
import n0.Za_2
import n0.d9
import n0.qg_2
import n0.zg_2

import t0.l1_2
import t0.n2_2

import app.theme.css.AppTheme
import app.theme.css.CssShadow
import app.theme.css.FormControlTheme

import validation.LocalShowValidationErrors

import w1.B1_2
import w1.h1_2

/**
 * Multi-line text answer for a SurveyTextBlock. The text shown is always read from the response,
 * and each edit goes to SurveyTextViewValueChange with onResponseChanged and block. The field uses
 * the textAreaInput theme, grows while editing when expandOnEdit is on, and shows
 * SurveyTextLengthError once the text passes 1000 characters.
 */
private fun SurveyTextView(
    block: SurveyTextBlock,
    response: SurveyResponseText?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var expand = expandOnEdit
    val restartComposer = composer.i(-2135240659)
    var dirty: Int
    // Each parameter owns three bits of changed and dirty: block uses mask 6 in changed and 0xe in
    // dirty, response 0x30 and 0x70, onResponseChanged 0x180 and 0x380, expand 0xc00 and 0x1c00.
    // When the caller leaves a slot at 0 it is filled with the higher or lower flag from the
    // restartComposer check on that argument, for example 4 or 2 for block. A non-zero slot from
    // the caller is kept as it is.
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 256 else 128)
    }
    // Bit 8 of defaults means expandOnEdit was left at its default. Its slot is then forced to
    // 0xc00, both flags, without any check, and expand becomes true before the body runs.
    val expandDefault = defaults and 8
    if (expandDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.b(expand)) 2048 else 1024)
    }
    // 0x493 selects bit 0 and the lower flag bit of each of the four slots (2, 16, 128 and 1024).
    // Equality with 1170, which is 0x492, needs bit 0 clear and all four lower flags set. Only
    // then, and only if restartComposer.j() is also true, does the body give way to
    // restartComposer.N().
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (expandDefault != 0) {
            expand = true
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-2135240659, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyTextView (SurveyBlockView.kt:1214)")
        }
        // The text is read from the response on every pass rather than held locally. A null
        // response and a null textAnswer result both give an empty string.
        val text = (if (response != null) textAnswer(response, block.id) else null) ?: ""
        val restoreHost: KeyboardRestoreHost = restartComposer.Y(LocalKeyboardRestoreHost)
        val editingState: KeyboardEditingState = restartComposer.Y(LocalKeyboardEditingState)
        // Passing 0 as the flags makes rememberSurveyTextInputFocus run its own check on block.id.
        // The instance it returns is attached to the field through S0.G_2.a further down.
        val focusRequester = rememberSurveyTextInputFocus(block.id, restartComposer, 0)
        // The field grows only while expand is on and the editing state reports editing. With
        // expand false it keeps its compact size even during editing.
        val expanded = expand && editingState.isEditing
        val appTheme = AppTheme
        // A new transformation is built on every pass. Its limit of 1000 is the same one that
        // decides whether SurveyTextLengthError appears below the field. errorColor passes through
        // U0.u0_2.o with 0.3 before it reaches highlightOverflow.
        val overflowTransformation = textLengthTransformation(1000,
            U0.u0_2.o(appTheme.current(restartComposer, 6).errorColor, 0.3F, 0.0F, 0.0F, 0.0F, 14, null))
        val companion = Modifier.h
        // When expanded, the column adds d_2.f on top of the full-width modifier. The field below
        // also switches from the 120f modifier to a d_2.d and d_2.k chain with 48f, so the column
        // and the field change together when editing starts.
        val columnModifier = d_2.h(companion, 0.0F, 1, null)
            .T0(if (expanded) d_2.f(companion, 0.0F, 1, null) else companion)
        val measurePolicy = I.G_2.a(I.k_2.a.k(), M0.c_2.a.k(), restartComposer, 6)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        // The column node receives four values through n2_2.f, in this order: the measure policy,
        // the local map from restartComposer.t(), the composite key hash and the materialized
        // modifier. The key hash is written only when updater.f() is true or updater.F() differs
        // from it. The same sequence repeats for every row, column and box in this file.
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        val textFieldDefaults = La_2.a
        // Both border colors pass through surveyInputBorderColor, so while validation errors are
        // shown the focused and unfocused borders both become errorColor. Otherwise the focused
        // border uses textAreaInput.borderColor and the unfocused border uses
        // dropdownInput.borderColor, while disabledBorder is used as it is.
        val focusedBorder = surveyInputBorderColor(appTheme.current(restartComposer, 6).textAreaInput.borderColor, restartComposer, 0)
        val unfocusedBorder = surveyInputBorderColor(appTheme.current(restartComposer, 6).dropdownInput.borderColor, restartComposer, 0)
        val disabledBorder = appTheme.current(restartComposer, 6).disabledBorderColor
        val focusedContainer = appTheme.current(restartComposer, 6).textAreaInput.containerColor
        val unfocusedContainer = appTheme.current(restartComposer, 6).textAreaInput.containerColor
        val disabledContainer = appTheme.current(restartComposer, 6).disabledContainerColor
        val focusedText = appTheme.current(restartComposer, 6).textAreaInput.textColor
        val unfocusedText = appTheme.current(restartComposer, 6).textAreaInput.textColor
        val disabledText = appTheme.current(restartComposer, 6).disabledTextColor
        val placeholder = appTheme.current(restartComposer, 6).textAreaInput.placeholderColor
        // A null textAreaInput.placeholderColor falls back to the theme's general textColor. Each
        // branch calls X with its own key and then R exactly once, so both paths keep the X and R
        // calls paired.
        val focusedPlaceholder: Long
        if (placeholder == null) {
            restartComposer.X(1837930412)
            focusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(1837928459)
            restartComposer.R()
            focusedPlaceholder = placeholder.y()
        }
        // The unfocused placeholder repeats the same fallback under separate keys, so both states
        // end up with the same color.
        val unfocusedPlaceholderOverride = appTheme.current(restartComposer, 6).textAreaInput.placeholderColor
        val unfocusedPlaceholder: Long
        if (unfocusedPlaceholderOverride == null) {
            restartComposer.X(1837934700)
            unfocusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(1837932747)
            restartComposer.R()
            unfocusedPlaceholder = unfocusedPlaceholderOverride.y()
        }
        // Only the text, container, border and placeholder positions carry theme values, with
        // disabledTextColor passed a second time among the placeholders. Every other position is
        // 0L or null.
        val colors = textFieldDefaults.r(focusedText, unfocusedText, disabledText, 0L, focusedContainer, unfocusedContainer,
            disabledContainer, 0L, 0L, 0L, null, focusedBorder, unfocusedBorder, disabledBorder, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, focusedPlaceholder, unfocusedPlaceholder,
            appTheme.current(restartComposer, 6).disabledTextColor, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            restartComposer, 0, 0, 0, 0, 3072, 1207945096, 4095)
        val shape = R.k_2.a(appTheme.current(restartComposer, 6).textAreaInput.cornerRadius)
        // SurveyTextViewShadow is added through applyIf only when textAreaInput.shadow is not
        // CssShadow.none. The full-width and size modifiers follow it, and S0.G_2.a attaches
        // focusRequester last.
        val fieldModifier = S0.G_2.a(d_2.h(applyIf(companion,
            appTheme.current(restartComposer, 6).textAreaInput.shadow != CssShadow.none, SurveyTextViewShadow,
            restartComposer, 6), 0.0F, 1, null)
            .T0(if (expanded) d_2.k(d_2.d(companion, 0.0F, 1, null), I1.h_2.j(48f), 0.0F, 2, null)
            else d_2.i(companion, I1.h_2.j(120f))),
            focusRequester)
        val hostChanged = restartComposer.W(restoreHost)
        val blockDirty = dirty and 0xe
        // SurveyTextViewFocusChange captures restoreHost, block, expand and editingState. It is
        // rebuilt when restoreHost or editingState fails its check, when block's slot is 4, or
        // when expand's slot holds 2048 (4 moved into bits 9-11). Otherwise the object returned by
        // restartComposer.F() is reused. Kotlin's Boolean or evaluates every operand, so each
        // check runs on every pass.
        val focusInvalid = hostChanged or (blockDirty == 4) or ((dirty and 0x1c00) == 2048) or
            restartComposer.W(editingState)
        var focusChange = restartComposer.F()
        if (focusInvalid || focusChange === Composer.a.a()) {
            focusChange = SurveyTextViewFocusChange(restoreHost, block, expand, editingState)
            restartComposer.v(focusChange)
        }
        val focusedModifier = S0.j_2.a(fieldModifier, focusChange as (Any?) -> Unit)
        // An expanded field has no line cap, while a compact one shows at most 5 lines.
        val maxLines = if (expanded) Int.MAX_VALUE else 5
        // SurveyTextViewValueChange captures only onResponseChanged and block. It is rebuilt when
        // onResponseChanged's slot holds 256 or block's slot holds 4, and the field's current text
        // is not one of its captures.
        val valueInvalid = ((dirty and 0x380) == 256) or (blockDirty == 4)
        var valueChange = restartComposer.F()
        if (valueInvalid || valueChange === Composer.a.a()) {
            valueChange = SurveyTextViewValueChange(onResponseChanged, block)
            restartComposer.v(valueChange)
        }
        // The field shows text and reports edits only through valueChange. The placeholder lambda
        // is built from expanded and block through SurveyTextViewPlaceholder, and
        // overflowTransformation, maxLines, shape and colors go in their fixed positions.
        Za_2.o(text, valueChange as (String) -> Unit, focusedModifier, false, false, null, null,
            F0.z_2.e(-1795871458, true, SurveyTextViewPlaceholder(expanded, block), restartComposer, 54), null, null,
            null, null, null, false, overflowTransformation, null, null, false, maxLines, 0, null, shape, colors,
            restartComposer, 12582912, 0, 0, 1818488)
        // The error line reports only the excess, so 1012 characters give
        // SurveyTextLengthError(12). At or under the limit, a different X key opens with no
        // content, and the R after the branch closes whichever X was opened.
        if (text.length > 1000) {
            restartComposer.X(1142995370)
            SurveyTextLengthError(text.length - 1000, restartComposer, 0)
        } else {
            restartComposer.X(1092648363)
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    // The resolved expand is stored, but defaults is passed on unchanged. If the function is
    // called again with these values, defaults bit 8 still forces expand to true. Nothing is
    // registered when restartComposer.m() returns null.
    restartComposer.m()?.a(SurveyTextViewRestart(block, response, onResponseChanged, expand, changed, defaults))
}

/**
 * Draws content with a response held locally and a setter for it, followed by a 16f spacer and a
 * text line. That line shows the response's displayText, or "-- no response --" when nothing has
 * been set.
 */
private fun SurveyViewPreviewContainer(
    content: (JsonPayload?, (JsonPayload?) -> Unit, Composer, Int) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-271984198)
    val dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(content)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((dirty and 3) == 2 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-271984198, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyViewPreviewContainer (SurveyBlockView.kt:1385)")
        }
        // The response state is created with null only when restartComposer.F() returns the
        // Composer.a.a() sentinel, and is then stored with v. Because it starts empty, the text
        // line first reads the no-response message.
        var stateSlot = restartComposer.F()
        val emptyCompanion = Composer.a
        if (stateSlot === emptyCompanion.a()) {
            stateSlot = androidx.compose.runtime.s_2.j(null, null, 2, null)
            restartComposer.v(stateSlot)
        }
        val responseState = stateSlot as t0.L0_2<JsonPayload?>
        // This reads the same state that PreviewResponseChange receives, so the line below content
        // reflects whatever that setter last wrote.
        val responseText = responseState.value?.displayText ?: "-- no response --"
        val companion = Modifier.h
        val fillWidth = d_2.h(companion, 0.0F, 1, null)
        val spacing = 16f
        val columnModifier = I.X0_2.n(fillWidth, I1.h_2.j(spacing))
        val measurePolicy = I.G_2.a(I.k_2.a.k(), M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        val currentResponse = responseState.value
        // PreviewResponseChange captures only responseState. It is therefore built under the
        // sentinel test alone and is never rebuilt afterwards.
        var responseSetter = restartComposer.F()
        if (responseSetter === emptyCompanion.a()) {
            responseSetter = PreviewResponseChange(responseState)
            restartComposer.v(responseSetter)
        }
        // content receives its own slot from dirty bits 1-3 shifted up by 6 into 0x380 (4 becomes
        // 256), plus a fixed 0x30.
        content.invoke(currentResponse, responseSetter as (JsonPayload?) -> Unit, restartComposer,
            ((dirty shl 6) and 0x380) or 0x30)
        r1_2.a(d_2.i(companion, I1.h_2.j(spacing)), restartComposer, 6)
        Xg_2.m(responseText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            B1_2.e(d9.a.e(restartComposer, d9.b).h(), 0L, 0L, null, null, null, A1.l_2.d.c(), null, 0L, null, null,
                null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), restartComposer, 0,
            0, 65534)
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    // Only content and changed are stored, because the displayed response lives in the state
    // object rather than in these arguments.
    restartComposer.m()?.a(PreviewContainerRestart(content, changed))
}

/**
 * Single-line input for the free text of an "other" list option. It shows text, or an empty string
 * when text is null, and passes edits unchanged to onTextChange. It uses the textInput theme with
 * a border of width 1f in inputBorderColor, which becomes errorColor while validation errors are
 * shown. Focus handling goes through rememberSurveyTextInputFocus and OtherTextFieldFocusChange
 * keyed on blockId, and SurveyTextLengthError appears beyond 1000 characters.
 */
private fun OtherTextField(
    blockId: String,
    text: String?,
    placeholder: String?,
    expandOnEdit: Boolean,
    onTextChange: (String) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(1490100155)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(blockId)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(text)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(placeholder)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.b(expandOnEdit)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.H(onTextChange)) 16384 else 8192)
    }
    // There are five slots here: 0x2493 covers bit 0 and the flags 2, 16, 128, 1024 and 8192.
    // 9362, which is 0x2492, needs bit 0 clear and all five lower flags set.
    if ((dirty and 0x2493) == 9362 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(1490100155, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.OtherTextField (SurveyBlockView.kt:851)")
        }
        // A null text displays as empty, but the restart below still stores the original nullable
        // text.
        val value = text ?: ""
        val restoreHost: KeyboardRestoreHost = restartComposer.Y(LocalKeyboardRestoreHost)
        val editingState: KeyboardEditingState = restartComposer.Y(LocalKeyboardEditingState)
        val blockIdDirty = dirty and 0xe
        // Unlike SurveyTextView, this passes blockId's slot from dirty on to
        // rememberSurveyTextInputFocus. There, a slot of 4 makes the block-id term true without a
        // check, and a slot of 2 makes it false.
        val focusRequester = rememberSurveyTextInputFocus(blockId, restartComposer, blockIdDirty)
        val appTheme = AppTheme
        val overflowTransformation = textLengthTransformation(1000,
            U0.u0_2.o(appTheme.current(restartComposer, 6).errorColor, 0.3F, 0.0F, 0.0F, 0.0F, 14, null))
        val companion = Modifier.h
        val columnModifier = d_2.h(companion, 0.0F, 1, null)
        val measurePolicy = I.G_2.a(I.k_2.a.k(), M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        val textStyle = d9.a.e(restartComposer, d9.b).f()
        val textFieldDefaults = qg_2.a
        val focusedContainer = appTheme.current(restartComposer, 6).textInput.containerColor
        val unfocusedContainer = appTheme.current(restartComposer, 6).textInput.containerColor
        val focusedText = appTheme.current(restartComposer, 6).textInput.textColor
        val unfocusedText = appTheme.current(restartComposer, 6).textInput.textColor
        val placeholderOverride = appTheme.current(restartComposer, 6).textInput.placeholderColor
        val focusedPlaceholder: Long
        if (placeholderOverride == null) {
            restartComposer.X(-37968230)
            focusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-37970958)
            restartComposer.R()
            focusedPlaceholder = placeholderOverride.y()
        }
        val unfocusedPlaceholderOverride = appTheme.current(restartComposer, 6).textInput.placeholderColor
        val unfocusedPlaceholder: Long
        if (unfocusedPlaceholderOverride == null) {
            restartComposer.X(-37962374)
            unfocusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-37965102)
            restartComposer.R()
            unfocusedPlaceholder = unfocusedPlaceholderOverride.y()
        }
        val colorCompanion = U0.u0_2.b
        // The two border positions take colorCompanion.g() rather than a theme color. The themed
        // border, including the error override, is added by z.o_2.i further down.
        val colors = textFieldDefaults.s(focusedText, unfocusedText, 0L, 0L, focusedContainer, unfocusedContainer, 0L,
            0L, 0L, 0L, null, colorCompanion.g(), colorCompanion.g(), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, focusedPlaceholder, unfocusedPlaceholder, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            restartComposer, 0, 432, 0, 0, 3072, 1744824268, 4095)
        val shape = R.k_2.a(appTheme.current(restartComposer, 6).inputCornerRadius)
        // OtherTextFieldShadow applies only when textInput.shadow is not CssShadow.none. The
        // corner shape comes from the theme-wide inputCornerRadius, not from textInput.
        val fieldModifier = S0.G_2.a(d_2.h(applyIf(companion,
            appTheme.current(restartComposer, 6).textInput.shadow != CssShadow.none, OtherTextFieldShadow,
            restartComposer, 6), 0.0F, 1, null), focusRequester)
        // This follows the same rebuild rule as the other inputs, with blockId in place of block
        // and expandOnEdit's slot in bits 9-11 tested against 2048.
        val focusInvalid = restartComposer.W(restoreHost) or (blockIdDirty == 4) or ((dirty and 0x1c00) == 2048) or
            restartComposer.W(editingState)
        var focusChange = restartComposer.F()
        if (focusInvalid || focusChange === Composer.a.a()) {
            focusChange = OtherTextFieldFocusChange(restoreHost, blockId, expandOnEdit, editingState)
            restartComposer.v(focusChange)
        }
        // The focus handler is applied before the border. The border uses width 1f,
        // surveyInputBorderColor(inputBorderColor) and the same inputCornerRadius shape as the
        // field.
        val borderedModifier = z.o_2.i(S0.j_2.a(fieldModifier, focusChange as (Any?) -> Unit), I1.h_2.j(1f),
            surveyInputBorderColor(appTheme.current(restartComposer, 6).inputBorderColor, restartComposer, 0),
            R.k_2.a(appTheme.current(restartComposer, 6).inputCornerRadius))
        val keyboardOptions = D1_2(0, null, 0, androidx.compose.ui.text.input.a_2.b.b(), null, null, null, 119, null)
        // onTextChange is the second argument of zg_2.j, so its slot moves down by 9 from 0xe000
        // into 0x70 (16384 becomes 32) and is combined with a fixed 0xc00000. Edits are passed on
        // without trimming, so the text can grow past 1000.
        zg_2.j(value, onTextChange, borderedModifier, false, false, textStyle, null,
            F0.z_2.e(-501994774, true, OtherTextFieldPlaceholder(placeholder), restartComposer, 54), null, null, null,
            null, null, false, overflowTransformation, keyboardOptions, null, true, 0, 0, null, shape, colors,
            restartComposer, ((dirty shr 9) and 0x70) or 0xc00000, 12779520, 0, 1916760)
        // The excess is value.length - 1000, so 1003 characters give 3.
        if (value.length > 1000) {
            restartComposer.X(-1175099111)
            SurveyTextLengthError(value.length - 1000, restartComposer, 0)
        } else {
            restartComposer.X(-1209605955)
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(OtherTextFieldRestart(blockId, text, placeholder, expandOnEdit, onTextChange, changed))
}

/**
 * Lays out count rating items of size itemSize in rows, using theme.ratingSpacing both between
 * rows and between items. SurveyLayoutUtils works out how many items fit per row and how many rows
 * there are from the width available for step. Each row is drawn by RatingScaleRow, which calls
 * itemContent with the absolute item index. A single row stretches its items across the full
 * width, while the rows of a multi-row layout keep their items at itemSize.
 */
private fun RatingFlowRowsLayout(
    step: NudgeStep,
    count: Int,
    itemSize: Float,
    itemContent: Function3<Any?, Any?, Any?, Any?>,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-1916971305)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(step)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.d(count)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.c(itemSize)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(itemContent)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-1916971305, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.RatingFlowRowsLayout (SurveyBlockView.kt:467)")
        }
        val theme = AppTheme.current(restartComposer, 6)
        val spacing = theme.ratingSpacing
        val spacingDp = I1.h_2.j(spacing)
        val layoutUtils = SurveyLayoutUtils
        // perRow and rowCount come from the same itemSize, spacing and availableWidth, so the two
        // values agree on where rows break.
        val availableWidth = layoutUtils.availableWidth(theme, step)
        val perRow = layoutUtils.itemsPerRow(itemSize, spacing, availableWidth)
        val rowCount = layoutUtils.rowCount(count, itemSize, spacing, availableWidth)
        val itemSizeDp = I1.h_2.j(itemSize)
        val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
        val horizontal = M0.c_2.a.g()
        // The outer column is spaced by ratingSpacing and aligned with M0.c_2.a.g(), and it holds
        // one row node per loop pass.
        val measurePolicy = I.G_2.a(I.k_2.a.r(spacingDp), horizontal, restartComposer, 48)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        // The X(-1070998841) before the loop is closed by the R after it. Inside each row, both
        // spacer branches call X and then one R, so the pairing holds for any rowCount, including
        // 0.
        restartComposer.X(-1070998841)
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
            val companion = Modifier.h
            val rowModifier = d_2.h(companion, 0.0F, 1, null)
            val rowPolicy = m1_2.b(I.k_2.a.j(), M0.c_2.a.l(), restartComposer, 0)
            val rowKeyHash = t0.m_2.a(restartComposer, 0)
            val rowLocalMap = restartComposer.t()
            val rowMaterialized = androidx.compose.ui.c_2.e(restartComposer, rowModifier)
            val rowNodeFactory = androidx.compose.ui.node.f_2.j
            val rowConstructor = rowNodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(rowConstructor)
            } else {
                restartComposer.u()
            }
            val rowUpdater = n2_2.b(restartComposer)
            n2_2.f(rowUpdater, rowPolicy, rowNodeFactory.d())
            n2_2.f(rowUpdater, rowLocalMap, rowNodeFactory.f())
            val setRowKeyHash = rowNodeFactory.c()
            if (rowUpdater.f() || rowUpdater.F() != rowKeyHash) {
                rowUpdater.v(rowKeyHash)
                rowUpdater.o(rowKeyHash, setRowKeyHash)
            }
            n2_2.f(rowUpdater, rowMaterialized, rowNodeFactory.e())
            val rowScope = q1_2.a
            // Rows of a multi-row layout are centred by weighted spacers on both sides.
            if (!singleRow) {
                restartComposer.X(1671424513)
                r1_2.a(p1_2.c(rowScope, companion, 1.0F, false, 2, null), restartComposer, 0)
            } else {
                restartComposer.X(1653095887)
            }
            restartComposer.R()
            // itemContent's slot moves up by 6 from 0x1c00 into 0x70000, its slot in
            // RatingScaleRow (2048 becomes 131072). Defaults are 0, so fillWidth comes from
            // singleRow.
            RatingScaleRow(start, rowSize, itemSizeDp, spacingDp, singleRow, itemContent, restartComposer,
                (dirty shl 6) and 0x70000, 0)
            if (!singleRow) {
                restartComposer.X(1671823297)
                r1_2.a(p1_2.c(rowScope, companion, 1.0F, false, 2, null), restartComposer, 0)
            } else {
                restartComposer.X(1653095887)
            }
            restartComposer.R()
            restartComposer.y()
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(RatingFlowRowsRestart(step, count, itemSize, itemContent, changed))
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
private fun RatingNPSRowsLayout(
    step: NudgeStep,
    count: Int,
    itemSize: Float,
    itemContent: Function3<Any?, Any?, Any?, Any?>,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-1237888534)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(step)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.d(count)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.c(itemSize)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(itemContent)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-1237888534, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.RatingNPSRowsLayout (SurveyBlockView.kt:435)")
        }
        val theme = AppTheme.current(restartComposer, 6)
        val spacingDp = I1.h_2.j(theme.ratingSpacing)
        val layoutUtils = SurveyLayoutUtils
        val split = layoutUtils.shouldSplitRows(theme, count, itemSize, step)
        // The second row starts where the first ends and takes count - firstRowCount items. For
        // example, if firstRowCount returns 6 for 11 items, the second row covers indices 6 to 10.
        val firstRowCount = layoutUtils.firstRowCount(count, split)
        val itemSizeDp = I1.h_2.j(itemSize)
        val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
        val horizontal = M0.c_2.a.g()
        val measurePolicy = I.G_2.a(I.k_2.a.r(spacingDp), horizontal, restartComposer, 48)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        // itemContent's slot is moved from 0x1c00 into RatingScaleRow's 0x70000, and both rows
        // share that value.
        val contentFlags = 0x70000 and (dirty shl 6)
        // The first row's start is the literal 0, so its slot is passed as 6 with no check.
        // Defaults of 16 set RatingScaleRow's fill-default bit, which forces fill to false
        // whatever fillWidth says.
        RatingScaleRow(0, firstRowCount, itemSizeDp, spacingDp, false, itemContent, restartComposer, contentFlags or 6, 16)
        if (split) {
            restartComposer.X(1544449949)
            RatingScaleRow(firstRowCount, count - firstRowCount, itemSizeDp, spacingDp, false, itemContent,
                restartComposer, contentFlags, 16)
        } else {
            restartComposer.X(1527420750)
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(RatingNpsRowsRestart(step, count, itemSize, itemContent, changed))
}

/**
 * The returned B1.Y_2 calls highlightOverflow with the fixed maxLength and overflowColor for every
 * input it receives. Callers in this file pass 1000 and a color derived from errorColor, and build
 * a new transformation on each pass.
 */
private fun textLengthTransformation(maxLength: Int, overflowColor: Long): B1.Y_2 {
    return B1.Y_2 { input -> highlightOverflow(maxLength, overflowColor, input) }
}

/**
 * Draws one end label of a numeric scale across the full width, using the given text alignment,
 * the theme's textColor and the control theme's typography. An empty text draws nothing and
 * returns early.
 */
private fun RatingScaleLabel(
    text: String,
    controlTheme: FormControlTheme,
    textAlign: Int,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val restartComposer = composer.i(265174003)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(controlTheme)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.d(textAlign)) 256 else 128)
    }
    // Bit 8 of defaults means no modifier was passed. The slot is then forced to 0xc00, and
    // labelModifier becomes Modifier.h in the body.
    val modifierDefault = defaults and 8
    var labelModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.W(modifier)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (modifierDefault != 0) {
            labelModifier = Modifier.h
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(265174003, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.RatingScaleLabel (SurveyBlockView.kt:538)")
        }
        // The early return calls a_2.n under the same a_2.k() test used at the start, then hands
        // the arguments to RatingScaleLabelSkipRestart. The empty path therefore ends the same way
        // as the drawing path.
        if (text.length == 0) {
            if (androidx.compose.runtime.a_2.k()) {
                androidx.compose.runtime.a_2.n()
            }
            restartComposer.m()?.a(RatingScaleLabelSkipRestart(text, controlTheme, textAlign, labelModifier, changed, defaults))
            return
        }
        val theme = AppTheme.current(restartComposer, 6)
        val fillWidth = d_2.h(labelModifier, 0.0F, 1, null)
        val style = theme.textStyle(controlTheme.typography, restartComposer, 0, 0)
        // The flags keep text's slot and move textAlign's slot up by 21 into 0x70000000, so 256
        // becomes 0x20000000. That is the slot for the position H1.j_2.h(textAlign) takes in
        // Xg_2.m.
        Xg_2.m(text, fillWidth, theme.textColor, 0L, null, null, null, 0L, null, H1.j_2.h(textAlign), 0L, 0, false, 0,
            0, null, style, restartComposer, (dirty and 0xe) or ((dirty shl 21) and 0x70000000), 0, 65016)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(RatingScaleLabelRestart(text, controlTheme, textAlign, labelModifier, changed, defaults))
}

// Keeps the text up to maxLength as is and draws the rest in the overflow color.
private fun highlightOverflow(maxLength: Int, overflowColor: Long, input: w1.e_2): B1.W_2 {
    // The result is rebuilt from the string returned by input.j() alone.
    val text = input.j()
    val annotated: w1.e_2
    // At or under the limit the string is wrapped unchanged. Exactly maxLength characters, for
    // example 1000 of 1000, take this branch.
    if (text.length <= maxLength) {
        annotated = w1.e_2(text, null, null, 6, null)
    } else {
        // Over the limit, the first maxLength characters are appended plain, and the rest is
        // appended after builder.o with a style built from overflowColor. For 1005 characters and
        // a limit of 1000, only the last 5 get that style.
        val builder = w1.e_2.b_2(0, 1, null)
        builder.e(text.substring(0, maxLength))
        val styleIndex = builder.o(h1_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, overflowColor,
            null, null, null, null, 63487, null))
        // builder.k(styleIndex) sits in finally, so it runs even if appending the tail throws.
        try {
            builder.e(text.substring(maxLength))
        } finally {
            builder.k(styleIndex)
        }
        annotated = builder.p()
    }
    // The transformed text has the same characters as the input, only styled, so positions in it
    // line up with the typed text. B1.E_2.a.a() is passed alongside it.
    return B1.W_2(annotated, B1.E_2.a.a())
}

/**
 * Draws one horizontal run of rating items spaced by spacing, one box for each index from start up
 * to start + count. itemContent is called inside each box with the absolute index, so callers
 * split a scale into rows by passing consecutive starts. With fill, each box takes a weight of 1f
 * and itemSize through d_2.A. Without fill, each box is d_2.y(itemSize) and the row gets the plain
 * Modifier.
 */
private fun RatingScaleRow(
    start: Int,
    count: Int,
    itemSize: Float,
    spacing: Float,
    fillWidth: Boolean,
    itemContent: Function3<Any?, Any?, Any?, Any?>,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var fill = fillWidth
    val restartComposer = composer.i(204001732)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.d(start)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.d(count)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.c(itemSize)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.c(spacing)) 2048 else 1024)
    }
    // Defaults bit 0x10 marks fillWidth as defaulted. Its slot is then forced to 0x6000 and fill
    // becomes false.
    val fillDefault = defaults and 0x10
    if (fillDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.b(fill)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (restartComposer.H(itemContent)) 131072 else 65536)
    }
    // There are six slots here: 0x12493 checks bit 0 and the flags 2, 16, 128, 1024, 8192 and
    // 65536. 74898, which is 0x12492, needs bit 0 clear and all six lower flags set.
    if ((0x12493 and dirty) == 74898 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (fillDefault != 0) {
            fill = false
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(204001732, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.RatingScaleRow (SurveyBlockView.kt:513)")
        }
        val companion: Modifier = Modifier.h
        // Only a filled row spans the full width, which is what gives the weighted boxes room to
        // share.
        val rowModifier = if (fill) d_2.h(companion, 0.0F, 1, null) else companion
        val rowPolicy = m1_2.b(I.k_2.a.r(spacing), M0.c_2.a.l(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, rowModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, rowPolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val rowScope = q1_2.a
        restartComposer.X(-1802752562)
        val end = start + count
        // For count 0 the loop body never runs and the row is empty. The X(-1802752562) before the
        // loop is closed by the R after it in either case.
        for (index in start until end) {
            val itemModifier = if (fill) {
                d_2.A(p1_2.c(rowScope, Modifier.h, 1.0F, false, 2, null), itemSize, 0.0F, 2, null)
            } else {
                d_2.y(Modifier.h, itemSize)
            }
            val boxPolicy = I.t_2.i(M0.c_2.a.o(), false)
            val boxKeyHash = t0.m_2.a(restartComposer, 0)
            val boxLocalMap = restartComposer.t()
            val boxMaterialized = androidx.compose.ui.c_2.e(restartComposer, itemModifier)
            val boxNodeFactory = androidx.compose.ui.node.f_2.j
            val boxConstructor = boxNodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(boxConstructor)
            } else {
                restartComposer.u()
            }
            val boxUpdater = n2_2.b(restartComposer)
            n2_2.f(boxUpdater, boxPolicy, boxNodeFactory.d())
            n2_2.f(boxUpdater, boxLocalMap, boxNodeFactory.f())
            val setBoxKeyHash = boxNodeFactory.c()
            if (boxUpdater.f() || boxUpdater.F() != boxKeyHash) {
                boxUpdater.v(boxKeyHash)
                boxUpdater.o(boxKeyHash, setBoxKeyHash)
            }
            n2_2.f(boxUpdater, boxMaterialized, boxNodeFactory.e())
            val boxScope = I.z_2.a
            // itemContent's slot drops by 12 from 0x70000 into 0x70, so 131072 becomes 32. The
            // index is absolute, so the first item of a second row starting at 6 receives 6, not
            // 0.
            itemContent.invoke(index, restartComposer, (dirty shr 12) and 0x70)
            restartComposer.y()
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(RatingScaleRowRestart(start, count, itemSize, spacing, fill, itemContent, changed, defaults))
}

/**
 * Returns one S0.E_2 per call site and ties it to the keyboard state. FocusRequestEffect is handed
 * to t0.Q_2.f together with restoreHost.focusRequest and focusedBlockId. EditingFocusEffect is
 * handed to t0.Q_2.g together with the editing flag. Both effects capture blockId, restoreHost,
 * the returned instance and the keyboard controller. Text inputs call this with their block id and
 * attach the result to their field modifier.
 */
private fun rememberSurveyTextInputFocus(blockId: String, composer: Composer, changed: Int): S0.E_2 {
    if (androidx.compose.runtime.a_2.k()) {
        androidx.compose.runtime.a_2.o(1764563977, changed, -1,
            "com.amplitude.android.engagement.ui.formfactors.content.surveys.rememberSurveyTextInputFocus (SurveyBlockView.kt:1181)")
    }
    // The instance is created only when composer.F() returns the Composer.a.a() sentinel, and is
    // then stored with v. Otherwise the value F() returned is reused.
    var remembered = composer.F()
    val emptyCompanion = Composer.a
    if (remembered === emptyCompanion.a()) {
        remembered = S0.E_2()
        composer.v(remembered)
    }
    val focusRequester = remembered as S0.E_2
    val restoreHost: KeyboardRestoreHost = composer.Y(LocalKeyboardRestoreHost)
    val keyboardController: androidx.compose.ui.platform.h1_2 = composer.Y(androidx.compose.ui.platform.v0_2.s())
    val editing = composer.Y(LocalKeyboardEditingState).isEditing
    // Both values are read on every pass and passed with the effect to t0.Q_2.f.
    val focusRequest = restoreHost.focusRequest.value
    val focusedBlockId = restoreHost.focusedBlockId.value
    // blockIdFlags turns the caller's slot for blockId into one term of the rebuild test. A slot
    // of 0 gives 6, so composer.W(blockId) is asked. A slot of 4 gives 2, but (changed and 6) == 4
    // makes the term true. A slot of 2 gives 4, and the term is false without asking. A slot of 6
    // gives 0, and (6 and 6) is 6, so the term is also false.
    val blockIdFlags = (changed and 0xe) xor 6
    // FocusRequestEffect captures blockId, restoreHost, the instance and the keyboard controller,
    // so it is rebuilt when the block-id term is true or when either of the other checks fires.
    val requestInvalid = ((blockIdFlags > 4 && composer.W(blockId)) || (changed and 6) == 4) or
        composer.W(restoreHost) or composer.W(keyboardController)
    var requestEffect = composer.F()
    if (requestInvalid || requestEffect === emptyCompanion.a()) {
        val effect = FocusRequestEffect(blockId, restoreHost, focusRequester, keyboardController, null)
        composer.v(effect)
        requestEffect = effect
    }
    t0.Q_2.f(focusRequest, focusedBlockId, requestEffect as Function2<Any?, Any?, Any?>, composer, 0)
    val editingKey: Boolean = editing
    // EditingFocusEffect also captures editing, so composer.b(editing) joins the same terms.
    // Boolean or evaluates both sides, so every check runs on every pass.
    val editingInvalid = composer.b(editing) or ((blockIdFlags > 4 && composer.W(blockId)) || (changed and 6) == 4) or
        composer.W(restoreHost) or composer.W(keyboardController)
    var editingEffect = composer.F()
    if (editingInvalid || editingEffect === emptyCompanion.a()) {
        val effect = EditingFocusEffect(editing, blockId, restoreHost, focusRequester, keyboardController, null)
        composer.v(effect)
        editingEffect = effect
    }
    // editingKey is the same Boolean as editing, and it is the only value passed to t0.Q_2.g
    // besides the effect.
    t0.Q_2.g(editingKey, editingEffect as Function2<Any?, Any?, Any?>, composer, 0)
    if (androidx.compose.runtime.a_2.k()) {
        androidx.compose.runtime.a_2.n()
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
fun SurveyBlockView(
    block: Effect,
    step: NudgeStep,
    response: JsonPayload?,
    showErrors: Boolean,
    onResponseChanged: (JsonPayload?) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var showValidationErrors = showErrors
    val restartComposer = composer.i(-357097969)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(step)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    // showErrors is the only parameter with a default. Its slot becomes 0xc00 without a check, and
    // the body then sets it to false.
    val showErrorsDefault = defaults and 8
    if (showErrorsDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.b(showValidationErrors)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && restartComposer.j()) {
        restartComposer.N()
    } else {
        // fillScreen starts false on every pass and is only set below, so leaving editing or
        // switching to a non-text block turns it off again.
        var fillScreen = false
        if (showErrorsDefault != 0) {
            showValidationErrors = false
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-357097969, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyBlockView (SurveyBlockView.kt:203)")
        }
        // editing is read once and used for both the prompt and fillScreen, so the two switch
        // together.
        val editing = restartComposer.Y(LocalKeyboardEditingState).isEditing
        // For example, a SurveyTextBlock with no label has no prompt until editing starts, and
        // then shows its placeholder as the prompt.
        val prompt = blockPrompt(block, editing)
        // The content lambda captures block, step, response and onResponseChanged, and is passed
        // into SurveyBlockLayout below.
        val content = F0.z_2.e(1514044585, true, SurveyBlockContent(block, step, response, onResponseChanged),
            restartComposer, 54)
        // Only a multi-line SurveyTextBlock fills the screen. A SurveyTextShortBlock does not,
        // even in a full-screen presentation while editing.
        if (step.presentation.isFullScreen && editing && block is SurveyTextBlock) {
            fillScreen = true
        }
        val appTheme = AppTheme
        val arrangement: I.k_2.n_2
        // With a promptHeader, the children are spaced by responsesSpacing. This mirrors
        // SurveyPromptLabel, which uses 0 bottom padding when a promptHeader is set and 8f when it
        // is not.
        if (appTheme.current(restartComposer, 6).promptHeader != null) {
            restartComposer.X(330665613)
            arrangement = I.k_2.a.r(I1.h_2.j(appTheme.current(restartComposer, 6).responsesSpacing))
            restartComposer.R()
        } else {
            restartComposer.X(330740044)
            restartComposer.R()
            arrangement = I.k_2.a.k()
        }
        // The flag is bound through LocalShowValidationErrors.d, and the layout lambda is passed
        // with l1_2.i or 0x30 as flags.
        t0.A_2.c(LocalShowValidationErrors.d(showValidationErrors),
            F0.z_2.e(1964863823, true, SurveyBlockLayout(fillScreen, arrangement, prompt, content), restartComposer, 54),
            restartComposer, l1_2.i or 0x30)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    // The resolved showValidationErrors is stored along with the unchanged defaults, so the
    // default bit still forces it to false.
    restartComposer.m()?.a(SurveyBlockViewRestart(block, step, response, showValidationErrors, onResponseChanged,
        changed, defaults))
}

// Borders switch to the error color while validation errors are shown.
private fun surveyInputBorderColor(color: Long, composer: Composer, changed: Int): Long {
    // color is returned untouched unless the validation-errors local is true.
    var borderColor = color
    if (androidx.compose.runtime.a_2.k()) {
        androidx.compose.runtime.a_2.o(555403151, changed, -1,
            "com.amplitude.android.engagement.ui.formfactors.content.surveys.surveyInputBorderColor (SurveyBlockView.kt:290)")
    }
    // While errors are shown, every input border that goes through here becomes errorColor
    // whatever color was passed in. For example, the focused and unfocused borders of one field
    // both turn to errorColor.
    if (composer.Y(LocalShowValidationErrors)) {
        composer.X(1166487168)
        borderColor = AppTheme.current(composer, 6).errorColor
    } else {
        composer.X(1166487894)
    }
    composer.R()
    if (androidx.compose.runtime.a_2.k()) {
        androidx.compose.runtime.a_2.n()
    }
    return borderColor
}

/**
 * Builds the option list for a list block and passes it to the dropdown, multi-select or
 * single-select view, chosen by config.display and config.selectionMode. Each option is a pair of
 * its original index and a SurveyListOption, so answers stay tied to config positions when the
 * list is shuffled. An enabled "other" option is appended after all configured options.
 */
private fun SurveyListView(
    block: SurveyListBlock,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var expand = expandOnEdit
    val restartComposer = composer.i(1335318330)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 256 else 128)
    }
    val expandDefault = defaults and 8
    if (expandDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.b(expand)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (expandDefault != 0) {
            expand = true
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(1335318330, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyListView (SurveyBlockView.kt:706)")
        }
        // The options are rebuilt only when block.id fails its check or on the first pass. A
        // shuffled order therefore stays the same across passes for the same block, and is
        // shuffled again for a new id.
        val idChanged = restartComposer.W(block.id)
        var cached = restartComposer.F()
        if (idChanged || cached === Composer.a.a()) {
            var indexed: Iterable<IndexedValue<String>> = block.config.options.withIndex()
            // Shuffling reorders IndexedValue pairs but keeps each option's original index. For
            // example, [A, B, C] may become (2, C), (0, A), (1, B).
            if (block.config.randomize) {
                indexed = indexed.shuffled()
            }
            // toMutableList lets the other option be appended. The list is stored as it is and
            // cast back to List<Pair<Int, SurveyListOption>> below.
            val allOptions = indexed.map { it.index to SurveyListOption(it.value, false, null) }.toMutableList()
            cached = allOptions
            val other = block.config.other
            // other.enabled is compared with true, so a null enabled counts as off.
            if (other != null && other.enabled == true) {
                val label = other.label
                // A null, empty or blank label becomes "Other", so a label of two spaces also
                // falls back.
                val otherLabel = if (label != null && !label.isBlank()) label else "Other"
                // The other option's index is the number of configured options, for example 3 for
                // three options, so it never collides with a configured index.
                allOptions.add(allOptions.size to SurveyListOption(otherLabel, true, other.placeholder))
            }
            restartComposer.v(cached)
        }
        // The list read back is the one stored when the options were last rebuilt.
        val options = cached as List<Pair<Int, SurveyListOption>>
        val isFocused: Boolean
        // isFocused needs both the editing flag and a focusedBlockId equal to this block's id.
        // Without editing it is false whatever id is stored.
        if (restartComposer.Y(LocalKeyboardEditingState).isEditing) {
            restartComposer.X(-954253183)
            isFocused = restartComposer.Y(LocalKeyboardRestoreHost).focusedBlockId.value == block.id
            restartComposer.R()
        } else {
            restartComposer.X(482923636)
            restartComposer.R()
            isFocused = false
        }
        // While this block is being edited only the "other" option stays visible.
        val visibleOptions: List<Pair<Int, SurveyListOption>> =
            if (block.config.display != "dropdown" && isFocused) {
                options.filter { it.second.isOther }
            } else {
                options
            }
        val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
        val measurePolicy = I.G_2.a(I.k_2.a.k(), M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        // display "dropdown" takes precedence over selectionMode. A dropdown always gets the full
        // options list and a single-select response, even when selectionMode is "multiple".
        if (block.config.display == "dropdown") {
            restartComposer.X(-2033537851)
            // A response of any other type becomes null through as?, so the view shows no
            // selection.
            val selectResponse = response as? SurveyResponseSelect
            // Only block's slot is kept as it is. The shift of 3 moves onResponseChanged from
            // 0x380 to 0x1c00 (256 becomes 2048) and expand from 0x1c00 to 0xe000. The options and
            // response slots stay 0 because those arguments are computed here.
            val shifted = dirty shl 3
            SurveyListViewDropdown(block, options, selectResponse, onResponseChanged, expand, restartComposer,
                (dirty and 0xe) or (shifted and 0x1c00) or (shifted and 0xe000))
            restartComposer.R()
        } else if (block.config.selectionMode == "multiple") {
            restartComposer.X(-2033150785)
            val multiSelectResponse = response as? SurveyResponseMultiSelect
            val shifted = dirty shl 3
            // The non-dropdown views get visibleOptions, which may hold only the other option
            // while the block is focused.
            SurveyListViewMultiSelect(block, visibleOptions, multiSelectResponse, onResponseChanged, expand,
                restartComposer, (dirty and 0xe) or (shifted and 0x1c00) or (shifted and 0xe000), 0)
            restartComposer.R()
        } else {
            restartComposer.X(-2032796424)
            val selectResponse = response as? SurveyResponseSelect
            val shifted = dirty shl 3
            SurveyListViewSelect(block, visibleOptions, selectResponse, onResponseChanged, expand, restartComposer,
                (dirty and 0xe) or (shifted and 0x1c00) or (shifted and 0xe000))
            restartComposer.R()
        }
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    // The resolved expand is stored along with the unchanged defaults.
    restartComposer.m()?.a(SurveyListViewRestart(block, response, onResponseChanged, expand, changed, defaults))
}

// Text blocks fall back to their placeholder while being edited.
private fun blockPrompt(block: Effect, isEditing: Boolean): String {
    // Only the four survey block kinds carry a label; any other Effect falls through to an empty
    // label.
    val label = when (block) {
        is SurveyTextBlock -> block.config.label
        is SurveyTextShortBlock -> block.config.label
        is SurveyRatingBlock -> block.config.label
        is SurveyListBlock -> block.config.label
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
        return block.config.placeholder
    }
    if (block is SurveyTextShortBlock) {
        return block.config.placeholder
    }
    return ""
}

/**
 * Single-choice dropdown over options. A field shows the selected label, an overlay on top of it
 * opens a menu sized to the field's measured width, and SurveyListDropdownItems draws the menu
 * entries. While otherSelectedState is true, an OtherTextField appears below the field, and its
 * edits go through DropdownOtherTextChange.
 */
private fun SurveyListViewDropdown(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-699781625)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(options)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.b(expandOnEdit)) 16384 else 8192)
    }
    // The skip test is written the other way round here. The body runs when any of the five lower
    // flags is missing or restartComposer.j() is false, and N() sits in the else branch.
    if ((dirty and 0x2493) != 9362 || !restartComposer.j()) {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-699781625, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyListViewDropdown (SurveyBlockView.kt:928)")
        }
        // selectedIndex is null when there is no response or no selectAnswer for block.id.
        val selectedIndex: Int? = (if (response != null) selectAnswer(response, block.id) else null)?.selectedIndex
        // Options are matched on their original index, not their list position, so a shuffled list
        // still finds the answer. A null selectedIndex matches nothing.
        val selectedPair = options.firstOrNull { selectedIndex != null && it.first == selectedIndex }
        val selected = selectedPair?.second
        // The menu-open state starts false. DropdownExpand, DropdownDismiss, DropdownTrailingIcon
        // and SurveyListDropdownItems all receive this one state object.
        var expandedSlot = restartComposer.F()
        val emptyCompanion = Composer.a
        if (expandedSlot === emptyCompanion.a()) {
            expandedSlot = androidx.compose.runtime.s_2.j(false, null, 2, null)
            restartComposer.v(expandedSlot)
        }
        val expandedState = expandedSlot as t0.L0_2<Boolean>
        // otherSelectedState is rebuilt from selected whenever selected fails its check, so it
        // starts true only when the current answer is the other option. SurveyListDropdownItems
        // also receives it, and it alone decides whether the other field is shown.
        val selectedChanged = restartComposer.W(selected)
        var otherSlot = restartComposer.F()
        if (selectedChanged || otherSlot === emptyCompanion.a()) {
            otherSlot = androidx.compose.runtime.s_2.j(selected != null && selected.isOther, null, 2, null)
            restartComposer.v(otherSlot)
        }
        val otherSelectedState = otherSlot as t0.L0_2<Boolean>
        // The measured width starts at 0. DropdownWidthChange, attached to the anchor through
        // l1.g0_2.a, receives this state.
        var widthSlot = restartComposer.F()
        if (widthSlot === emptyCompanion.a()) {
            widthSlot = androidx.compose.runtime.s_2.j(0, null, 2, null)
            restartComposer.v(widthSlot)
        }
        val widthState = widthSlot as t0.L0_2<Int>
        // density converts the stored width into the menu's size modifier through x1.
        val density: I1.d_2 = restartComposer.Y(androidx.compose.ui.platform.v0_2.g())
        val companion = Modifier.h
        val columnModifier = d_2.h(companion, 0.0F, 1, null)
        val vertical = I.k_2.a.k()
        val alignment = M0.c_2.a
        val measurePolicy = I.G_2.a(vertical, alignment.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        val anchorModifier = d_2.h(companion, 0.0F, 1, null)
        var widthChange = restartComposer.F()
        if (widthChange === emptyCompanion.a()) {
            widthChange = DropdownWidthChange(widthState)
            restartComposer.v(widthChange)
        }
        // The width handler captures only widthState, so it is built under the sentinel test
        // alone.
        val measuredModifier = l1.g0_2.a(anchorModifier, widthChange as (Any?) -> Unit)
        val boxPolicy = I.t_2.i(alignment.o(), false)
        val boxKeyHash = t0.m_2.a(restartComposer, 0)
        val boxLocalMap = restartComposer.t()
        val boxMaterialized = androidx.compose.ui.c_2.e(restartComposer, measuredModifier)
        val boxConstructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(boxConstructor)
        } else {
            restartComposer.u()
        }
        val boxUpdater = n2_2.b(restartComposer)
        n2_2.f(boxUpdater, boxPolicy, nodeFactory.d())
        n2_2.f(boxUpdater, boxLocalMap, nodeFactory.f())
        val setBoxKeyHash = nodeFactory.c()
        if (boxUpdater.f() || boxUpdater.F() != boxKeyHash) {
            boxUpdater.v(boxKeyHash)
            boxUpdater.o(boxKeyHash, setBoxKeyHash)
        }
        n2_2.f(boxUpdater, boxMaterialized, nodeFactory.e())
        val boxScope: I.y_2 = I.z_2.a
        val appTheme = AppTheme
        val dropdownTheme = appTheme.current(restartComposer, 6).dropdownInput
        val shape = R.k_2.a(dropdownTheme.cornerRadius)
        // One border color serves the focused, unfocused and disabled states. It is errorColor
        // while validation errors are shown.
        val borderColor = surveyInputBorderColor(dropdownTheme.borderColor, restartComposer, 0)
        val textFieldDefaults = La_2.a
        val focusedContainer = dropdownTheme.containerColor
        val unfocusedContainer = dropdownTheme.containerColor
        val disabledContainer = dropdownTheme.containerColor
        val focusedText = dropdownTheme.textColor
        val unfocusedText = dropdownTheme.textColor
        val disabledText = dropdownTheme.textColor
        // All three placeholder states fall back to the theme's textColor when
        // dropdownInput.placeholderColor is null, each under its own X key.
        val focusedPlaceholderOverride = dropdownTheme.placeholderColor
        val focusedPlaceholder: Long
        if (focusedPlaceholderOverride == null) {
            restartComposer.X(-1340595240)
            focusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-1340596759)
            restartComposer.R()
            focusedPlaceholder = focusedPlaceholderOverride.y()
        }
        val unfocusedPlaceholderOverride = dropdownTheme.placeholderColor
        val unfocusedPlaceholder: Long
        if (unfocusedPlaceholderOverride == null) {
            restartComposer.X(-1340591400)
            unfocusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-1340592919)
            restartComposer.R()
            unfocusedPlaceholder = unfocusedPlaceholderOverride.y()
        }
        val disabledPlaceholderOverride = dropdownTheme.placeholderColor
        val disabledPlaceholder: Long
        if (disabledPlaceholderOverride == null) {
            restartComposer.X(-1340587592)
            disabledPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-1340589111)
            restartComposer.R()
            disabledPlaceholder = disabledPlaceholderOverride.y()
        }
        val colors = textFieldDefaults.r(focusedText, unfocusedText, disabledText, 0L, focusedContainer,
            unfocusedContainer, disabledContainer, 0L, 0L, 0L, null, borderColor, borderColor, borderColor, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, focusedPlaceholder, unfocusedPlaceholder, disabledPlaceholder, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, restartComposer, 0, 0, 0, 0, 3072, 1207945096, 4095)
        // With no selection the field gets an empty string.
        val selectedLabel = selected?.label ?: ""
        // DropdownShadow is applied with dropdownTheme and the same shape only when
        // dropdownTheme.shadow is not CssShadow.none.
        val fieldModifier = d_2.h(applyIf(companion, dropdownTheme.shadow != CssShadow.none,
            DropdownShadow(dropdownTheme, shape), restartComposer, 6), 0.0F, 1, null)
        // DropdownValueChange is a shared object, not built from any local value. The trailing
        // icon lambda gets dropdownTheme and expandedState, and the placeholder comes from
        // SurveyBlockViewSingletons.
        Za_2.o(selectedLabel, DropdownValueChange, fieldModifier, false, true, null, null,
            SurveyBlockViewSingletons.dropdownPlaceholder, null,
            F0.z_2.e(1539234042, true, DropdownTrailingIcon(dropdownTheme, expandedState), restartComposer, 54), null,
            null, null, false, null, null, null, false, 0, 0, null, shape, colors, restartComposer, 817916976, 0, 0,
            2096480)
        // Transparent overlay that opens the menu, as the read-only field swallows clicks.
        val overlayModifier = boxScope.i(companion)
        // DropdownExpand captures only expandedState, so it is built under the sentinel test alone
        // and handed to b_2.o on the overlay.
        var expand = restartComposer.F()
        if (expand === emptyCompanion.a()) {
            expand = DropdownExpand(expandedState)
            restartComposer.v(expand)
        }
        I.t_2.b(androidx.compose.foundation.b_2.o(overlayModifier, false, null, null, expand as () -> Unit, 7, null),
            restartComposer, 0)
        // expanded is read right before the menu, and the menu's onDismiss is DropdownDismiss
        // built from the same state.
        val expanded = expandedState.value
        var dismiss = restartComposer.F()
        if (dismiss === emptyCompanion.a()) {
            dismiss = DropdownDismiss(expandedState)
            restartComposer.v(dismiss)
        }
        val onDismiss = dismiss as () -> Unit
        // Until a width greater than 0 has been stored, the menu gets the plain Modifier. After
        // that it is sized with density.x1 of the stored width.
        val menuModifier = if (widthState.value > 0) d_2.y(companion, density.x1(widthState.value)) else companion
        // The items lambda captures options, response, block, onResponseChanged and both state
        // objects.
        val menuItems = F0.z_2.e(288723880, true,
            SurveyListDropdownItems(options, response, block, onResponseChanged, otherSelectedState, expandedState),
            restartComposer, 54)
        n0.x_2.e(expanded, onDismiss, menuModifier, 0L, null, null, null, 0L, 0.0F, 0.0F, null, menuItems,
            restartComposer, 48, 48, 2040)
        // This y() closes the box that holds the field, the overlay and the menu. The other field
        // below sits in the column, outside that box.
        restartComposer.y()
        if (otherSelectedState.value) {
            restartComposer.X(887096235)
            val otherModifier = I.X0_2.r(d_2.h(companion, 0.0F, 1, null), 0.0F, I1.h_2.j(8f), 0.0F, 0.0F, 13, null)
            val otherPolicy = I.t_2.i(alignment.o(), false)
            val otherKeyHash = t0.m_2.a(restartComposer, 0)
            val otherLocalMap = restartComposer.t()
            val otherMaterialized = androidx.compose.ui.c_2.e(restartComposer, otherModifier)
            val otherConstructor = nodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(otherConstructor)
            } else {
                restartComposer.u()
            }
            val otherUpdater = n2_2.b(restartComposer)
            n2_2.f(otherUpdater, otherPolicy, nodeFactory.d())
            n2_2.f(otherUpdater, otherLocalMap, nodeFactory.f())
            val setOtherKeyHash = nodeFactory.c()
            if (otherUpdater.f() || otherUpdater.F() != otherKeyHash) {
                otherUpdater.v(otherKeyHash)
                otherUpdater.o(otherKeyHash, setOtherKeyHash)
            }
            n2_2.f(otherUpdater, otherMaterialized, nodeFactory.e())
            val blockId = block.id
            // The other text is read from the response on every pass, while the placeholder comes
            // from the selected option.
            val otherText = (if (response != null) selectAnswer(response, block.id) else null)?.otherText
            val placeholder = selected?.placeholder
            // DropdownOtherTextChange captures onResponseChanged, block, selectedIndex, options
            // and selected, and each of them takes part in its rebuild test.
            val otherInvalid = ((dirty and 0x1c00) == 2048) or restartComposer.H(block) or
                restartComposer.W(selectedIndex) or restartComposer.H(options) or restartComposer.W(selected)
            var otherTextChange = restartComposer.F()
            if (otherInvalid || otherTextChange === emptyCompanion.a()) {
                val handler = DropdownOtherTextChange(onResponseChanged, block, selectedIndex, options, selected)
                restartComposer.v(handler)
                otherTextChange = handler
            }
            // expandOnEdit's slot drops by 3 from 0xe000 to 0x1c00, its slot in OtherTextField
            // (16384 becomes 2048). The other slots are 0.
            OtherTextField(blockId, otherText, placeholder, expandOnEdit, otherTextChange as (String) -> Unit,
                restartComposer, (dirty shr 3) and 0x1c00)
            restartComposer.y()
        } else {
            restartComposer.X(847457093)
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    } else {
        restartComposer.N()
    }
    restartComposer.m()?.a(SurveyListViewDropdownRestart(block, options, response, onResponseChanged, expandOnEdit,
        changed))
}

/**
 * Checkbox list for multiple answers. Each option becomes a SurveyChoiceRow in "multiple" mode
 * with the checkbox theme, checked when its original index is in selectedIndices. A checked other
 * option adds an OtherTextField below its row. Toggles go through MultiSelectOptionToggle and
 * other-text edits through MultiSelectOtherTextChange, and both capture the current
 * selectedIndices and selectedValues.
 */
private fun SurveyListViewMultiSelect(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseMultiSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var expand = expandOnEdit
    val restartComposer = composer.i(-1682316056)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(options)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.H(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    // expandOnEdit is the fifth parameter here, so its default bit is 0x10 and its slot is 0x6000.
    // A defaulted value resolves to true.
    val expandDefault = defaults and 0x10
    if (expandDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.b(expand)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (expandDefault != 0) {
            expand = true
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-1682316056, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyListViewMultiSelect (SurveyBlockView.kt:1066)")
        }
        // One multiSelectAnswer lookup supplies the indices, the values and otherText. Without a
        // response both lists are empty, so nothing is checked.
        val answer = if (response != null) multiSelectAnswer(response, block.id) else null
        val selectedIndices: List<Int> = answer?.selectedIndices ?: emptyList()
        val selectedValues = answer?.selectedValues ?: emptyList()
        val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
        // Rows are spaced by the theme's responsesSpacing.
        val measurePolicy = I.G_2.a(I.k_2.a.r(I1.h_2.j(AppTheme.current(restartComposer, 6).responsesSpacing)),
            M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        restartComposer.X(-108920008)
        // Each entry destructures into its original index and the option, so the checked state
        // follows the index even when options holds only the other option.
        for ((index, option) in options) {
            val checked = selectedIndices.contains(index)
            val label = option.label
            // The toggle captures both selection lists, the index, the option, onResponseChanged
            // and block, and all of them feed its rebuild test. Each row therefore gets a handler
            // built from the selection current at that pass.
            val itemChanged = restartComposer.H(selectedIndices) or restartComposer.d(index) or
                restartComposer.H(selectedValues) or restartComposer.W(option)
            val onChangeDirty = dirty and 0x1c00
            val toggleInvalid = itemChanged or (onChangeDirty == 2048) or restartComposer.H(block)
            var toggle = restartComposer.F()
            if (toggleInvalid || toggle === Composer.a.a()) {
                toggle = MultiSelectOptionToggle(selectedIndices, index, selectedValues, option, onResponseChanged, block)
                restartComposer.v(toggle)
            }
            // Flags 384 and defaults 32 cover the "multiple" literal and the null sixth argument.
            SurveyChoiceRow(checked, label, "multiple", toggle as (Boolean) -> Unit,
                AppTheme.current(restartComposer, 6).checkbox, null, restartComposer, 384, 32)
            // The other field appears only while the other option is checked.
            if (option.isOther && selectedIndices.contains(index)) {
                restartComposer.X(-1827941297)
                val otherModifier = I.X0_2.r(d_2.h(Modifier.h, 0.0F, 1, null), 0.0F, I1.h_2.j(4f), 0.0F, 0.0F, 13, null)
                val otherPolicy = I.t_2.i(M0.c_2.a.o(), false)
                val otherKeyHash = t0.m_2.a(restartComposer, 0)
                val otherLocalMap = restartComposer.t()
                val otherMaterialized = androidx.compose.ui.c_2.e(restartComposer, otherModifier)
                val otherNodeFactory = androidx.compose.ui.node.f_2.j
                val otherConstructor = otherNodeFactory.b()
                if (restartComposer.l() == null) {
                    t0.m_2.d()
                }
                restartComposer.K()
                if (restartComposer.f()) {
                    restartComposer.M(otherConstructor)
                } else {
                    restartComposer.u()
                }
                val otherUpdater = n2_2.b(restartComposer)
                n2_2.f(otherUpdater, otherPolicy, otherNodeFactory.d())
                n2_2.f(otherUpdater, otherLocalMap, otherNodeFactory.f())
                val setOtherKeyHash = otherNodeFactory.c()
                if (otherUpdater.f() || otherUpdater.F() != otherKeyHash) {
                    otherUpdater.v(otherKeyHash)
                    otherUpdater.o(otherKeyHash, setOtherKeyHash)
                }
                n2_2.f(otherUpdater, otherMaterialized, otherNodeFactory.e())
                val boxScope = I.z_2.a
                val blockId = block.id
                val otherText = answer?.otherText
                val placeholder = option.placeholder
                val onChangeSame = onChangeDirty == 2048
                // MultiSelectOtherTextChange captures neither the option nor the index, only
                // onResponseChanged, block and the two selection lists.
                val otherInvalid = restartComposer.H(block) or onChangeSame or restartComposer.H(selectedIndices) or
                    restartComposer.H(selectedValues)
                var otherTextChange = restartComposer.F()
                if (otherInvalid || otherTextChange === Composer.a.a()) {
                    otherTextChange = MultiSelectOtherTextChange(onResponseChanged, block, selectedIndices, selectedValues)
                    restartComposer.v(otherTextChange)
                }
                // The resolved expand is passed here, so a defaulted expandOnEdit reaches
                // OtherTextField as true.
                OtherTextField(blockId, otherText, placeholder, expand, otherTextChange as (String) -> Unit,
                    restartComposer, (dirty shr 3) and 0x1c00)
                restartComposer.y()
            } else {
                restartComposer.X(-1870646773)
            }
            restartComposer.R()
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(SurveyListViewMultiSelectRestart(block, options, response, onResponseChanged, expand,
        changed, defaults))
}

/**
 * Radio list for a single answer. Each option becomes a SurveyChoiceRow in "single" mode with the
 * radio theme, selected when its original index equals the answer's selectedIndex. Taps go through
 * SelectOptionClick, and a selected other option gets an OtherTextField wired to
 * SelectOtherTextChange.
 */
private fun SurveyListViewSelect(
    block: SurveyListBlock,
    options: List<Pair<Int, SurveyListOption>>,
    response: SurveyResponseSelect?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-1840078276)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(options)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.b(expandOnEdit)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-1840078276, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyListViewSelect (SurveyBlockView.kt:789)")
        }
        // selectedIndex is null when there is no response or no selectAnswer for block.id.
        val selectedIndex: Int? = (if (response != null) selectAnswer(response, block.id) else null)?.selectedIndex
        val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
        val measurePolicy = I.G_2.a(I.k_2.a.r(I1.h_2.j(AppTheme.current(restartComposer, 6).responsesSpacing)),
            M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        restartComposer.X(-1289456306)
        for ((index, option) in options) {
            // A null selectedIndex selects nothing. The comparison uses the original index, so
            // index 2 stays selected after shuffling moves it to the top.
            val selected = selectedIndex != null && selectedIndex == index
            val label = option.label
            val onChangeDirty = dirty and 0x1c00
            // SelectOptionClick captures onResponseChanged, block, index and option, and its
            // rebuild test covers exactly those.
            val selectInvalid = (onChangeDirty == 2048) or restartComposer.H(block) or restartComposer.d(index) or
                restartComposer.W(option)
            var select = restartComposer.F()
            if (selectInvalid || select === Composer.a.a()) {
                select = SelectOptionClick(onResponseChanged, block, index, option)
                restartComposer.v(select)
            }
            SurveyChoiceRow(selected, label, "single", select as (Boolean) -> Unit,
                AppTheme.current(restartComposer, 6).radio, null, restartComposer, 384, 32)
            if (option.isOther && selectedIndex != null && selectedIndex == index) {
                restartComposer.X(-839099336)
                val otherModifier = I.X0_2.r(d_2.h(Modifier.h, 0.0F, 1, null), 0.0F, I1.h_2.j(4f), 0.0F, 0.0F, 13, null)
                val otherPolicy = I.t_2.i(M0.c_2.a.o(), false)
                val otherKeyHash = t0.m_2.a(restartComposer, 0)
                val otherLocalMap = restartComposer.t()
                val otherMaterialized = androidx.compose.ui.c_2.e(restartComposer, otherModifier)
                val otherNodeFactory = androidx.compose.ui.node.f_2.j
                val otherConstructor = otherNodeFactory.b()
                if (restartComposer.l() == null) {
                    t0.m_2.d()
                }
                restartComposer.K()
                if (restartComposer.f()) {
                    restartComposer.M(otherConstructor)
                } else {
                    restartComposer.u()
                }
                val otherUpdater = n2_2.b(restartComposer)
                n2_2.f(otherUpdater, otherPolicy, otherNodeFactory.d())
                n2_2.f(otherUpdater, otherLocalMap, otherNodeFactory.f())
                val setOtherKeyHash = otherNodeFactory.c()
                if (otherUpdater.f() || otherUpdater.F() != otherKeyHash) {
                    otherUpdater.v(otherKeyHash)
                    otherUpdater.o(otherKeyHash, setOtherKeyHash)
                }
                n2_2.f(otherUpdater, otherMaterialized, otherNodeFactory.e())
                val boxScope = I.z_2.a
                val blockId = block.id
                // response!! holds here because selectedIndex is non-null only when response was
                // non-null, and this branch requires a non-null selectedIndex.
                val answer = selectAnswer(response!!, block.id)
                val otherText = answer?.otherText
                val placeholder = option.placeholder
                val otherInvalid = (onChangeDirty == 2048) or restartComposer.H(block) or restartComposer.d(index) or
                    restartComposer.W(option)
                var otherTextChange = restartComposer.F()
                if (otherInvalid || otherTextChange === Composer.a.a()) {
                    otherTextChange = SelectOtherTextChange(onResponseChanged, block, index, option)
                    restartComposer.v(otherTextChange)
                }
                // expandOnEdit is passed as received, since this view has no default for it.
                OtherTextField(blockId, otherText, placeholder, expandOnEdit, otherTextChange as (String) -> Unit,
                    restartComposer, (dirty shr 3) and 0x1c00)
                restartComposer.y()
            } else {
                restartComposer.X(-869279913)
            }
            restartComposer.R()
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(SurveyListViewSelectRestart(block, options, response, onResponseChanged, expandOnEdit,
        changed))
}

/**
 * Heading text for a block's prompt, full width, in the theme's promptTypography and textColor. It
 * has 8f of bottom padding unless the theme has a promptHeader. An empty text draws nothing.
 */
private fun SurveyPromptLabel(text: String, composer: Composer, changed: Int) {
    val restartComposer = composer.i(759038305)
    val dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((dirty and 3) == 2 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(759038305, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyPromptLabel (SurveyBlockView.kt:1167)")
        }
        // An empty prompt, such as blockPrompt's result for an unlabeled block outside editing,
        // returns early after handing text and changed to SurveyPromptLabelSkipRestart.
        if (text.length == 0) {
            if (androidx.compose.runtime.a_2.k()) {
                androidx.compose.runtime.a_2.n()
            }
            restartComposer.m()?.a(SurveyPromptLabelSkipRestart(text, changed))
            return
        }
        val appTheme = AppTheme
        // The padding is 0 with a promptHeader, matching the responsesSpacing arrangement that
        // SurveyBlockView picks in that case.
        val bottomPadding = I1.h_2.j(if (appTheme.current(restartComposer, 6).promptHeader != null) 0f else 8f)
        val style = appTheme.current(restartComposer, 6).headingStyle(appTheme.current(restartComposer, 6).promptTypography,
            restartComposer, 0, 0)
        val color = appTheme.current(restartComposer, 6).textColor
        Xg_2.m(text,
            I.X0_2.r(d_2.h(Modifier.h, 0.0F, 1, null), 0.0F, 0.0F, 0.0F, bottomPadding, 7, null), color, 0L, null, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, style, restartComposer, dirty and 0xe, 0, 65528)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(SurveyPromptLabelRestart(text, changed))
}

/**
 * Container for a rating block. It fills the width with theme.ratingBackground and draws the
 * emoji, star or numeric scale for config.type. For emoji and star scales it adds a row with
 * lowLabel and highLabel when either one is non-empty.
 */
private fun SurveyRatingView(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(-525206031)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(step)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-525206031, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyRatingView (SurveyBlockView.kt:321)")
        }
        val controlTheme: FormControlTheme
        // controlTheme only styles the label row. Emoji and star types use their own themes, while
        // NPS and every other type use numberRating.
        when (block.config.type) {
            SurveyRatingType.EMOJIS -> {
                restartComposer.X(2083153756)
                controlTheme = AppTheme.current(restartComposer, 6).emojiRating
                restartComposer.R()
            }
            SurveyRatingType.STARS -> {
                restartComposer.X(2083155899)
                controlTheme = AppTheme.current(restartComposer, 6).starRating
                restartComposer.R()
            }
            SurveyRatingType.NPS -> {
                restartComposer.X(2083157949)
                controlTheme = AppTheme.current(restartComposer, 6).numberRating
                restartComposer.R()
            }
            else -> {
                restartComposer.X(2083159549)
                controlTheme = AppTheme.current(restartComposer, 6).numberRating
                restartComposer.R()
            }
        }
        val theme = AppTheme.current(restartComposer, 6)
        val companion = Modifier.h
        // ratingBackground is drawn behind the whole column, which includes both the scale and the
        // label row.
        val columnModifier = z.i_2.d(d_2.h(companion, 0.0F, 1, null), theme.ratingBackground, null, 2, null)
        val alignment = M0.c_2.a
        val horizontal = alignment.k()
        val arrangement = I.k_2.a
        val measurePolicy = I.G_2.a(arrangement.k(), horizontal, restartComposer, 48)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        // The X opened here is closed by one R in each branch of the label test below. The third
        // branch first closes the label row with y(), then calls R.
        restartComposer.X(-48161309)
        when (block.config.type) {
            SurveyRatingType.EMOJIS -> {
                restartComposer.X(-48155885)
                // The emoji and star views keep the slots of block, step and onResponseChanged
                // (mask 0x1c7e). The response slot (0x380) is left at 0, because the argument
                // passed is the cast value.
                SurveyRatingViewEmoji(block, step, response as? SurveyResponseEmoji, onResponseChanged, restartComposer,
                    dirty and 0x1c7e)
                restartComposer.R()
            }
            SurveyRatingType.STARS -> {
                restartComposer.X(-47842382)
                SurveyRatingViewStars(block, step, response as? SurveyResponseNumber, onResponseChanged, restartComposer,
                    dirty and 0x1c7e)
                restartComposer.R()
            }
            // NPS and NUMBERS share one view, with isNps telling them apart. Types other than the
            // four listed draw nothing, but their branch still calls X and R.
            SurveyRatingType.NPS, SurveyRatingType.NUMBERS -> {
                restartComposer.X(-47502343)
                val isNps = block.config.type == SurveyRatingType.NPS
                val shifted = dirty shl 3
                // isNps is computed here, so its slot (0x380) is 0. The shift of 3 moves response
                // and onResponseChanged each up one slot, so 2048 becomes 16384.
                SurveyRatingViewLabeledNumberScale(block, step, isNps, response, onResponseChanged, restartComposer,
                    (dirty and 0x7e) or (shifted and 0x1c00) or (shifted and 0xe000))
                restartComposer.R()
            }
            else -> {
                restartComposer.X(-61107065)
                restartComposer.R()
            }
        }
        // Numeric scales place their labels themselves.
        if (isNumericScale(block.config.type)) {
            restartComposer.R()
        } else if (block.config.lowLabel.length == 0 && block.config.highLabel.length == 0) {
            restartComposer.R()
        } else {
            // The gap above the labels is responsesSpacing when the theme has a promptHeader, and
            // 8f otherwise.
            val topPadding = if (theme.promptHeader != null) I1.h_2.j(theme.responsesSpacing) else I1.h_2.j(8f)
            val labelsModifier = I.X0_2.r(d_2.h(companion, 0.0F, 1, null), 0.0F, topPadding, 0.0F, 0.0F, 13, null)
            val rowPolicy = m1_2.b(arrangement.h(), alignment.l(), restartComposer, 6)
            val rowKeyHash = t0.m_2.a(restartComposer, 0)
            val rowLocalMap = restartComposer.t()
            val rowMaterialized = androidx.compose.ui.c_2.e(restartComposer, labelsModifier)
            val rowConstructor = nodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(rowConstructor)
            } else {
                restartComposer.u()
            }
            val rowUpdater = n2_2.b(restartComposer)
            n2_2.f(rowUpdater, rowPolicy, nodeFactory.d())
            n2_2.f(rowUpdater, rowLocalMap, nodeFactory.f())
            val setRowKeyHash = nodeFactory.c()
            if (rowUpdater.f() || rowUpdater.F() != rowKeyHash) {
                rowUpdater.v(rowKeyHash)
                rowUpdater.o(rowKeyHash, setRowKeyHash)
            }
            n2_2.f(rowUpdater, rowMaterialized, nodeFactory.e())
            val rowScope = q1_2.a
            val lowLabel = block.config.lowLabel
            val lowStyle = theme.textStyle(controlTheme.typography, restartComposer, 0, 0)
            // Both labels use controlTheme's typography and theme.textColor. The row's arrangement
            // h() places the low label first and the high label second.
            Xg_2.m(lowLabel, null, theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                lowStyle, restartComposer, 0, 0, 65530)
            val highLabel = block.config.highLabel
            val highStyle = theme.textStyle(controlTheme.typography, restartComposer, 0, 0)
            Xg_2.m(highLabel, null, theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                highStyle, restartComposer, 0, 0, 65530)
            restartComposer.y()
            restartComposer.R()
        }
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(SurveyRatingViewRestart(block, step, response, onResponseChanged, changed))
}

/**
 * Emoji rating with one item per entry in config.emojis, laid out by RatingFlowRowsLayout. The
 * selected index comes from the emoji answer. A block with a null emojis list draws nothing.
 */
private fun SurveyRatingViewEmoji(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: SurveyResponseEmoji?,
    onResponseChanged: (JsonPayload?) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(1964869601)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(step)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(1964869601, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyRatingViewEmoji (SurveyBlockView.kt:399)")
        }
        val emojis = block.config.emojis
        // A null emojis list returns early through EmojiRatingSkipRestart. An empty list still
        // reaches RatingFlowRowsLayout, with a count of 0.
        if (emojis == null) {
            if (androidx.compose.runtime.a_2.k()) {
                androidx.compose.runtime.a_2.n()
            }
            restartComposer.m()?.a(EmojiRatingSkipRestart(block, step, response, onResponseChanged, changed))
            return
        }
        // The first component of the emoji answer is taken as the selected index. The cast to Int?
        // keeps null when there is no response or no answer.
        val selectedIndex = (if (response != null) emojiAnswer(response, block.id) else null)?.first as Int?
        val emojiTheme = AppTheme.current(restartComposer, 6).emojiRating
        // Each item is 24f plus emojiRating.padding on both sides, so a padding of 8 gives 40.
        val itemSize = emojiTheme.padding * 2 + 24.0F
        // step's slot moves down by 3 from 0x70 to 0xe, RatingFlowRowsLayout's first slot.
        // itemContent's slot is fixed at 0xc00, and count and itemSize, which are computed here,
        // stay 0.
        RatingFlowRowsLayout(step, emojis.size, itemSize,
            F0.z_2.e(-1631545060, true, EmojiRatingItem(emojis, selectedIndex, onResponseChanged, block, emojiTheme),
                restartComposer, 54), restartComposer,
            ((dirty shr 3) and 0xe) or 0xc00)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(EmojiRatingRestart(block, step, response, onResponseChanged, changed))
}

/**
 * Numeric rating scale for NPS or NUMBERS. It works out the item count, the item size and the
 * current value, and builds the scale through LabeledNumberScaleContent. When the scale stacks or
 * splits and has labels, it sits between two full-width RatingScaleLabel lines. Otherwise it sits
 * above a single row with the low and high labels. LabeledScaleSelect receives each picked number
 * together with onResponseChanged, isNps and block.
 */
private fun SurveyRatingViewLabeledNumberScale(
    block: SurveyRatingBlock,
    step: NudgeStep,
    isNps: Boolean,
    response: JsonPayload?,
    onResponseChanged: (JsonPayload?) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(1451707995)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(step)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.b(isNps)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(1451707995, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyRatingViewLabeledNumberScale (SurveyBlockView.kt:596)")
        }
        val theme = AppTheme.current(restartComposer, 6)
        val numberTheme = theme.numberRating
        // NPS starts at 0, other numeric scales at 1.
        val firstValueOffset = if (!isNps) 1 else 0
        // NPS values run from 0 to scale, and other numeric scales from 1 to scale. So scale 10
        // gives 11 NPS items but 10 numbered ones, and scale 5 for NUMBERS gives 5.
        val itemCount = block.config.scale - firstValueOffset + 1
        // NPS items use a fixed padding of 8f instead of the numberRating theme padding.
        val npsPadding: Float? = if (isNps) 8.0F else null
        // For example, with ratingFontSize 16 an NPS item is 8 * 2 + 16 * 1.5 = 40.
        val itemSize = (npsPadding ?: numberTheme.padding) * 2 + theme.ratingFontSize * 1.5F
        val selected: Int?
        if (isNps) {
            // NPS reads npsScore and the other types read ratingValue, each for block.id. Without
            // a response nothing is selected.
            selected = if (response != null) npsScore(response, block.id) else null
        } else if (response != null) {
            selected = ratingValue(response, block.id)
        } else {
            selected = null
        }
        // LabeledScaleSelect captures onResponseChanged, isNps and block. It is rebuilt when
        // onResponseChanged's slot holds 16384, isNps's slot holds 256, or block fails its check.
        val selectInvalid = ((dirty and 0xe000) == 16384) or ((dirty and 0x380) == 256) or restartComposer.H(block)
        var select = restartComposer.F()
        if (selectInvalid || select === Composer.a.a()) {
            select = LabeledScaleSelect(onResponseChanged, isNps, block)
            restartComposer.v(select)
        }
        val onSelect = select as (Int) -> Unit
        // NPS uses the row-split test and the other scales use the stack test, both from
        // SurveyLayoutUtils with the same item count and size.
        val stacked = if (isNps) {
            SurveyLayoutUtils.shouldSplitRows(theme, itemCount, itemSize, step)
        } else {
            SurveyLayoutUtils.shouldStack(theme, itemCount, itemSize, step)
        }
        val hasLabels = block.config.lowLabel.length > 0 || block.config.highLabel.length > 0
        // One lambda holds the scale, so both layouts below draw the same scale content.
        val scaleContent = F0.z_2.e(1725881417, true,
            LabeledNumberScaleContent(isNps, step, itemCount, itemSize, firstValueOffset, selected, onSelect,
                numberTheme, npsPadding), restartComposer, 54)
        // Labels go above and below the scale only when it stacks and at least one label exists.
        // For example, a stacked scale with only a highLabel draws nothing for the empty low label
        // and then the high label underneath.
        if (stacked && hasLabels) {
            // Labels above and below a scale that wraps over several rows.
            restartComposer.X(1809707486)
            val columnModifier = d_2.h(Modifier.h, 0.0F, 1, null)
            val measurePolicy = I.G_2.a(I.k_2.a.r(I1.h_2.j(8f)), M0.c_2.a.k(), restartComposer, 6)
            val compositeKeyHash = t0.m_2.a(restartComposer, 0)
            val localMap = restartComposer.t()
            val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
            val nodeFactory = androidx.compose.ui.node.f_2.j
            val constructor = nodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(constructor)
            } else {
                restartComposer.u()
            }
            val updater = n2_2.b(restartComposer)
            n2_2.f(updater, measurePolicy, nodeFactory.d())
            n2_2.f(updater, localMap, nodeFactory.f())
            val setCompositeKeyHash = nodeFactory.c()
            if (updater.f() || updater.F() != compositeKeyHash) {
                updater.v(compositeKeyHash)
                updater.o(compositeKeyHash, setCompositeKeyHash)
            }
            n2_2.f(updater, materialized, nodeFactory.e())
            val columnScope = I.K_2.a
            val lowLabel = block.config.lowLabel
            val textAlignCompanion = H1.j_2.b
            // Defaults of 8 let RatingScaleLabel use its default modifier. The low label is
            // aligned with f() and the high label with b(), both from H1.j_2.b.
            RatingScaleLabel(lowLabel, numberTheme, textAlignCompanion.f(), null, restartComposer, 0, 8)
            scaleContent.invoke(restartComposer, 6)
            RatingScaleLabel(block.config.highLabel, numberTheme, textAlignCompanion.b(), null, restartComposer, 0, 8)
            restartComposer.y()
            restartComposer.R()
        } else {
            // Otherwise the scale comes first and the label row, if any, sits 8f below it.
            restartComposer.X(1810242174)
            val companion = Modifier.h
            val columnModifier = d_2.h(companion, 0.0F, 1, null)
            val arrangement = I.k_2.a
            val spacedBy: I.k_2.f_2 = arrangement.r(I1.h_2.j(8f))
            val alignment = M0.c_2.a
            val measurePolicy = I.G_2.a(spacedBy, alignment.k(), restartComposer, 6)
            val compositeKeyHash = t0.m_2.a(restartComposer, 0)
            val localMap = restartComposer.t()
            val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
            val nodeFactory = androidx.compose.ui.node.f_2.j
            val constructor = nodeFactory.b()
            if (restartComposer.l() == null) {
                t0.m_2.d()
            }
            restartComposer.K()
            if (restartComposer.f()) {
                restartComposer.M(constructor)
            } else {
                restartComposer.u()
            }
            val updater = n2_2.b(restartComposer)
            n2_2.f(updater, measurePolicy, nodeFactory.d())
            n2_2.f(updater, localMap, nodeFactory.f())
            val setCompositeKeyHash = nodeFactory.c()
            if (updater.f() || updater.F() != compositeKeyHash) {
                updater.v(compositeKeyHash)
                updater.o(compositeKeyHash, setCompositeKeyHash)
            }
            n2_2.f(updater, materialized, nodeFactory.e())
            val columnScope = I.K_2.a
            // The same scaleContent lambda is called in both layouts, with flags 6.
            scaleContent.invoke(restartComposer, 6)
            // Both labels use numberRating's typography and theme.textColor.
            if (hasLabels) {
                restartComposer.X(-1606403261)
                val labelsModifier = d_2.h(companion, 0.0F, 1, null)
                val rowPolicy = m1_2.b(arrangement.h(), alignment.l(), restartComposer, 6)
                val rowKeyHash = t0.m_2.a(restartComposer, 0)
                val rowLocalMap = restartComposer.t()
                val rowMaterialized = androidx.compose.ui.c_2.e(restartComposer, labelsModifier)
                val rowConstructor = nodeFactory.b()
                if (restartComposer.l() == null) {
                    t0.m_2.d()
                }
                restartComposer.K()
                if (restartComposer.f()) {
                    restartComposer.M(rowConstructor)
                } else {
                    restartComposer.u()
                }
                val rowUpdater = n2_2.b(restartComposer)
                n2_2.f(rowUpdater, rowPolicy, nodeFactory.d())
                n2_2.f(rowUpdater, rowLocalMap, nodeFactory.f())
                val setRowKeyHash = nodeFactory.c()
                if (rowUpdater.f() || rowUpdater.F() != rowKeyHash) {
                    rowUpdater.v(rowKeyHash)
                    rowUpdater.o(rowKeyHash, setRowKeyHash)
                }
                n2_2.f(rowUpdater, rowMaterialized, nodeFactory.e())
                val rowScope = q1_2.a
                val lowLabel = block.config.lowLabel
                val lowStyle = theme.textStyle(numberTheme.typography, restartComposer, 0, 0)
                Xg_2.m(lowLabel, null, theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    lowStyle, restartComposer, 0, 0, 65530)
                val highLabel = block.config.highLabel
                val highStyle = theme.textStyle(numberTheme.typography, restartComposer, 0, 0)
                Xg_2.m(highLabel, null, theme.textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    highStyle, restartComposer, 0, 0, 65530)
                restartComposer.y()
            } else {
                restartComposer.X(-1631118879)
            }
            restartComposer.R()
            restartComposer.y()
            restartComposer.R()
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(LabeledNumberScaleRestart(block, step, isNps, response, onResponseChanged, changed))
}

/**
 * Star rating with config.scale stars laid out by RatingFlowRowsLayout. The selected value is the
 * rating answer for block.id, and RatingStarsItem receives it along with the star theme and
 * onResponseChanged.
 */
private fun SurveyRatingViewStars(
    block: SurveyRatingBlock,
    step: NudgeStep,
    response: SurveyResponseNumber?,
    onResponseChanged: (JsonPayload?) -> Unit,
    composer: Composer,
    changed: Int,
) {
    val restartComposer = composer.i(32183253)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.H(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.H(step)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(32183253, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyRatingViewStars (SurveyBlockView.kt:557)")
        }
        val selected: Int? = if (response != null) ratingValue(response, block.id) else null
        val theme = AppTheme.current(restartComposer, 6)
        val starTheme = theme.starRating
        // For example, a starRating.padding of 6 and a ratingFontSize of 20 give 6 * 2 + 20 * 1.5
        // = 42 per item.
        val itemSize = starTheme.padding * 2 + theme.ratingFontSize * 1.5F
        // The star count is config.scale itself, with no offset, unlike the numeric scales. The
        // flags move step's slot down to 0xe and fix itemContent's slot at 0xc00.
        RatingFlowRowsLayout(step, block.config.scale, itemSize,
            F0.z_2.e(212478458, true, RatingStarsItem(selected, onResponseChanged, block, starTheme), restartComposer,
                54),
            restartComposer, ((dirty shr 3) and 0xe) or 0xc00)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(RatingStarsRestart(block, step, response, onResponseChanged, changed))
}

/**
 * Error line under a text input. overflow is the number of characters over the limit, as computed
 * by the caller, so 1012 characters arrive as 12.
 */
private fun SurveyTextLengthError(overflow: Int, composer: Composer, changed: Int) {
    val restartComposer = composer.i(-2012473090)
    val dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.d(overflow)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((dirty and 3) == 2 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(-2012473090, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyTextLengthError (SurveyBlockView.kt:1133)")
        }
        // The wording comes from textLengthErrorMessage(overflow). It is drawn in errorColor with
        // errorTypography and 4f of padding above it.
        val message = textLengthErrorMessage(overflow)
        val appTheme = AppTheme
        val style = appTheme.current(restartComposer, 6).textStyle(appTheme.current(restartComposer, 6).errorTypography,
            restartComposer, 0, 0)
        val color = appTheme.current(restartComposer, 6).errorColor
        Xg_2.m(message,
            I.X0_2.r(d_2.h(Modifier.h, 0.0F, 1, null), 0.0F, I1.h_2.j(4f), 0.0F, 0.0F, 13, null), color, 0L, null,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, restartComposer, 48, 0, 65528)
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    restartComposer.m()?.a(TextLengthErrorRestart(overflow, changed))
}

/**
 * Single-line text answer for a SurveyTextShortBlock. Unlike SurveyTextView, it keeps a local
 * textState, seeded from the response when the state is created. That state is given to
 * SyncTextStateEffect, which runs through t0.Q_2.g with response, and to
 * SurveyTextShortValueChange along with onResponseChanged and block. The field uses the textInput
 * theme, shares focus handling through rememberSurveyTextInputFocus, and shows
 * SurveyTextLengthError when the local text passes 1000 characters.
 */
private fun SurveyTextShortView(
    block: SurveyTextShortBlock,
    response: SurveyResponseText?,
    onResponseChanged: (JsonPayload?) -> Unit,
    expandOnEdit: Boolean,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    var expand = expandOnEdit
    val restartComposer = composer.i(918965897)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (restartComposer.W(block)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (restartComposer.W(response)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (restartComposer.H(onResponseChanged)) 256 else 128)
    }
    val expandDefault = defaults and 8
    if (expandDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (restartComposer.b(expand)) 2048 else 1024)
    }
    if ((dirty and 0x493) == 1170 && restartComposer.j()) {
        restartComposer.N()
    } else {
        if (expandDefault != 0) {
            expand = true
        }
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.o(918965897, dirty, -1,
                "com.amplitude.android.engagement.ui.formfactors.content.surveys.SurveyTextShortView (SurveyBlockView.kt:1302)")
        }
        // The initial text is read from the response only when the state is created. Later passes
        // do not read the response again here; SyncTextStateEffect receives the response and
        // textState instead.
        var textSlot = restartComposer.F()
        val emptyCompanion = Composer.a
        if (textSlot === emptyCompanion.a()) {
            val initialText = (if (response != null) textAnswer(response, block.id) else null) ?: ""
            textSlot = androidx.compose.runtime.s_2.j(initialText, null, 2, null)
            restartComposer.v(textSlot)
        }
        val textState = textSlot as t0.L0_2<String>
        val restoreHost: KeyboardRestoreHost = restartComposer.Y(LocalKeyboardRestoreHost)
        val editingState: KeyboardEditingState = restartComposer.Y(LocalKeyboardEditingState)
        // Passing 0 makes rememberSurveyTextInputFocus run its own check on block.id.
        val focusRequester = rememberSurveyTextInputFocus(block.id, restartComposer, 0)
        val expanded = expand && editingState.isEditing
        val blockDirty = dirty and 0xe
        // SyncTextStateEffect captures response, block and textState. It is rebuilt when
        // response's slot holds 32 or block's slot holds 4.
        val syncInvalid = ((dirty and 0x70) == 32) or (blockDirty == 4)
        var syncEffect = restartComposer.F()
        if (syncInvalid || syncEffect === emptyCompanion.a()) {
            syncEffect = SyncTextStateEffect(response, block, textState, null)
            restartComposer.v(syncEffect)
        }
        // response's slot drops by 3 from 0x70 to 0xe for t0.Q_2.g, so 32 becomes 4.
        t0.Q_2.g(response, syncEffect as Function2<Any?, Any?, Any?>, restartComposer, (dirty shr 3) and 0xe)
        val appTheme = AppTheme
        val overflowTransformation = textLengthTransformation(1000,
            U0.u0_2.o(appTheme.current(restartComposer, 6).errorColor, 0.3F, 0.0F, 0.0F, 0.0F, 14, null))
        val companion = Modifier.h
        val columnModifier = d_2.h(companion, 0.0F, 1, null)
        val measurePolicy = I.G_2.a(I.k_2.a.k(), M0.c_2.a.k(), restartComposer, 0)
        val compositeKeyHash = t0.m_2.a(restartComposer, 0)
        val localMap = restartComposer.t()
        val materialized = androidx.compose.ui.c_2.e(restartComposer, columnModifier)
        val nodeFactory = androidx.compose.ui.node.f_2.j
        val constructor = nodeFactory.b()
        if (restartComposer.l() == null) {
            t0.m_2.d()
        }
        restartComposer.K()
        if (restartComposer.f()) {
            restartComposer.M(constructor)
        } else {
            restartComposer.u()
        }
        val updater = n2_2.b(restartComposer)
        n2_2.f(updater, measurePolicy, nodeFactory.d())
        n2_2.f(updater, localMap, nodeFactory.f())
        val setCompositeKeyHash = nodeFactory.c()
        if (updater.f() || updater.F() != compositeKeyHash) {
            updater.v(compositeKeyHash)
            updater.o(compositeKeyHash, setCompositeKeyHash)
        }
        n2_2.f(updater, materialized, nodeFactory.e())
        val columnScope = I.K_2.a
        // The field shows textState, not the response, so what it displays is whatever
        // SurveyTextShortValueChange and SyncTextStateEffect write into that state.
        val text = textState.value
        val textFieldDefaults = La_2.a
        // The focused border comes from textInput and the unfocused border from dropdownInput,
        // both through surveyInputBorderColor.
        val focusedBorder = surveyInputBorderColor(appTheme.current(restartComposer, 6).textInput.borderColor, restartComposer, 0)
        val unfocusedBorder = surveyInputBorderColor(appTheme.current(restartComposer, 6).dropdownInput.borderColor, restartComposer, 0)
        val disabledBorder = appTheme.current(restartComposer, 6).disabledBorderColor
        val focusedContainer = appTheme.current(restartComposer, 6).textInput.containerColor
        val unfocusedContainer = appTheme.current(restartComposer, 6).textInput.containerColor
        val disabledContainer = appTheme.current(restartComposer, 6).disabledContainerColor
        val focusedText = appTheme.current(restartComposer, 6).textInput.textColor
        val unfocusedText = appTheme.current(restartComposer, 6).textInput.textColor
        val disabledText = appTheme.current(restartComposer, 6).disabledTextColor
        val placeholderOverride = appTheme.current(restartComposer, 6).textInput.placeholderColor
        val focusedPlaceholder: Long
        if (placeholderOverride == null) {
            restartComposer.X(-1847567320)
            focusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-1847569180)
            restartComposer.R()
            focusedPlaceholder = placeholderOverride.y()
        }
        val unfocusedPlaceholderOverride = appTheme.current(restartComposer, 6).textInput.placeholderColor
        val unfocusedPlaceholder: Long
        if (unfocusedPlaceholderOverride == null) {
            restartComposer.X(-1847563128)
            unfocusedPlaceholder = appTheme.current(restartComposer, 6).textColor
            restartComposer.R()
        } else {
            restartComposer.X(-1847564988)
            restartComposer.R()
            unfocusedPlaceholder = unfocusedPlaceholderOverride.y()
        }
        val colors = textFieldDefaults.r(focusedText, unfocusedText, disabledText, 0L, focusedContainer, unfocusedContainer,
            disabledContainer, 0L, 0L, 0L, null, focusedBorder, unfocusedBorder, disabledBorder, 0L, 0L, 0L, 0L, 0L, 0L,
            0L, 0L, 0L, 0L, 0L, 0L, 0L, focusedPlaceholder, unfocusedPlaceholder,
            appTheme.current(restartComposer, 6).disabledTextColor, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
            restartComposer, 0, 0, 0, 0, 3072, 1207945096, 4095)
        // The corner shape comes from textInput.cornerRadius, while OtherTextField uses the
        // theme-wide inputCornerRadius.
        val shape = R.k_2.a(appTheme.current(restartComposer, 6).textInput.cornerRadius)
        val fieldModifier = S0.G_2.a(d_2.h(applyIf(companion,
            appTheme.current(restartComposer, 6).textInput.shadow != CssShadow.none, SurveyTextShortShadow,
            restartComposer, 6), 0.0F, 1, null), focusRequester)
        // The same focus rebuild rule as the multi-line view applies, with expand's slot tested
        // against 2048.
        val focusInvalid = restartComposer.W(restoreHost) or (blockDirty == 4) or ((dirty and 0x1c00) == 2048) or
            restartComposer.W(editingState)
        var focusChange = restartComposer.F()
        if (focusInvalid || focusChange === emptyCompanion.a()) {
            focusChange = SurveyTextShortFocusChange(restoreHost, block, expand, editingState)
            restartComposer.v(focusChange)
        }
        val focusedModifier = S0.j_2.a(fieldModifier, focusChange as (Any?) -> Unit)
        val keyboardOptions = D1_2(0, null, 0, androidx.compose.ui.text.input.a_2.b.b(), null, null, null, 119, null)
        // SurveyTextShortValueChange is rebuilt when block's slot holds 4 or onResponseChanged's
        // slot holds 256. textState is the same object on every pass and is not part of the test.
        val valueInvalid = (blockDirty == 4) or ((dirty and 0x380) == 256)
        var valueChange = restartComposer.F()
        if (valueInvalid || valueChange === emptyCompanion.a()) {
            valueChange = SurveyTextShortValueChange(onResponseChanged, block, textState)
            restartComposer.v(valueChange)
        }
        // keyboardOptions here and in OtherTextField are built the same way, with a_2.b.b(). The
        // placeholder lambda gets expanded and block.
        Za_2.o(text, valueChange as (String) -> Unit, focusedModifier, false, false, null, null,
            F0.z_2.e(638186042, true, SurveyTextShortPlaceholder(expanded, block), restartComposer, 54), null, null,
            null, null, null, false, overflowTransformation, keyboardOptions, null, true, 0, 0, null, shape, colors,
            restartComposer, 12582912, 12779520, 0, 1916792)
        // The limit is measured on textState, so the error line follows the text the field shows.
        if (textState.value.length > 1000) {
            restartComposer.X(-1438536594)
            SurveyTextLengthError(textState.value.length - 1000, restartComposer, 0)
        } else {
            restartComposer.X(-1492693873)
        }
        restartComposer.R()
        restartComposer.y()
        if (androidx.compose.runtime.a_2.k()) {
            androidx.compose.runtime.a_2.n()
        }
    }
    // expand is stored resolved, while defaults is passed on unchanged.
    restartComposer.m()?.a(SurveyTextShortRestart(block, response, onResponseChanged, expand, changed, defaults))
}
