/*
 * Shows a horizontal, centred, clickable row that inflates a link layout into itself, pads itself
 * and shows a model's label in its UCTextView; bind wires the row's click to the model's callback.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.usercentrics.sdk.ui.components.UCTextView
import app.util.ViewUtils
import app.res.DimenIds
import app.res.ItemLayouts
import app.res.ViewIds
import app.theme.ThemeData

internal class ConsentLinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * This is lazy so that the lookup runs after initView has inflated the layout that holds this
     * view.
     */
    private val ucLinkText by lazy { requireViewById<UCTextView>(ViewIds.linkText) }

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(ItemLayouts.link, this)
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER)
        val padding = resources.getDimension(DimenIds.linkPadding).toInt()
        ViewUtils.applyPadding(this, padding)
    }

    private fun setLinkText(text: String) {
        ucLinkText.text = text
    }

    fun bind(model: ConsentLinkModel) {
        setLinkText(model.label)
        // Each bind replaces the previous listener, so a reused view fires only the latest model's
        // callback.
        setOnClickListener { _ -> model.callback() }
    }

    fun applyTheme(theme: ThemeData) {
        ucLinkText.styleBody(
            theme,
            isBold = true
        )
    }
}
