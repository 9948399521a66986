/*
 * Turns theme JSON into Compose styling: it resolves CSS custom-property strings into Floats,
 * Compose Colors or plain strings, and it builds FormControlTheme values for buttons, form controls,
 * size indicators, content text and ratings. resolveVariableReferences inlines variable references
 * first, and resolveVariableValue or resolveComponentOverrides then convert each value into a
 * typed object. Each style builder takes two JSON objects of such values, reads a key from the
 * component overrides first, then from the base theme, then falls back to a Theme default. The
 * builders match values with `as?` casts, so a value still stored as a raw string is ignored and
 * the fallback is used. Shadow helpers hand the parsed values to a ShadowDrawer.
 */
package app.theme.css

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.draw.drawBehind
import android.graphics.Color as AndroidColor
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import engagement.types.ModalFormFactor
import engagement.types.PopoverFormFactor
import engagement.types.TooltipFormFactor
import engagement.types.TriggerAction
import org.json.JSONException
import org.json.JSONObject

val variantSuffixes: Array<String> = arrayOf("", "_")
/**
 * Keys whose percentage values resolve against the root font size, and never against a viewport or
 * container size.
 */
private val fontSizeVariables: Set<String> =
    setOf("--font-size-small", "--font-size-base", "--font-size-large", "--font-size-extra-large")
/**
 * Layout keys whose percentages resolve against a viewport dimension. Any other key resolves
 * against the container width (see lookupBaseSize).
 */
private val sizeVariables: Set<String> =
    setOf(
        "--modal-width",
        "--modal-max-height",
        "--popover-width",
        "--popover-max-height",
        "--tooltip-max-width",
        "--tooltip-max-height",
        "--checklist-width",
        "--helphub-width",
        "--helphub-height",
        "--spotlight-width",
    )
/**
 * Resolves the tertiary button colors, falling back to a transparent background and border. It
 * then applies the form-control geometry and shadow overrides, and finally the font weight.
 */
fun tertiaryButtonStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val bg =
        (convertedComponentOverrides.opt("--button-tertiary-background") as? Color)
            ?: (convertedJSON.opt("--button-tertiary-background") as? Color)
            ?: Color.Transparent
    val border =
        (convertedComponentOverrides.opt("--button-tertiary-border-color") as? Color)
            ?: (convertedJSON.opt("--button-tertiary-border-color") as? Color)
            ?: Color.Transparent
    val contentColor =
        (convertedComponentOverrides.opt("--button-tertiary-content") as? Color)
            ?: (convertedJSON.opt("--button-tertiary-content") as? Color)
            ?: defaultTheme.contentSecondaryColor
    return FormControlTheme(
        backgroundColor = bg,
        borderColor = border,
        contentColor = contentColor,
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
        .applySemiboldWeight(convertedJSON, convertedComponentOverrides)
}

fun formControlStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val bg =
        (convertedComponentOverrides.opt("--form-control-background") as? Color)
            ?: (convertedJSON.opt("--form-control-background") as? Color)
            ?: defaultTheme.backgroundPrimaryColor
    val border =
        (convertedComponentOverrides.opt("--form-control-border-color") as? Color)
            ?: (convertedJSON.opt("--form-control-border-color") as? Color)
            ?: defaultTheme.borderPrimaryColor
    val content =
        (convertedComponentOverrides.opt("--content-primary") as? Color)
            ?: (convertedJSON.opt("--content-primary") as? Color)
            ?: defaultTheme.contentPrimaryColor
    return FormControlTheme(
        backgroundColor = bg,
        borderColor = border,
        contentColor = content,
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
        .applySemiboldWeight(convertedJSON, convertedComponentOverrides)
}

/**
 * Builds the tertiary style and then replaces its font weight with the medium weight. Because the
 * copy runs last, it overrides any weight that applySemiboldWeight set inside tertiaryButtonStyle.
 */
fun buttonWithFontWeight(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val fontWeight =
        (convertedComponentOverrides.opt("--font-weight-medium") as? Float)?.toInt()
            ?: (convertedJSON.opt("--font-weight-medium") as? Float)?.toInt()
            ?: defaultTheme.fontWeightMedium
    return tertiaryButtonStyle(convertedJSON, convertedComponentOverrides, defaultTheme)
        .copy(fontWeight = fontWeight)
}

/**
 * Applies geometry, shadow and accent overrides to this style. Each value resolves in order:
 * 1. Component override
 * 2. Base theme
 * 3. The value already on this style
 */
private fun FormControlTheme.applyFormControlOverrides(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
): FormControlTheme {
    val overrideHeight =
        (convertedComponentOverrides.opt("--form-control-height") as? Float)
            ?: (convertedJSON.opt("--form-control-height") as? Float)
    val overrideWidth =
        (convertedComponentOverrides.opt("--form-control-width") as? Float)
            ?: (convertedJSON.opt("--form-control-width") as? Float)
    val overridePaddingX =
        (convertedComponentOverrides.opt("--form-control-padding-x") as? Float)
            ?: (convertedJSON.opt("--form-control-padding-x") as? Float)
    val overrideShadow =
        (convertedComponentOverrides.opt("--form-control-shadow") as? String)
            ?: (convertedJSON.opt("--form-control-shadow") as? String)
    val overrideRadius =
        (convertedComponentOverrides.opt("--layout-radius-button") as? Float)
            ?: (convertedJSON.opt("--layout-radius-button") as? Float)
    val overrideAccent =
        (convertedComponentOverrides.opt("--base-accent") as? Color)
            ?: (convertedJSON.opt("--base-accent") as? Color)
    val overrideActiveBg =
        (convertedComponentOverrides.opt("--form-control-active-background") as? Color)
            ?: (convertedJSON.opt("--form-control-active-background") as? Color)
    val overrideShadowColor =
        (convertedComponentOverrides.opt("--form-control-shadow-color") as? Color)
            ?: (convertedJSON.opt("--form-control-shadow-color") as? Color)

    // Each override below replaces a single field, and only when a value was found. Absent keys
    // leave the incoming style untouched.
    var result = this

    result = overrideHeight?.let { result.copy(height = it) } ?: result

    result = overrideRadius?.let { result.copy(cornerRadius = it) } ?: result

    result = overridePaddingX?.let { result.copy(padding = it) } ?: result

    result = overrideWidth?.let { result.copy(width = it) } ?: result

    // Composite shadow is rebuilt from the CSS value, tinted with the resolved shadow color.
    overrideShadow?.let {
        // A shadow color from the CSS variables wins. Otherwise the color already on the style
        // tints the parsed shadow.
        val shadowColor = overrideShadowColor ?: result.shadow.color
        result = result.copy(shadow = CssShadow.parse(it, shadowColor))
    }
    // Color-only update: keep offsets and blur of the existing shadow, replace its color.
    if (
        overrideShadow == null &&
            overrideShadowColor != null &&
            overrideShadowColor != result.shadow.color
    ) {
        result = result.copy(shadow = result.shadow.copy(color = overrideShadowColor))
    }

    // Accent and active background are rebuilt from the packed color value. Each one is set only
    // when either JSON object holds a Color for the key.
    result = overrideAccent?.let { result.copy(baseAccent = Color(it.value)) } ?: result
    result =
        overrideActiveBg?.let { result.copy(activeBackgroundColor = Color(it.value)) } ?: result

    return result
}

/**
 * Returns the receiver unchanged when neither lookup yields a number. Otherwise only fontWeight
 * changes.
 */
private fun FormControlTheme.applySemiboldWeight(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
): FormControlTheme {
    val semiboldWeight =
        (convertedComponentOverrides.opt("--font-weight-semibold") as? Float)?.toInt()
            ?: (convertedJSON.opt("--font-weight-semibold") as? Float)?.toInt()
            ?: return this
    return copy(fontWeight = semiboldWeight)
}

/**
 * Builds a small filled shape: the height, corner radius and accent background come from the CSS
 * variables or the Theme, and the border and content are transparent. No form-control overrides
 * are applied.
 */
fun sizeStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val height =
        (convertedComponentOverrides.opt("--height-small") as? Float)
            ?: (convertedJSON.opt("--height-small") as? Float)
            ?: defaultTheme.heightSmall
    val accentColor =
        (convertedComponentOverrides.opt("--base-accent") as? Color)
            ?: (convertedJSON.opt("--base-accent") as? Color)
            ?: defaultTheme.accentColor
    val borderRadius =
        (convertedComponentOverrides.opt("--layout-radius-circle") as? Float)
            ?: (convertedJSON.opt("--layout-radius-circle") as? Float)
            ?: defaultTheme.layoutCornerRadius
    return FormControlTheme(
        height = height,
        cornerRadius = borderRadius,
        backgroundColor = accentColor,
        borderColor = Color.Transparent,
        contentColor = Color.Transparent,
    )
}

/**
 * Recognises a CSS color string by its prefix and hands it to the matching parser. Any non-String
 * input returns null.
 */
internal fun parseCssColor(css: Any): Color? {
    return when {
        css is String -> {
            when {
                // The order of these checks matters: both "rgb(from" forms also start with "rgb",
                // so they must be tested before the plain rgb branch. Components are 0–255 and
                // alpha is 0–1, so an alpha of 0.5 becomes (0.5 * 255).toInt() = 127.
                css.startsWith("rgb(from rgb") -> parseRgbFromComponents(css)?.let { (r, g, b, a) ->
                    Color(r.toInt(), g.toInt(), b.toInt(), (a * 255).toInt())
                }
                css.startsWith("rgb(from #") -> parseHexColorWithAlpha(css)
                css.startsWith("color-mix") -> parseColorMix(css)
                css.startsWith("rgb") -> parseRgbComponents(css)?.let { (r, g, b, a) ->
                    Color(r.toInt(), g.toInt(), b.toInt(), (a * 255).toInt())
                }
                css.startsWith("#") && css.length in 4..5 -> parseCssColor("#" + css.drop(1).expandShortHex())
                css.startsWith("#") -> {
                    val hex = css.substring(1)
                    if (hex.length == 8) {
                        // CSS #RRGGBBAA is reordered to Android's #AARRGGBB
                        val alpha = hex.substring(6, 8)
                        val rgb = hex.substring(0, 6)
                        // Example: "#11223380" gives alpha "80" and rgb "112233", and is parsed as
                        // "#80112233".
                        Color(AndroidColor.parseColor("#$alpha$rgb"))
                    } else {
                        Color(AndroidColor.parseColor(css))
                    }
                }
                else -> NamedColors.parseColor(css)
            }
        }
        else -> null
    }
}

// Short hex digits (RGB, RGBA) with each digit doubled, "f80" giving "ff8800"; longer ones unchanged.
private fun String.expandShortHex(): String = if (length <= 4) map { "$it$it" }.joinToString("") else this

/**
 * Accepts only boxed Int, Float or Double, so strings and Longs return null.
 */
internal fun toFloatValue(value: Any): Float? =
    when (value) {
        is Int -> value.toFloat()
        is Float -> value
        is Double -> value.toFloat()
        else -> null
    }

/**
 * Converts one raw variable value. Numbers become Float, strings that parse as colors become
 * Color, and CSS lengths become pixel Floats. Any other string is returned unchanged, and
 * non-string, non-numeric values give null.
 */
internal fun resolveVariableValue(value: Any, key: String?, bases: BaseSizes?): Any? =
    when {
        // Numbers are tested before colors, so a numeric value is never treated as a color.
        toFloatValue(value) != null -> {
            toFloatValue(value)!!
        }
        parseCssColor(value) != null -> {
            parseCssColor(value)!!.let { Color(it.value) }
        }
        value is String -> {
            val length = parseCssLength(value, key, bases)
            when {
                // A string that fully matches the unit pattern has its last two characters dropped
                // and the rest is parsed as a Float. This check runs before the computed length is
                // used.
                isUnitValue(value) -> value.dropLast(2).toFloat()
                // When no length was computed, a purely numeric string such as "12.5" becomes
                // 12.5f. Anything else, such as a font name, is kept as the original string.
                length == null -> {
                    if (value.toDoubleOrNull() != null) {
                        value.toFloat()
                    } else {
                        value
                    }
                }
                else -> length
            }
        }
        else -> null
    }

/**
 * Returns the configured width for the given form factor, clamped to the viewport width.
 * Returns the viewport width itself when no configured width applies.
 */
internal fun maxWidthFor(formFactor: TriggerAction?, converted: JSONObject, bases: BaseSizes): Float {
    // Form factors without a width variable, including null, get the full viewport width.
    val cssVar =
        when (formFactor) {
            is ModalFormFactor -> "--modal-width"
            is PopoverFormFactor -> "--popover-width"
            is TooltipFormFactor -> "--tooltip-max-width"
            else -> null
        }
            ?: return bases.viewportWidth
    val configured = converted.opt(cssVar) as? Float
    // Example: a configured 400f on a 360f viewport gives 360f. A missing, non-Float or
    // non-positive value gives the viewport width.
    return if (configured != null && configured > 0) {
        minOf(configured, bases.viewportWidth)
    } else {
        bases.viewportWidth
    }
}

/**
 * Picks the size a percentage is measured against. Font-size keys use the root font size, or 16f
 * when bases is null. Other keys return null without bases.
 */
private fun lookupBaseSize(key: String, bases: BaseSizes?): Float? {
    if (key in fontSizeVariables) return bases?.rootFontSize ?: 16f
    val sizes = bases ?: return null
    if (key !in sizeVariables) return sizes.containerWidth
    // Example: "--modal-max-height" at 50% with viewportHeight 800f resolves to 400f.
    // "--modal-width" uses viewportWidth instead.
    return if ("height" in key) sizes.viewportHeight else sizes.viewportWidth
}

/**
 * Unpacks a parsed CssShadow into the separate parameters of cssShadow.
 */
fun Modifier.cssShadowModifier(shadow: CssShadow, shape: Shape): Modifier =
    cssShadow(
        color = shadow.color,
        offsetX = shadow.offsetX.value,
        offsetY = shadow.offsetY.value,
        blurRadius = shadow.blurRadius.value,
        spreadRadius = shadow.spreadRadius.value,
        shape = shape,
    )

/**
 * Draws the shadow behind this modifier's content with a ShadowDrawer. The
 * drawer takes them in a different order (blur, color, spread, offsetX, offsetY, shape), so keep
 * that order when changing either signature.
 */
fun Modifier.cssShadow(
    color: Color,
    offsetX: Float,
    offsetY: Float,
    blurRadius: Float,
    spreadRadius: Float,
    shape: Shape,
): Modifier = drawBehind(ShadowDrawer(blurRadius, color, spreadRadius, offsetX, offsetY, shape))

/**
 * Group 1 holds the hex digits and group 2 an alpha fraction. The alpha is applied through copy,
 * so it stays in the 0–1 range.
 */
internal fun parseHexColorWithAlpha(string: String): Color? =
    CssPatterns
        .hexWithAlpha()
        .find(string)
        ?.let { match ->
            val hexColor = match.groupValues[1].expandShortHex()
            val alpha = match.groupValues[2].toFloat()
            // Padding to six characters keeps the three two-digit substrings in bounds. Example:
            // "ff" becomes "ff0000".
            val paddedHex = hexColor.padEnd(6, '0')
            val r = paddedHex.substring(0, 2).toInt(16)
            val g = paddedHex.substring(2, 4).toInt(16)
            val b = paddedHex.substring(4, 6).toInt(16)
            Color(r, g, b).copy(alpha = alpha)
        }

/**
 * Returns the four captured groups as r, g, b and alpha. Unlike parseRgbComponents, it has no
 * default alpha, so all four groups must parse as numbers.
 */
internal fun parseRgbFromComponents(string: String): FloatArray? =
    CssPatterns.rgbFromComponents().find(string)?.let { match ->
        floatArrayOf(
            match.groupValues[1].toFloat(),
            match.groupValues[2].toFloat(),
            match.groupValues[3].toFloat(),
            match.groupValues[4].toFloat(),
        )
    }

/**
 * Returns r, g, b and alpha. An empty fourth group, as in an rgb form without alpha, defaults
 * alpha to 1.0f.
 */
internal fun parseRgbComponents(string: String): FloatArray? =
    CssPatterns.rgbComponents().find(string)?.let { match ->
        floatArrayOf(
            match.groupValues[1].toFloat(),
            match.groupValues[2].toFloat(),
            match.groupValues[3].toFloat(),
            if (match.groupValues[4].isEmpty()) 1.0f else match.groupValues[4].toFloat(),
        )
    }

internal fun parseColorMix(string: String): Color? =
    CssPatterns
        .colorMix()
        .find(string)
        ?.let { match ->
            val r = match.groupValues[1].toInt()
            val g = match.groupValues[2].toInt()
            val b = match.groupValues[3].toInt()
            // The alpha group is a 0–1 fraction scaled to 0–255. An empty group means fully
            // opaque.
            val a = if (match.groupValues[4].isNotEmpty()) (match.groupValues[4].toFloat() * 255).toInt() else 255
            val base = Color(r, g, b, a)
            val mixColor = match.groupValues[6]
            // Only white or black can be mixed in. Any other name makes parseColorMix itself
            // return null through a non-local return from the inline let.
            val mixWith =
                when (mixColor) {
                    "white" -> Color.White
                    "black" -> Color.Black
                    else -> return null
                }
            // Example: "20%" becomes 0.2f, so the result lies 20% of the way from the base color
            // toward white or black.
            val mixPercentage = match.groupValues[5].toFloat() / 100.0f
            lerp(base, mixWith, mixPercentage)
        }

/**
 * Style for plain text: transparent background and border, with the primary content color and
 * medium weight. No form-control overrides are applied.
 */
fun contentPrimaryStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val contentColor =
        (convertedComponentOverrides.opt("--content-primary") as? Color)
            ?: (convertedJSON.opt("--content-primary") as? Color)
            ?: defaultTheme.contentPrimaryColor
    val fontWeight =
        (convertedComponentOverrides.opt("--font-weight-medium") as? Float)?.toInt()
            ?: (convertedJSON.opt("--font-weight-medium") as? Float)?.toInt()
            ?: defaultTheme.fontWeightMedium
    return FormControlTheme(
        backgroundColor = Color.Transparent,
        borderColor = Color.Transparent,
        contentColor = contentColor,
    ).copy(fontWeight = fontWeight)
}

/**
 * Builds a form-control-shaped FormControlTheme carrying corner radius, colors, and font weight
 * from CSS vars in resolution order:
 * 1. Component override
 * 2. Base theme
 * 3. [defaultTheme]
 *
 * The placeholder color is resolved from `--content-secondary`.
 */
fun formControlWithRadius(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val backgroundColor =
        (convertedComponentOverrides.opt("--form-control-background") as? Color)
            ?: (convertedJSON.opt("--form-control-background") as? Color)
            ?: defaultTheme.backgroundPrimaryColor
    val borderColor =
        (convertedComponentOverrides.opt("--form-control-border-color") as? Color)
            ?: (convertedJSON.opt("--form-control-border-color") as? Color)
            ?: defaultTheme.borderPrimaryColor
    val contentColor =
        (convertedComponentOverrides.opt("--content-primary") as? Color)
            ?: (convertedJSON.opt("--content-primary") as? Color)
            ?: defaultTheme.contentPrimaryColor
    // This key is the same one applyFormControlOverrides reads later. A value found there writes
    // the same radius again, and the Theme default stays only when neither JSON object holds a
    // Float.
    val cornerRadius =
        (convertedComponentOverrides.opt("--layout-radius-button") as? Float)
            ?: (convertedJSON.opt("--layout-radius-button") as? Float)
            ?: defaultTheme.formControlCornerRadius
    val fontWeight =
        (convertedComponentOverrides.opt("--font-weight-medium") as? Float)?.toInt()
            ?: (convertedJSON.opt("--font-weight-medium") as? Float)?.toInt()
            ?: defaultTheme.fontWeightMedium
    val placeholderColor =
        (convertedComponentOverrides.opt("--content-secondary") as? Color)
            ?: (convertedJSON.opt("--content-secondary") as? Color)
            ?: defaultTheme.contentSecondaryColor
    // Unlike the button builders, this style skips applySemiboldWeight, so the medium weight
    // resolved above is kept.
    return FormControlTheme(
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        contentColor = contentColor,
        cornerRadius = cornerRadius,
        fontWeight = fontWeight,
        placeholderColor = Color(placeholderColor.value),
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
}

/**
 * Requires the whole string to match the unit pattern, not just a substring.
 */
internal fun isUnitValue(value: String): Boolean = CssPatterns.unitValue().matches(value)

/**
 * Reads a key as a Float, accepting any boxed number or a string in unit, CSS-length or plain
 * numeric form. Missing keys and unparseable strings give null rather than throwing.
 */
internal fun JSONObject.optFloatValue(key: String, bases: BaseSizes?): Float? =
    when (val v = opt(key)) {
        null -> {
            null
        }
        is Float -> {
            v
        }
        is Double -> {
            v.toFloat()
        }
        is Int -> {
            v.toFloat()
        }
        is Long -> {
            v.toFloat()
        }
        is Number -> {
            // Catch-all for other Number types after the common boxed types have been handled.
            v.toFloat()
        }
        is String -> {
            when {
                // The unit pattern is tried before CSS lengths, so a matching value only has its
                // last two characters stripped. Percentages need the key to pick their base size.
                isUnitValue(v) -> v.dropLast(2).toFloatOrNull()
                parseCssLength(v, key, bases) != null -> parseCssLength(v, key, bases)
                else -> v.toFloatOrNull()
            }
        }
        else -> null
    }

/**
 * Primary button: the accent color fills both background and border unless overridden, and the
 * content defaults to white.
 */
fun primaryButtonStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val bg =
        (convertedComponentOverrides.opt("--button-primary-background") as? Color)
            ?: (convertedJSON.opt("--button-primary-background") as? Color)
            ?: defaultTheme.accentColor
    val border =
        (convertedComponentOverrides.opt("--button-primary-border-color") as? Color)
            ?: (convertedJSON.opt("--button-primary-border-color") as? Color)
            ?: defaultTheme.accentColor
    val content =
        (convertedComponentOverrides.opt("--button-primary-content") as? Color)
            ?: (convertedJSON.opt("--button-primary-content") as? Color)
            ?: Color.White
    return FormControlTheme(
        backgroundColor = bg,
        borderColor = border,
        contentColor = content,
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
        .applySemiboldWeight(convertedJSON, convertedComponentOverrides)
}

/**
 * Builds a new object that mirrors the two-level component-to-variable structure, with every leaf
 * passed through resolveVariableValue. An entry that is not a JSON object becomes an empty
 * component.
 */
@Throws(JSONException::class)
internal fun resolveComponentOverrides(componentOverrides: JSONObject, bases: BaseSizes?): JSONObject =
    JSONObject().also { resolved ->
        componentOverrides.keys().forEach { componentName ->
            val component = componentOverrides.optJSONObject(componentName) ?: JSONObject()
            // org.json removes a mapping when put receives null, so leaves that
            // resolveVariableValue cannot type are left out of the result.
            resolved.put(
                componentName,
                JSONObject().also { resolvedComponent ->
                    component.keys().forEach { key ->
                        resolvedComponent.put(key, resolveVariableValue(component.opt(key)!!, key, bases))
                    }
                },
            )
        }
    }

/**
 * Inlines variable references inside each value. Lookups go to a copy that is updated as keys are
 * processed, so a key handled earlier in iteration contributes its expanded value.
 */
@Throws(JSONException::class)
internal fun resolveVariableReferences(variables: JSONObject): JSONObject {
    // A copy made through a JSON round trip, so writes to it never touch the input while its keys
    // are being iterated.
    val resolved = JSONObject(variables.toString())
    variables.keys().forEach { key ->
        var value = variables.optString(key, null) ?: return@forEach
        // The loop replaces one reference per pass and searches again. This lets a substituted
        // value that itself contains a reference be expanded on the next pass.
        var match = CssPatterns.variableReference().find(value)
        while (match != null) {
            val ref = match.groupValues[1]
            // A reference that leads back into a cycle can never be expanded; it is kept as it is.
            if (leadsToCycle(ref, variables)) break
            // Group 1 is the referenced name without its leading dashes, so "--" is added back for
            // the lookup. An unknown name stops expansion and leaves the rest of the value as it
            // is.
            val refValue = resolved.optString("--$ref", null) ?: break
            // replaceFirst changes only the first occurrence of the matched text. A repeated
            // reference is therefore replaced on a later pass.
            value = value.replaceFirst(match.value, refValue)
            match = CssPatterns.variableReference().find(value)
        }
        resolved.put(key, value)
    }
    return resolved
}

// True when following var() references from the variable [name] reaches a name already on the path.
private fun leadsToCycle(name: String, variables: JSONObject, path: Set<String> = emptySet()): Boolean =
    name in path || CssPatterns.variableReference().findAll(variables.optString("--$name", "")).any {
        leadsToCycle(it.groupValues[1], variables, path + name)
    }

// rem and em are resolved against a 16px root; percentages against the base size for the key.
internal fun parseCssLength(value: String, key: String?, bases: BaseSizes?): Float? {
    val css = value.trim()
    return when {
        // "rem" must be checked before "em", because every "rem" string also ends with "em".
        // Example: "1.5rem" gives 1.5 * 16 = 24f.
        css.endsWith("rem") -> css.dropLast(3).parseNumberWithoutUnit()?.let { it * 16f }
        css.endsWith("em") -> css.dropLast(2).parseNumberWithoutUnit()?.let { it * 16f }
        css.endsWith("%") && key != null -> {
            val baseSize = lookupBaseSize(key, bases)
            if (baseSize == null) {
                null
            } else {
                css.dropLast(1).parseNumberWithoutUnit()?.let { it / 100f * baseSize }
            }
        }
        else -> null
    }
}

/**
 * Rejects "Infinity" and "NaN", which toFloatOrNull would otherwise accept, so no non-finite size
 * enters a style.
 */
private fun String.parseNumberWithoutUnit(): Float? =
    toFloatOrNull()?.takeIf { !it.isInfinite() && !it.isNaN() }

/**
 * Secondary button: it falls back to the Theme's primary background, primary border and secondary
 * content colors, then gets the shared form-control overrides and font weight.
 */
fun secondaryButtonStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val bg =
        (convertedComponentOverrides.opt("--button-secondary-background") as? Color)
            ?: (convertedJSON.opt("--button-secondary-background") as? Color)
            ?: defaultTheme.backgroundPrimaryColor
    val border =
        (convertedComponentOverrides.opt("--button-secondary-border-color") as? Color)
            ?: (convertedJSON.opt("--button-secondary-border-color") as? Color)
            ?: defaultTheme.borderPrimaryColor
    val contentColor =
        (convertedComponentOverrides.opt("--button-secondary-content") as? Color)
            ?: (convertedJSON.opt("--button-secondary-content") as? Color)
            ?: defaultTheme.contentSecondaryColor
    return FormControlTheme(
        backgroundColor = bg,
        borderColor = border,
        contentColor = contentColor,
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
        .applySemiboldWeight(convertedJSON, convertedComponentOverrides)
}

fun ratingStyle(
    convertedJSON: JSONObject,
    convertedComponentOverrides: JSONObject,
    defaultTheme: Theme,
): FormControlTheme {
    val backgroundColor =
        (convertedComponentOverrides.opt("--form-control-background") as? Color)
            ?: (convertedJSON.opt("--form-control-background") as? Color)
            ?: defaultTheme.backgroundPrimaryColor
    val borderColor =
        (convertedComponentOverrides.opt("--form-control-border-color") as? Color)
            ?: (convertedJSON.opt("--form-control-border-color") as? Color)
            ?: defaultTheme.borderPrimaryColor
    // Reduced to the packed color value, so one resolved color feeds both contentColor and
    // nudgeRatingStarColor below.
    val starColor =
        ((convertedComponentOverrides.opt("--nudge-rating-star-color") as? Color)
            ?: (convertedJSON.opt("--nudge-rating-star-color") as? Color))
            ?.value
            ?: gold.value
    val selectedStarColor =
        (convertedComponentOverrides.opt("--nudge-rating-star-color-selected") as? Color)
            ?: (convertedJSON.opt("--nudge-rating-star-color-selected") as? Color)
            ?: gold
    // Stars use the resolved unselected color as the content color. The selected color falls back
    // to the same default when neither JSON object sets it.
    return FormControlTheme(
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        contentColor = Color(starColor),
        nudgeRatingStarColor = Color(starColor),
        nudgeRatingStarColorSelected = Color(selectedStarColor.value),
    )
        .applyFormControlOverrides(convertedJSON, convertedComponentOverrides)
        .applySemiboldWeight(convertedJSON, convertedComponentOverrides)
}
