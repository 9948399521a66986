/*
 * Lays out one card in its slot from EmbedFormFactor data. An outer full-width box applies padding
 * and horizontal alignment, and an inner box applies the width and height rules before composing
 * the content. When padding or alignment is missing, the code falls back to EmbedPadding() and
 * CENTER.
 */
package app.galdabex

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import engagement.types.CardAlignment
import engagement.types.CardFormFactor
import engagement.types.CardMargin
import engagement.types.SizeMode

/**
 * Positions card content within the allotted area using form factor data.
 */
@Composable
fun GaldaBexLayout(
    formFactor: CardFormFactor,
    content: @Composable () -> Unit,
) {
    val padding = formFactor.cardMargin ?: CardMargin()
    // Every choice centers the content vertically and changes only the horizontal edge; for
    // example, END maps to CenterEnd.
    val horizontalAlignment =
        when (formFactor.alignment ?: CardAlignment.CENTER) {
            CardAlignment.START -> Alignment.CenterStart
            CardAlignment.CENTER -> Alignment.Center
            CardAlignment.END -> Alignment.CenterEnd
        }

    // Position content within the allotted area using the form factor's padding.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(
                    start = padding.left.dp,
                    top = padding.top.dp,
                    end = padding.right.dp,
                    bottom = padding.bottom.dp,
                ),
        contentAlignment = horizontalAlignment,
    ) {
        val widthSpec = formFactor.cardWidth
        val widthModifier =
            when (widthSpec?.type) {
                // A FIXED spec with a null value gives a width of 0.dp, and a value of 320 gives
                // 320.dp.
                SizeMode.FIXED -> Modifier.width((widthSpec?.value ?: 0f).dp)
                SizeMode.FULL -> Modifier.fillMaxWidth()
                // AUTO, FULL and a missing spec all fill the width left inside the padding.
                SizeMode.AUTO -> Modifier.fillMaxWidth()
                null -> Modifier.fillMaxWidth()
            }
        // A fixed height applies only when a value is given
        val heightSpec = formFactor.cardHeight
        // Modes other than FIXED leave the height to the content.
        val fixedHeight = if (heightSpec?.type == SizeMode.FIXED) heightSpec?.value else null
        Box(
            modifier = widthModifier.then(if (fixedHeight != null) Modifier.height(fixedHeight.dp) else Modifier),
        ) {
            content()
        }
    }
}
