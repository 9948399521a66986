/*
 * Builds two tappable header controls that both send ConsentAction.DENY_ALL_LINK to the view
 * model: a standalone icon button and a text link followed by an arrow icon. Each resolves the
 * platform's selectable background from the current theme for touch feedback, colours its drawable
 * and text from the view model's message settings, and appends itself to the receiver aligned to
 * the end. Both schedule relayout() with post, so it runs on a later main-thread turn instead of
 * during construction.
 */
package app.ui.layout

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.consent.model.ConsentAction
import app.firstlayer.ConsentViewModel
import app.firstlayer.textColor
import app.firstlayer.tintColor
import app.firstlayer.underline
import app.res.DimenIds
import app.theme.ThemeData
import app.ui.extensions.relayout
import app.ui.icons.IconProvider
import app.util.DimenUtils
import app.util.ViewUtils
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView

fun LinearLayoutCompat.renderDenyAllIcon(
    theme: ThemeData,
    viewModel: ConsentViewModel,
) {
    // The second also runs even when no icon is available, which is why colorFilter is set
    // null-safely; a message tint, when present, recolours the icon's opaque pixels through
    // SRC_IN.
    val drawable = IconProvider.denyAllIcon(context)?.also {
        IconProvider.styleIcon(it, theme)
    }.also {
        viewModel.message.tintColor()?.let { tint ->
            it?.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }

    val imageView = UCImageView(context).apply {
        // Padding of 13 dp on every side surrounds the icon and widens the clickable area beyond
        // the drawable.
        val sideLength = DimenUtils.toPx(13, context)
        setPaddingRelative(sideLength, sideLength, sideLength, sideLength)

        setOnClickListener { viewModel.onLinkAction(ConsentAction.DENY_ALL_LINK) }

        setImageDrawable(drawable)

        // Resolving with resolveRefs true yields a resource id for the borderless ripple, whose
        // feedback is not clipped to the view bounds.
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            outValue,
            true
        )
        setBackgroundResource(outValue.resourceId)
        setFocusable(true)
        // The accessibility label comes from the consent settings text because the view shows only
        // an icon.
        ViewUtils.setLabel(this, viewModel.getAriaLabels()?.text())
        post { relayout() }
    }

    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
    ).apply {
        gravity = Gravity.END
        setMarginStart(0)
        // A 4 dp end margin keeps the icon off the container's end edge.
        setMarginEnd(DimenUtils.toPx(4, context))
    }
    addView(imageView, params)
}

fun LinearLayoutCompat.renderHeaderLink(
    theme: ThemeData,
    viewModel: ConsentViewModel
) {
    val linkLayout = LinearLayoutCompat(context).apply {
        orientation = LinearLayoutCompat.HORIZONTAL

        val outValue = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackground,
            outValue,
            true
        )
        setBackgroundResource(outValue.resourceId)
        val padding = resources.getDimensionPixelOffset(DimenIds.defaultMargin)
        setPaddingRelative(padding, padding, padding, padding)
        setOnClickListener { viewModel.onLinkAction(ConsentAction.DENY_ALL_LINK) }
        setFocusable(true)
        post { relayout() }
    }

    val label = UCTextView(context).apply {
        text = viewModel.getHeader()
        styleSmall(theme, isLink = true)
        setIncludeFontPadding(false)
        // Underline is applied only when the flag is explicitly true; null means no underline.
        if (viewModel.message.underline() == true) {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // tintColor is applied first and textColor second, so when both are set the text ends up
        // in textColor.
        viewModel.message.tintColor()?.let { tint ->
            setTextColor(tint)
        }
        viewModel.message.textColor()?.let { tint ->
            setTextColor(tint)
        }
    }
    linkLayout.addView(label, LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ))

    val icon = IconProvider.headerIcon(context)?.also {
        IconProvider.styleIcon(it, theme)
    }.also {
        // Unlike the deny-all icon, this arrow is tinted with textColor rather than tintColor, so
        // it matches the label whenever textColor is set.
        viewModel.message.textColor()?.let { tint ->
            it?.colorFilter = PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN)
        }
    }
    val imageView = UCImageView(context).apply {
        setImageDrawable(icon)

        // The icon is mirrored unless the label text runs right-to-left
        val isRtl = TextUtils.getLayoutDirectionFromLocale(label.textLocale) == View.LAYOUT_DIRECTION_RTL
        // Direction comes from the label's text locale, not from the view's layout direction; for
        // example, an Arabic locale gives 0°, leaving the icon as drawn.
        val rotation = if (isRtl) {
            0f
        } else {
            180f
        }
        setRotationY(rotation)
    }
    // MATCH_PARENT height lets the icon span the label's height inside the horizontal link layout.
    linkLayout.addView(imageView, LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.MATCH_PARENT
    ))

    val params = LinearLayoutCompat.LayoutParams(
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
    ).apply {
        gravity = Gravity.END
    }
    addView(linkLayout, params)
}
