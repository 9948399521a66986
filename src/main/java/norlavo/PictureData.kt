/*
 * Pairs a recorded Picture with its offset value.
 */
package norlavo

import android.graphics.Picture

data class PictureData(
    val picture: Picture,
    val offset: T0.f_2,
)
