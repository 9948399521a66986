/*
 * Pairs a recorded Picture with its offset value.
 */
package norlavo

import android.graphics.Picture
import androidx.compose.ui.geometry.Offset

data class PictureData(
    val picture: Picture,
    val offset: Offset,
)
