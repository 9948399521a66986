/*
 * Builds the Theme that styles engagement steps: a data class holding colors, font sizes and
 * weights, line-height multipliers, spacing, size caps and one FormControlTheme per kind of
 * control. Two complete presets, lightTheme and darkTheme, are built from ThemeColors. fromJson
 * reads a mode and optional JSON theme sections, merges the light layer with the selected mode's
 * variable and component overrides, and resolves them into typed values. It then builds a Theme in
 * which every missing or mistyped value falls back to the Theme that mode.colors returns. At
 * render time the composable font helpers turn the size, weight and line-height fields into
 * TextStyle values, reading the Android context through LocalContext to look up a custom font
 * resource.
 */
package app.theme.css

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import engagement.types.BannerFormFactor
import engagement.types.CardFormFactor
import engagement.types.ModalFormFactor
import engagement.types.NudgeStep
import engagement.types.PinFormFactor
import engagement.types.PopoverFormFactor
import engagement.types.TooltipFormFactor
import engagement.types.TriggerAction
import org.json.JSONException
import org.json.JSONObject
import androidx.compose.ui.text.TextStyle

/**
 * Every field is non-null except fontFamily, paddingV2 and the three max heights, where null means
 * no value was given. Line heights are multipliers applied to a font size, not absolute heights.
 * The colors and the sixteen FormControlTheme entries have no defaults, so every construction,
 * including both presets below, must pass all of them.
 */
data class Theme(
    val accentColor: Color,
    val fontFamily: String? = null,
    val fontSizeSmall: Float = 12f,
    val fontSizeBase: Float = 14f,
    val fontSizeLarge: Float = 16f,
    val fontSizeXL: Float = 22f,
    val fontWeightRegular: Int = 400,
    val fontWeightMedium: Int = 500,
    val fontWeightSemiBold: Int = 600,
    val fontWeightBold: Int = 700,
    val lineHeightNone: Float = 1f,
    val lineHeightTight: Float = 1.2f,
    val lineHeightSnug: Float = 1.375f,
    val lineHeightNormal: Float = 1.5f,
    val contentPrimaryColor: Color,
    val contentSecondaryColor: Color,
    val contentDisabledColor: Color,
    val linkColor: Color,
    val linkVisited: Color,
    val highlightColor: Color,
    val contentErrorColor: Color,
    val borderPrimaryColor: Color,
    val borderDisabledColor: Color,
    val backgroundPrimaryColor: Color,
    val backgroundSecondaryColor: Color,
    val backgroundDisabledColor: Color,
    val heightSmall: Float = 16f,
    val layoutCornerRadius: Float = 100f,
    val formControlHeight: Float = 32f,
    val formControlCornerRadius: Float = 6f,
    val formControlPadding: Float = 8f,
    val formControlGaps: Float = 8f,
    val formControlShadow: CssShadow = CssShadow.NONE,
    val formControlBackgroundColor: Color,
    val formControlActiveBackgroundColor: Color,
    val formControlFocusRingColor: Color,
    val formControlFocusRingWidth: Float = 3f,
    val cornerRadius: Float = 8f,
    val padding: Float = 12f,
    val paddingV2: Float? = null,
    val gaps: Float = 8f,
    val shadow: CssShadow = CssShadow.ELEVATED,
    val modalMaxContentWidth: Float = 360f,
    val modalMaxHeight: Float? = null,
    val popoverMaxContentWidth: Float = 300f,
    val popoverMaxHeight: Float? = null,
    val tooltipMaxWidth: Float = 300f,
    val tooltipMaxHeight: Float? = null,
    val checklistWidth: Float = 360f,
    val checklistMaxHeight: Float = 500f,
    val buttonPrimary: FormControlTheme,
    val buttonSecondary: FormControlTheme,
    val buttonTertiary: FormControlTheme,
    val iconButtonSecondary: FormControlTheme,
    val iconButtonTertiary: FormControlTheme,
    val inlineButton: FormControlTheme,
    val toggleButton: FormControlTheme,
    val emojiButton: FormControlTheme,
    val numberButton: FormControlTheme,
    val starButton: FormControlTheme,
    val input: FormControlTheme,
    val textarea: FormControlTheme,
    val select: FormControlTheme,
    val radioOption: FormControlTheme,
    val checkbox: FormControlTheme,
    val beacon: FormControlTheme,
    // Space between markdown paragraphs; no theme variable sets it, so it is off unless given.
    val paragraphSpacing: Float? = null,
) {

    // Prefers paddingV2 when present. For example, padding 12 with paddingV2 null gives 12, while
    // paddingV2 16 gives 16. fromJson sets paddingV2 only from --layout-padding-v2, so a theme
    // without that variable keeps padding.
    fun resolvePadding(): Float = paddingV2 ?: padding

    // Maximum content width for the step's form factor
    fun getStepPadding(step: NudgeStep): Float {
        // The when is used as an expression with no else, so the compiler requires it to cover
        // every form factor; adding a new one means adding a branch here. Modal and card share
        // modalMaxContentWidth, and popover and pin share popoverMaxContentWidth. A banner gets
        // Float.POSITIVE_INFINITY, so no finite cap applies and a min taken with it yields the
        // other operand.
        return when (step.formFactor) {
            is ModalFormFactor -> modalMaxContentWidth
            is PopoverFormFactor, is PinFormFactor -> popoverMaxContentWidth
            is TooltipFormFactor -> tooltipMaxWidth
            is CardFormFactor -> modalMaxContentWidth
            is BannerFormFactor -> Float.POSITIVE_INFINITY
        }
    }

    // Uses the base size at the semibold weight unless weightOverride is given. Line height is
    // size times lineHeightNormal, so the defaults give 14sp text on a 21sp line (14 × 1.5).
    @Composable
    fun buttonFont(weightOverride: Int? = null): TextStyle {
        return TextStyle(
            fontSize = fontSizeBase.sp,
            fontWeight = FontWeight(weightOverride ?: fontWeightSemiBold),
            fontFamily = getFontFamily(),
            lineHeight = (fontSizeBase * lineHeightNormal).sp,
        )
    }

    // Same size and line height as buttonFont (14sp on 21sp by default) but defaults to
    // fontWeightMedium. A non-null weightOverride replaces the weight outright rather than
    // adjusting it.
    @Composable
    fun contentFont(weightOverride: Int? = null): TextStyle {
        return TextStyle(
            fontSize = fontSizeBase.sp,
            fontWeight = FontWeight(weightOverride ?: fontWeightMedium),
            fontFamily = getFontFamily(),
            lineHeight = (fontSizeBase * lineHeightNormal).sp,
        )
    }

    // Uses the small size with the snug multiplier, so the defaults give 12sp text on a 16.5sp
    // line (12 × 1.375), at semibold weight unless overridden.
    @Composable
    fun contentSmallFont(weightOverride: Int? = null): TextStyle {
        return TextStyle(
            fontSize = fontSizeSmall.sp,
            fontWeight = FontWeight(weightOverride ?: fontWeightSemiBold),
            fontFamily = getFontFamily(),
            lineHeight = (fontSizeSmall * lineHeightSnug).sp,
        )
    }

    // Uses the large size with the snug multiplier: the defaults give 16sp on a 22sp line (16 ×
    // 1.375). All four font helpers are composable because getFontFamily reads LocalContext, so
    // they can only be called during composition.
    @Composable
    fun titleFont(weightOverride: Int? = null): TextStyle {
        return TextStyle(
            fontSize = fontSizeLarge.sp,
            fontWeight = FontWeight(weightOverride ?: fontWeightSemiBold),
            fontFamily = getFontFamily(),
            lineHeight = (fontSizeLarge * lineHeightSnug).sp
        )
    }

    @Composable
    fun getFontFamily(): FontFamily {
        // Reading LocalContext.current ties this call to composition; the Compose compiler rejects
        // calls from outside a composable.
        val context = LocalContext.current
        // The theme's fontFamily string, which may be null, goes to the shared resolver together
        // with the context. A null result means no font resource matched.
        val resource = FontFamilyResolver.instance.findFontResourceId(fontFamily, context)
        // A found resource is wrapped as a single-font family; otherwise the else branch's family
        // is used, so text still renders without a custom font.
        return if (resource != null) FontFamily(Font(resource)) else FontFamily.Default
    }

    // Returns an android.graphics Typeface instead of a Compose FontFamily, loaded by the same
    // resolver from the same fontFamily value. It also reads LocalContext, so it must run in
    // composition.
    @Composable
    fun getTypeface(): Typeface {
        return LocalContext.current.let { context ->
            FontFamilyResolver.instance.loadTypeface(fontFamily, context)
        }
    }

    companion object {
        /**
         * Complete light preset. Content, border and background colors use the light ThemeColors
         * values, control surfaces are white, and shadows are CssShadow.ELEVATED. Unlisted fields
         * keep the constructor defaults, such as a 14f base font and an 8f corner radius.
         * Tertiary, icon-tertiary, inline and toggle buttons have a transparent fill and border,
         * so only their content color shows. The beacon is 16f in size with corner radius 100f.
         */
        val lightTheme = Theme(
            accentColor = ThemeColors.accent,
            contentPrimaryColor = ThemeColors.contentPrimaryLight,
            contentSecondaryColor = ThemeColors.contentSecondaryLight,
            contentDisabledColor = ThemeColors.contentDisabledLight,
            linkColor = ThemeColors.link,
            linkVisited = ThemeColors.linkVisited,
            highlightColor = ThemeColors.highlight,
            contentErrorColor = ThemeColors.contentError,
            borderPrimaryColor = ThemeColors.borderPrimaryLight,
            borderDisabledColor = ThemeColors.borderDisabledLight,
            backgroundPrimaryColor = ThemeColors.backgroundPrimaryLight,
            backgroundSecondaryColor = ThemeColors.backgroundSecondaryLight,
            backgroundDisabledColor = ThemeColors.backgroundDisabledLight,
            formControlBackgroundColor = ThemeColors.white,
            formControlActiveBackgroundColor = ThemeColors.activeBackground,
            formControlFocusRingColor = ThemeColors.accent,
            shadow = CssShadow.ELEVATED,
            buttonPrimary = FormControlTheme(
                backgroundColor = ThemeColors.accent,
                borderColor = ThemeColors.accent,
                contentColor = ThemeColors.white,
                shadow = CssShadow.ELEVATED,
            ),
            buttonSecondary = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.buttonContentLight,
                shadow = CssShadow.ELEVATED,
            ),
            buttonTertiary = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentLight,
            ),
            iconButtonSecondary = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.buttonContentLight,
                shadow = CssShadow.ELEVATED,
            ),
            iconButtonTertiary = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentLight,
            ),
            inlineButton = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentLight,
                fontWeight = 500,
            ),
            toggleButton = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentLight,
                fontWeight = 500,
            ),
            emojiButton = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.buttonContentLight,
                shadow = CssShadow.ELEVATED,
            ),
            numberButton = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                shadow = CssShadow.ELEVATED,
            ),
            starButton = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.star,
                shadow = CssShadow.ELEVATED,
            ),
            input = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED,
                placeholderColor = ThemeColors.buttonContentLight,
            ),
            textarea = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED,
                placeholderColor = ThemeColors.buttonContentLight,
            ),
            select = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED,
                placeholderColor = ThemeColors.buttonContentLight,
            ),
            radioOption = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED,
                placeholderColor = ThemeColors.buttonContentLight,
            ),
            checkbox = FormControlTheme(
                backgroundColor = ThemeColors.white,
                borderColor = ThemeColors.borderPrimaryLight,
                contentColor = ThemeColors.contentPrimaryLight,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED,
                placeholderColor = ThemeColors.buttonContentLight,
            ),
            beacon = FormControlTheme(
                height = 16f,
                cornerRadius = 100f,
                backgroundColor = ThemeColors.accent,
                borderColor = Color.Transparent,
                contentColor = Color.Transparent,
            ),
        )

        /**
         * Mirrors lightTheme field for field, using the dark colors and CssShadow.ELEVATED_DARK.
         * Controls sit on backgroundPrimaryDark instead of white, several controls use white
         * content, and the focus ring is the accent at 0.24 alpha instead of the full accent. The
         * accent, link, highlight, error, star and beacon values match the light preset.
         */
        val darkTheme = Theme(
            accentColor = ThemeColors.accent,
            contentPrimaryColor = ThemeColors.contentPrimaryDark,
            contentSecondaryColor = ThemeColors.contentSecondaryDark,
            contentDisabledColor = ThemeColors.contentDisabledDark,
            linkColor = ThemeColors.link,
            linkVisited = ThemeColors.linkVisited,
            highlightColor = ThemeColors.highlight,
            contentErrorColor = ThemeColors.contentError,
            borderPrimaryColor = ThemeColors.borderPrimaryDark,
            borderDisabledColor = ThemeColors.borderDisabledDark,
            backgroundPrimaryColor = ThemeColors.backgroundPrimaryDark,
            backgroundSecondaryColor = ThemeColors.backgroundSecondaryDark,
            backgroundDisabledColor = ThemeColors.backgroundDisabledDark,
            formControlBackgroundColor = ThemeColors.backgroundPrimaryDark,
            formControlActiveBackgroundColor = ThemeColors.activeBackground,
            formControlFocusRingColor = ThemeColors.accent.copy(alpha = 0.24f),
            shadow = CssShadow.ELEVATED_DARK,
            buttonPrimary = FormControlTheme(
                backgroundColor = ThemeColors.accent,
                borderColor = ThemeColors.accent,
                contentColor = ThemeColors.white,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            buttonSecondary = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.buttonContentDark,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            buttonTertiary = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentDark,
            ),
            iconButtonSecondary = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.buttonContentDark,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            iconButtonTertiary = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.white,
            ),
            inlineButton = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.white,
                fontWeight = 500,
            ),
            toggleButton = FormControlTheme(
                backgroundColor = ThemeColors.transparent,
                borderColor = ThemeColors.transparent,
                contentColor = ThemeColors.buttonContentDark,
                fontWeight = 500,
            ),
            emojiButton = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            numberButton = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            starButton = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.star,
                shadow = CssShadow.ELEVATED_DARK,
            ),
            input = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED_DARK,
                placeholderColor = ThemeColors.buttonContentDark,
            ),
            textarea = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED_DARK,
                placeholderColor = ThemeColors.buttonContentDark,
            ),
            select = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED_DARK,
                placeholderColor = ThemeColors.buttonContentDark,
            ),
            radioOption = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED_DARK,
                placeholderColor = ThemeColors.buttonContentDark,
            ),
            checkbox = FormControlTheme(
                backgroundColor = ThemeColors.backgroundPrimaryDark,
                borderColor = ThemeColors.borderPrimaryDark,
                contentColor = ThemeColors.white,
                fontWeight = 500,
                shadow = CssShadow.ELEVATED_DARK,
                placeholderColor = ThemeColors.buttonContentDark,
            ),
            beacon = FormControlTheme(
                height = 16f,
                cornerRadius = 100f,
                backgroundColor = ThemeColors.accent,
                borderColor = Color.Transparent,
                contentColor = Color.Transparent,
            ),
        )

        /**
         * Builds a Theme from a JSON object holding a mode and an optional theme object. bases
         * gives the reference sizes used to resolve values, and triggerAction feeds the
         * container-width pass. A missing mode key makes JSONObject.get throw JSONException. A
         * variable that fails inside resolveObject is dropped, so its field falls back to the
         * preset instead of failing the whole call.
         */
        @Throws(JSONException::class)
        fun fromJson(
            themeObject: JSONObject,
            bases: BaseSizes = BaseSizes.defaults,
            triggerAction: TriggerAction? = null
        ): Theme {
            // get, unlike opt, throws when mode is absent. toString means a non-string mode value
            // is parsed by its text form.
            val mode = ThemeMode.fromModeName(themeObject.get("mode").toString())
            // Every optional level falls back to an empty JSONObject, so the lookups below never
            // meet null. A theme with no overrides at all yields values from the preset.
            val themeJson = themeObject.optJSONObject("theme") ?: JSONObject()

            // The Theme from mode.colors supplies the fallback for each value read from vars and
            // is passed to every component style builder.
            val baseTheme = mode.colors
            // The light section is read whatever the mode, because its overrides form the base
            // layer that the selected mode then overrides; in light mode both lookups read the
            // same key. This local name shadows the companion's lightTheme preset inside this
            // function.
            val lightTheme = themeJson.optJSONObject(ThemeMode.LIGHT.modeName) ?: JSONObject()
            val lightVarOverrides = lightTheme.optJSONObject("varOverrides") ?: JSONObject()
            val modeTheme = themeJson.optJSONObject(mode.modeName) ?: JSONObject()
            // optJSONObject returns the nested object itself, so the merges below write into
            // varDefaults inside the caller's themeObject. When the mode has no varDefaults, a
            // fresh object is used instead.
            val varDefaults = modeTheme.optJSONObject("varDefaults") ?: JSONObject()
            val varOverrides = modeTheme.optJSONObject("varOverrides") ?: JSONObject()

            // Merge light overrides, then the mode's overrides, into the defaults
            lightVarOverrides.keys().forEach { key -> varDefaults.put(key, lightVarOverrides.opt(key)) }
            // Mode overrides are applied after the light ones, so the mode wins on a clash. For
            // example, defaults {--a: 1} with light override 2 and mode override 3 leave --a at 3.
            // In light mode the same overrides are applied twice, with the same result.
            varOverrides.keys().forEach { key -> varDefaults.put(key, varOverrides.opt(key)) }

            // Resolve variables
            val vars = resolveVariableReferences(varDefaults).let { defaults ->
                // calculate container width ahead of time to resolve the rest of variables
                val resolvedFrame = resolveObject(defaults, bases)
                // resolveVariableReferences runs first, so the frame pass sees substituted values.
                // The first resolveObject uses the caller's bases only so that maxWidthFor has
                // resolved sizes from which to compute this trigger's container width.
                val width = maxWidthFor(triggerAction, resolvedFrame, bases)
                // The second pass resolves the same defaults again with only containerWidth
                // replaced by that width. Width-relative values in the final vars therefore refer
                // to the trigger's container, while every other base stays as the caller gave it.
                resolveObject(defaults, bases.copy(containerWidth = width))
            }

            // Resolve component overrides
            val lightComponentOverrides = lightTheme.optJSONObject("componentOverrides") ?: JSONObject()
            val modeComponentOverrides = modeTheme.optJSONObject("componentOverrides") ?: JSONObject()
            // Component overrides merge one level deep into the light object. When a key holds an
            // object on both sides, each inner key of the mode entry overwrites the light one:
            // light primaryButton {a: 1, b: 2} with mode {b: 3} becomes {a: 1, b: 3}. Like the
            // variable merge, this writes into the caller's JSON.
            modeComponentOverrides.keys().forEach { k ->
                if (lightComponentOverrides.has(k)) {
                    // optJSONObject yields null when the value is not an object, which sends mixed
                    // or non-object entries to the replace branch.
                    val base = lightComponentOverrides.optJSONObject(k)
                    val overridesForComponent = modeComponentOverrides.optJSONObject(k)

                    if (base != null && overridesForComponent != null) {
                        overridesForComponent.keys().forEach { innerKey -> base.put(innerKey, overridesForComponent.opt(innerKey)) }
                        lightComponentOverrides.put(k, base)
                    } else {
                        // At least one side is not an object, so the mode entry replaces the light
                        // one whole.
                        lightComponentOverrides.put(k, modeComponentOverrides.opt(k))
                    }
                } else {
                    // A component named only by the mode is copied in unchanged.
                    lightComponentOverrides.put(k, modeComponentOverrides.opt(k))
                }
            }
            // Resolution uses the caller's bases, not the container-width copy built for vars, so
            // values inside component overrides are measured against the unadjusted bases.
            val components = resolveComponentOverrides(lightComponentOverrides, bases)

            // Each control reads its block by JSON key. A missing block becomes an empty object,
            // so that control's style builder falls back to vars and the preset.
            val primaryButton = components.optJSONObject("primaryButton") ?: JSONObject()
            val secondaryButton = components.optJSONObject("secondaryButton") ?: JSONObject()
            val tertiaryButton = components.optJSONObject("tertiaryButton") ?: JSONObject()
            val secondaryIconButton = components.optJSONObject("secondaryIconButton") ?: JSONObject()
            val tertiaryIconButton = components.optJSONObject("tertiaryIconButton") ?: JSONObject()
            val inlineButton = components.optJSONObject("inlineButton") ?: JSONObject()
            val toggleButton = components.optJSONObject("toggleButton") ?: JSONObject()
            // The rating controls and the checkbox read JSON keys that differ from their Theme
            // field names. nudgeRatingEmojis, nudgeRatingNumbers and nudgeRatingStars feed
            // emojiButton, numberButton and starButton, and checkboxOption feeds checkbox.
            val emojiButton = components.optJSONObject("nudgeRatingEmojis") ?: JSONObject()
            val numberButton = components.optJSONObject("nudgeRatingNumbers") ?: JSONObject()
            val starButton = components.optJSONObject("nudgeRatingStars") ?: JSONObject()
            val input = components.optJSONObject("input") ?: JSONObject()
            val textarea = components.optJSONObject("textarea") ?: JSONObject()
            val select = components.optJSONObject("select") ?: JSONObject()
            val radioOption = components.optJSONObject("radioOption") ?: JSONObject()
            val checkbox = components.optJSONObject("checkboxOption") ?: JSONObject()
            val beacon = components.optJSONObject("beacon") ?: JSONObject()

            // The layout shadow takes its color from --layout-shadow-color when that variable
            // resolved to a Color; otherwise it uses the preset shadow's color.
            val layoutShadow = vars.opt("--layout-shadow") as? String
            val shadowColor = (vars.opt("--layout-shadow-color") as? Color) ?: baseTheme.shadow.color
            // A --layout-shadow string is parsed with that color. Without one, the preset shadow's
            // geometry is kept and only its color is swapped, so a theme that sets just the color
            // still recolors the default elevation.
            val shadow = if (layoutShadow != null) {
                CssShadow.parse(layoutShadow, shadowColor)
            } else {
                baseTheme.shadow.copy(color = shadowColor)
            }
            // The form-control shadow follows the same rule, using its own two variables and the
            // preset formControlShadow as fallback.
            val formControlShadow = vars.opt("--form-control-shadow") as? String
            val formControlColor = (vars.opt("--form-control-shadow-color") as? Color) ?: baseTheme.formControlShadow.color
            val controlShadow = if (formControlShadow != null) {
                CssShadow.parse(formControlShadow, formControlColor)
            } else {
                baseTheme.formControlShadow.copy(color = formControlColor)
            }

            // Each value uses a safe cast, so a variable that resolved to another type falls back
            // just like a missing one: a --font-size-base holding an Int instead of a Float yields
            // baseTheme.fontSizeBase. fontFamily and paddingV2 have no preset fallback and stay
            // null when absent. padding and paddingV2 go through optFloatValue with the caller's
            // bases. Some fields read differently named variables, such as layoutCornerRadius from
            // --layout-radius-beacon, and the icon buttons reuse the secondary and tertiary style
            // builders.
            return Theme(
                accentColor = (vars.opt("--base-accent") as? Color) ?: baseTheme.accentColor,
                fontFamily = vars.opt("--font-font-family") as? String,
                fontSizeSmall = (vars.opt("--font-size-small") as? Float) ?: baseTheme.fontSizeSmall,
                fontSizeBase = (vars.opt("--font-size-base") as? Float) ?: baseTheme.fontSizeBase,
                fontSizeLarge = (vars.opt("--font-size-large") as? Float) ?: baseTheme.fontSizeLarge,
                fontSizeXL = (vars.opt("--font-size-extra-large") as? Float) ?: baseTheme.fontSizeXL,
                fontWeightRegular = (vars.opt("--font-weight-regular") as? Float)?.toInt() ?: baseTheme.fontWeightRegular,
                fontWeightMedium = (vars.opt("--font-weight-medium") as? Float)?.toInt() ?: baseTheme.fontWeightMedium,
                fontWeightSemiBold = (vars.opt("--font-weight-semibold") as? Float)?.toInt() ?: baseTheme.fontWeightSemiBold,
                fontWeightBold = (vars.opt("--font-weight-bold") as? Float)?.toInt() ?: baseTheme.fontWeightBold,
                lineHeightNone = (vars.opt("--font-line-height-none") as? Float) ?: baseTheme.lineHeightNone,
                lineHeightTight = (vars.opt("--font-line-height-tight") as? Float) ?: baseTheme.lineHeightTight,
                lineHeightSnug = (vars.opt("--font-line-height-snug") as? Float) ?: baseTheme.lineHeightSnug,
                lineHeightNormal = (vars.opt("--font-line-height-normal") as? Float) ?: baseTheme.lineHeightNormal,
                contentPrimaryColor = (vars.opt("--content-primary") as? Color) ?: baseTheme.contentPrimaryColor,
                contentSecondaryColor = (vars.opt("--content-secondary") as? Color) ?: baseTheme.contentSecondaryColor,
                contentDisabledColor = (vars.opt("--content-disabled") as? Color) ?: baseTheme.contentDisabledColor,
                linkColor = (vars.opt("--content-link") as? Color) ?: baseTheme.linkColor,
                linkVisited = (vars.opt("--content-link-visited") as? Color) ?: baseTheme.linkVisited,
                highlightColor = (vars.opt("--highlight-color") as? Color) ?: baseTheme.highlightColor,
                contentErrorColor = (vars.opt("--content-error") as? Color) ?: baseTheme.contentErrorColor,
                borderPrimaryColor = (vars.opt("--border-primary") as? Color) ?: baseTheme.borderPrimaryColor,
                borderDisabledColor = (vars.opt("--border-primary-disabled") as? Color) ?: baseTheme.borderDisabledColor,
                backgroundPrimaryColor = (vars.opt("--background-primary") as? Color) ?: baseTheme.backgroundPrimaryColor,
                backgroundSecondaryColor = (vars.opt("--background-secondary") as? Color) ?: baseTheme.backgroundSecondaryColor,
                backgroundDisabledColor = (vars.opt("--background-disabled") as? Color) ?: baseTheme.backgroundDisabledColor,
                heightSmall = (vars.opt("--height-small") as? Float) ?: baseTheme.heightSmall,
                layoutCornerRadius = (vars.opt("--layout-radius-beacon") as? Float) ?: baseTheme.layoutCornerRadius,
                formControlHeight = (vars.opt("--form-control-height") as? Float) ?: baseTheme.formControlHeight,
                formControlCornerRadius = (vars.opt("--layout-radius-button") as? Float) ?: baseTheme.formControlCornerRadius,
                formControlPadding = (vars.opt("--form-control-padding-x") as? Float) ?: baseTheme.formControlPadding,
                formControlGaps = (vars.opt("--form-control-gap") as? Float) ?: baseTheme.formControlGaps,
                formControlShadow = controlShadow,
                formControlBackgroundColor = (vars.opt("--form-control-background") as? Color) ?: baseTheme.formControlBackgroundColor,
                formControlActiveBackgroundColor = (vars.opt("--form-control-active-background") as? Color) ?: baseTheme.formControlActiveBackgroundColor,
                formControlFocusRingColor = (vars.opt("--form-control-focus-ring-color") as? Color) ?: baseTheme.formControlFocusRingColor,
                formControlFocusRingWidth = (vars.opt("--form-control-focus-ring-width") as? Float) ?: baseTheme.formControlFocusRingWidth,
                cornerRadius = (vars.opt("--layout-radius-card") as? Float) ?: baseTheme.cornerRadius,
                padding = vars.optFloatValue("--layout-padding", bases) ?: baseTheme.padding,
                paddingV2 = vars.optFloatValue("--layout-padding-v2", bases),
                gaps = (vars.opt("--layout-gap") as? Float) ?: baseTheme.gaps,
                shadow = shadow,
                modalMaxContentWidth = (vars.opt("--modal-width") as? Float) ?: baseTheme.modalMaxContentWidth,
                modalMaxHeight = (vars.opt("--modal-max-height") as? Float) ?: baseTheme.modalMaxHeight,
                popoverMaxContentWidth = (vars.opt("--popover-width") as? Float) ?: baseTheme.popoverMaxContentWidth,
                popoverMaxHeight = (vars.opt("--popover-max-height") as? Float) ?: baseTheme.popoverMaxHeight,
                tooltipMaxWidth = (vars.opt("--tooltip-max-width") as? Float) ?: baseTheme.tooltipMaxWidth,
                tooltipMaxHeight = (vars.opt("--tooltip-max-height") as? Float) ?: baseTheme.tooltipMaxHeight,
                checklistWidth = (vars.opt("--checklist-width") as? Float) ?: baseTheme.checklistWidth,
                checklistMaxHeight = (vars.opt("--checklist-max-height") as? Float) ?: baseTheme.checklistMaxHeight,
                buttonPrimary = primaryButtonStyle(vars, primaryButton, baseTheme),
                buttonSecondary = secondaryButtonStyle(vars, secondaryButton, baseTheme),
                buttonTertiary = tertiaryButtonStyle(vars, tertiaryButton, baseTheme),
                iconButtonSecondary = secondaryButtonStyle(vars, secondaryIconButton, baseTheme),
                iconButtonTertiary = tertiaryButtonStyle(vars, tertiaryIconButton, baseTheme),
                inlineButton = contentPrimaryStyle(vars, inlineButton, baseTheme),
                toggleButton = buttonWithFontWeight(vars, toggleButton, baseTheme),
                emojiButton = formControlStyle(vars, emojiButton, baseTheme),
                numberButton = formControlStyle(vars, numberButton, baseTheme),
                starButton = ratingStyle(vars, starButton, baseTheme),
                input = formControlWithRadius(vars, input, baseTheme),
                textarea = formControlWithRadius(vars, textarea, baseTheme),
                select = formControlWithRadius(vars, select, baseTheme),
                radioOption = formControlWithRadius(vars, radioOption, baseTheme),
                checkbox = formControlWithRadius(vars, checkbox, baseTheme),
                beacon = sizeStyle(vars, beacon, baseTheme),
            )
        }

        /**
         * Resolves every key independently with the given bases and returns a new object, so the
         * input object is not modified.
         */
        private fun resolveObject(json: JSONObject, bases: BaseSizes): JSONObject {
            val resolved = JSONObject()

            for (key in json.keys()) {
                val value = json.opt(key)
                try {
                    // A value that fails to resolve is logged with printStackTrace and its key is
                    // left out. In fromJson it then reads as missing and the preset value is used,
                    // so one bad variable does not abort the whole theme.
                    val resolvedValue = resolveVariableValue(value!!, key, bases)
                    resolved.put(key, resolvedValue)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Keys whose resolution failed are absent from this result. Because fromJson calls
            // this in both passes, a value that fails only under the container-width bases drops
            // out of the final vars.
            return resolved
        }
    }
}
