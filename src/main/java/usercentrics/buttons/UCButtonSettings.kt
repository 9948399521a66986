/*
 * Builds the style and label for each consent banner button from either a predefined consent
 * button or an SDK ButtonSettings, with ThemeData filling in whatever is absent. createButtonRows
 * picks the source and the row shape, then calls the two factories for each button. Both factories
 * first map the button to a ButtonAction and take default colors and corner radius from
 * ButtonStyleResolver.customizationFor for that action. Equality and hashing cover all ten fields.
 */
package usercentrics.buttons

import android.graphics.Typeface
import app.consent.model.ButtonLabels
import app.consent.model.ConsentButton
import app.theme.ThemeData
import app.util.CollectionUtils
import com.usercentrics.sdk.ButtonLayout
import com.usercentrics.sdk.ButtonSettings

/**
 * The border fields are null whenever the theme has no buttonBorder.
 */
class UCButtonSettings internal constructor(
    val label: String,
    val backgroundColor: Int?,
    val cornerRadius: Int,
    val textColor: Int?,
    val textSizeInSp: Float,
    val isAllCaps: Boolean,
    val type: ButtonAction,
    val font: Typeface,
    val borderColor: Int?,
    val borderWidthInDp: Int?
) {
    companion object {
        fun fromPredefinedButton(predefinedUIButton: ConsentButton, theme: ThemeData): UCButtonSettings {
            val buttonAction = ButtonAction.fromPredefinedType(predefinedUIButton.type)
            val customization = ButtonStyleResolver.customizationFor(buttonAction, theme)
            // Only deny-all and accept-all take a theme-specific background; a null here falls
            // back to the action's customization background below.
            val backgroundColor = when (buttonAction) {
                ButtonAction.DENY_ALL -> theme.denyAllButtonBackground
                ButtonAction.ACCEPT_ALL -> theme.acceptAllButtonBackground
                else -> null
            }
            // A deny-all button with its own background gets its text in the accept-all background
            // color, otherwise the button theme background. Example: with denyAllButtonBackground
            // set and acceptAllButtonBackground null, textColor is
            // buttonTheme.acceptAll.background; with denyAllButtonBackground null, the text is
            // customization.text.
            val textColor = if (buttonAction == ButtonAction.DENY_ALL && backgroundColor != null) {
                theme.acceptAllButtonBackground ?: theme.buttonTheme.acceptAll.background
            } else {
                customization.text
            }
            // Predefined buttons never use all caps, and their text size and font always come from
            // the theme.
            return UCButtonSettings(
                label = predefinedUIButton.label,
                backgroundColor = backgroundColor ?: customization.background,
                cornerRadius = customization.cornerRadius,
                textColor = textColor,
                textSizeInSp = theme.fonts.sizes.body,
                isAllCaps = false,
                type = buttonAction,
                font = theme.fonts.font,
                borderColor = theme.buttonBorder?.borderColor,
                borderWidthInDp = theme.buttonBorder?.borderWidthInDp
            )
        }

        fun fromButtonSettings(
            button: ButtonSettings,
            theme: ThemeData,
            buttonLabels: ButtonLabels
        ): UCButtonSettings {
            val buttonAction = ButtonAction.fromButtonType(button.type)
            val customization = ButtonStyleResolver.customizationFor(buttonAction, theme)
            // Each non-null field of the configured button overrides the action's customization or
            // the theme. Border values come from the theme only, and the label is resolved from
            // the button type and buttonLabels.
            return UCButtonSettings(
                label = ButtonStyleResolver.labelFor(button.type, buttonLabels),
                backgroundColor = button.backgroundColor ?: customization.background,
                cornerRadius = button.cornerRadius ?: customization.cornerRadius,
                textColor = button.textColor ?: customization.text,
                textSizeInSp = button.textSizeInSp ?: theme.fonts.sizes.body,
                isAllCaps = button.isAllCaps ?: false,
                type = buttonAction,
                font = button.font ?: theme.fonts.font,
                borderColor = theme.buttonBorder?.borderColor,
                borderWidthInDp = theme.buttonBorder?.borderWidthInDp
            )
        }

        fun createButtonRows(
            originalFirstLayerDesignConfig: Boolean, buttonStructure: ButtonLayout?,
            defaultButtons: List<List<ConsentButton>>, theme: ThemeData,
            buttonLabels: ButtonLabels
        ): List<List<UCButtonSettings>> {
            // Lazy, so the predefined buttons are converted only when a branch returns
            // defaultRows.
            val defaultRows by lazy {
                defaultButtons.map { it.map { fromPredefinedButton(it, theme) } }
            }
            return when {
                // The original design flag wins over any configured layout.
                originalFirstLayerDesignConfig -> defaultRows
                // Column puts every button in its own row. With no configured buttons it falls
                // back to the flattened defaults, so defaults [[a, b], [c]] give [[a], [b], [c]].
                buttonStructure is ButtonLayout.Column -> (
                        CollectionUtils.nullIfEmpty(buttonStructure.buttons)
                            ?.map { fromButtonSettings(it, theme, buttonLabels) }
                            ?: defaultButtons.flatten().map { fromPredefinedButton(it, theme) }
                        ).map { listOf(it) }
                // Row puts all buttons in one row, so the same defaults [[a, b], [c]] give [[a, b,
                // c]].
                buttonStructure is ButtonLayout.Row ->
                    listOf(
                        CollectionUtils.nullIfEmpty(buttonStructure.buttons)
                            ?.map { fromButtonSettings(it, theme, buttonLabels) }
                            ?: defaultButtons.flatten().map { fromPredefinedButton(it, theme) }
                    )
                // Grid keeps the configured nested shape as it is, and falls back to the default
                // rows with their shape unchanged.
                buttonStructure is ButtonLayout.Grid ->
                    CollectionUtils.nullIfEmpty(buttonStructure.buttons)
                        ?.map { it.map { fromButtonSettings(it, theme, buttonLabels) } }
                        ?: defaultButtons.map { it.map { fromPredefinedButton(it, theme) } }
                else -> defaultRows
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UCButtonSettings) return false

        if (label != other.label) return false
        if (backgroundColor != other.backgroundColor) return false
        if (cornerRadius != other.cornerRadius) return false
        if (textColor != other.textColor) return false
        // Compared with compareTo so that NaN equals NaN, which matches the bit-based Float
        // hashCode used below.
        if (textSizeInSp.compareTo(other.textSizeInSp) != 0) return false
        if (isAllCaps != other.isAllCaps) return false
        if (type != other.type) return false
        if (font != other.font) return false
        if (borderColor != other.borderColor) return false
        if (borderWidthInDp != other.borderWidthInDp) return false

        return true
    }

    /**
     * Combines the same ten fields as equals, using 0 for null values, so equal instances hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + (backgroundColor?.hashCode() ?: 0)
        result = 31 * result + cornerRadius.hashCode()
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + textSizeInSp.hashCode()
        result = 31 * result + isAllCaps.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + font.hashCode()
        result = 31 * result + (borderColor?.hashCode() ?: 0)
        result = 31 * result + (borderWidthInDp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UCButtonSettings(label=$label, backgroundColor=$backgroundColor, " +
                "cornerRadius=$cornerRadius, textColor=$textColor, textSizeInSp=$textSizeInSp, " +
                "isAllCaps=$isAllCaps, type=$type, font=$font, borderColor=$borderColor, " +
                "borderWidthInDp=$borderWidthInDp)"
    }
}
