/*
 * Draws a row of numbered toggle buttons for a number scale, where each button's number is its
 * position offset by firstNudgeValue. The compact flag picks between the NPS row builder and the
 * flow row builder, and both receive the same step, item index and spacing. Each button reports
 * its number through onValueSelected, and selection is derived from selectedValue instead of being
 * stored here.
 */
package app.survey.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.css.FormControlTheme
import engagement.types.NudgeStep

@Composable
internal fun LabeledNumberScaleContent(
    isCompact: Boolean,
    formState: NudgeStep,
    itemIndex: Int,
    rowSpacing: Float,
    firstNudgeValue: Int,
    selectedValue: Int?,
    onValueSelected: (Int) -> Unit,
    itemColors: FormControlTheme,
    labelSize: Float?
) {
    // Only the compact branch forwards labelSize to the buttons.
    if (isCompact) {
        RatingNPSRowsLayout(formState, itemIndex, rowSpacing) { row ->
            RatingToggleButton(
                text = "${firstNudgeValue + row}",
                isSelected = selectedValue?.let {
                    // For example, if firstNudgeValue is 0 and the builder passes row 3, the
                    // button shows "3" and sends 3. A null selectedValue selects no button.
                    it == firstNudgeValue + row
                } ?: false,
                onClick = { onValueSelected(firstNudgeValue + row) },
                theme = itemColors,
                modifier = Modifier.fillMaxWidth(),
                weight = labelSize
            )
        }
    } else {
        // The flow branch uses the same offset rule, with col as the index, but leaves labelSize
        // at the button's default.
        RatingFlowRowsLayout(formState, itemIndex, rowSpacing) { col ->
            RatingToggleButton(
                text = "${firstNudgeValue + col}",
                isSelected = selectedValue?.let {
                    it == firstNudgeValue + col
                } ?: false,
                onClick = { onValueSelected(firstNudgeValue + col) },
                theme = itemColors,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
