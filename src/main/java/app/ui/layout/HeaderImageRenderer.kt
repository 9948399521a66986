/*
 * Chooses how the consent header image is shown from the view model's header image settings: a
 * fixed-height logo, a full-width extended image, or an invisible spacer when the image is hidden
 * or no settings exist. A null view model takes the spacer path. Each variant is appended to the
 * receiver. Whether the header has text or a visible logo is passed as isFirst and decides which
 * top or bottom margin is dropped.
 */
package app.ui.layout

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.firstlayer.ConsentViewModel
import app.res.DimenIds
import app.res.ViewIds
import app.util.DimenUtils
import app.util.ViewUtils
import com.usercentrics.sdk.HeaderImageSettings
import com.usercentrics.sdk.SectionAlignment
import com.usercentrics.sdk.ui.components.UCImageView

private val defaultAlignment = SectionAlignment.START

fun LinearLayoutCompat.renderHeaderImage(
    screenSizeRatio: Float,
    viewModel: ConsentViewModel?,
) {
    // This is true if header text exists or the logo is flagged visible; a null view model fails
    // both tests and gives false.
    val isLogoVisible = viewModel?.getHeader() != null || viewModel?.isLogoHidden() == false

    val contentDescription = viewModel?.getAriaLabels()?.logoLabel()

    // Hidden settings and missing settings both lead to the spacer.
    when (val headerImageSettings = viewModel?.getHeaderImage()) {
        is HeaderImageSettings.ExtendedLogoSettings -> renderExtendedLogo(
            parent = this,
            screenSizeRatio = screenSizeRatio,
            settings = headerImageSettings,
            isFirst = isLogoVisible,
            contentDescription = contentDescription
        )
        is HeaderImageSettings.LogoSettings -> renderLogo(
            parent = this,
            settings = headerImageSettings,
            isFirst = isLogoVisible,
            contentDescription = contentDescription
        )
        HeaderImageSettings.Hidden,
        null -> renderSpacer(parent = this, isFirst = isLogoVisible)
    }
}

private fun renderLogo(
    parent: LinearLayoutCompat,
    settings: HeaderImageSettings.LogoSettings,
    isFirst: Boolean,
    contentDescription: String?
) {
    // A missing alignment falls back to START, which maps to FIT_START scaling.
    val finalAlignment = settings.alignment ?: defaultAlignment
    // A dp height is converted to float pixels and truncated, so 40 dp at density 2.625 gives
    // 105.0 and then 105 px; with no height set, the logoHeight resource is used.
    val finalHeight = settings.heightInDp?.let { DimenUtils.toPxFloat(it, parent.context).toInt() }
        ?: parent.resources.getDimensionPixelOffset(DimenIds.logoHeight)
    val viewMargin = parent.resources.getDimensionPixelOffset(DimenIds.defaultMargin)
    val imageView = UCImageView(parent.context).apply {
        id = ViewIds.headerLogo
        setImage(settings.image)
        setScaleType(finalAlignment.toScaleType())
        ViewUtils.setLabel(this, contentDescription)
    }
    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        finalHeight
    ).apply {
        setMarginStart(viewMargin)
        setMarginEnd(viewMargin)
        // The top margin is dropped when isFirst is true, while the other sides always use the
        // default margin.
        topMargin = if (isFirst) 0 else viewMargin
        bottomMargin = viewMargin
    }
    parent.addView(imageView, params)
}

private fun renderExtendedLogo(
    parent: LinearLayoutCompat,
    screenSizeRatio: Float,
    settings: HeaderImageSettings.ExtendedLogoSettings,
    isFirst: Boolean,
    contentDescription: String?
) {
    val viewMargin = parent.resources.getDimensionPixelOffset(DimenIds.defaultMargin)
    // The extended image spans edge to edge with no side or top margin, and gets a bottom margin
    // only when isFirst is false.
    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
        setMarginStart(0)
        setMarginEnd(0)
        topMargin = 0
        bottomMargin = if (isFirst) 0 else viewMargin
    }
    val imageView = UCImageView(parent.context).apply {
        id = ViewIds.headerLogo
        setImage(settings.image)
        // adjustViewBounds with a WRAP_CONTENT height lets the height follow the image's aspect
        // ratio, while CENTER_CROP fills the width.
        setAdjustViewBounds(true)
        scaleType = ImageView.ScaleType.CENTER_CROP
        ViewUtils.setLabel(this, contentDescription)
        setCornerSettings(
            UCImageView.CornerSettings(screenSizeRatio, screenSizeRatio)
        )
        // Height is capped at a third of the full display height, so 2400 px gives 800 px; the cap
        // is skipped if the reported height is zero.
        val height = Resources.getSystem().displayMetrics.heightPixels
        if (height > 0) {
            maxHeight = height / 3
        }
    }
    parent.addView(imageView, params)
}

private fun renderSpacer(parent: LinearLayoutCompat, isFirst: Boolean) {
    val viewMargin = parent.resources.getDimensionPixelOffset(DimenIds.defaultMargin)
    // The spacer's height is the default margin; being INVISIBLE, it
    // still takes up space but draws nothing.
    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
        viewMargin
    ).apply {
        setMarginStart(0)
        topMargin = 0
        setMarginEnd(0)
        bottomMargin = if (isFirst) 0 else viewMargin
    }
    val spacer = View(parent.context).apply {
        visibility = View.INVISIBLE
    }
    parent.addView(spacer, params)
}

/**
 * Maps section alignment to the matching FIT scale type, so the logo keeps its aspect ratio and
 * sits at the start, centre or end.
 */
private fun SectionAlignment.toScaleType(): ImageView.ScaleType {
    return when (this) {
        SectionAlignment.START -> ImageView.ScaleType.FIT_START
        SectionAlignment.CENTER -> ImageView.ScaleType.FIT_CENTER
        SectionAlignment.END -> ImageView.ScaleType.FIT_END
    }
}
