/*
 * The storage-information dialog's view: title, description, purpose and identifier from its
 * source, then the storage items as cards (or an error line), and a close button.
 */
package ui.storage

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consent.model.StorageItem
import app.theme.ThemeData
import com.usercentrics.sdk.ui.components.UCTextView

/** Where the storage dialog's texts and items come from. */
interface InfoSource {
    /**
     * Always given its own view, even when empty.
     */
    val title: String
    /**
     * Description, purpose and identifier each get a line only when not empty.
     */
    val description: String
    val purpose: String
    val identifier: String

    /**
     * Called once, at the end of StorageView's init; either callback may run then or later.
     */
    fun loadItems(onSuccess: (Collection<StorageItem>) -> Unit, onError: () -> Unit)

    /**
     * Run by the close button.
     */
    fun onDismiss()
}

/**
 * Children are added top to bottom: title, the non-empty text lines, the list, the hidden error
 * line, the close button.
 */
class StorageView(context: Context, private val theme: ThemeData, private val source: InfoSource) : LinearLayout(context) {
    val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    /**
     * Stays GONE unless loading fails.
     */
    private val error = UCTextView(context).apply { visibility = View.GONE }

    init {
        orientation = VERTICAL
        val title = UCTextView(context).apply {
            styleTitle(theme)
            text = source.title
        }
        addView(title)
        // For example, an empty purpose adds no blank line, so the identifier follows the
        // description directly.
        for (line in listOf(source.description, source.purpose, source.identifier).filter { it.isNotEmpty() }) {
            addView(UCTextView(context).apply {
                styleBody(theme)
                text = line
            })
        }
        addView(list)
        addView(error)
        addView(Button(context).apply {
            text = "×"
            setOnClickListener { source.onDismiss() }
        })
        // Called only after every view is added, so either callback can fill the list or show the
        // error at once.
        source.loadItems(
            onSuccess = { items -> list.adapter = StorageAdapter(theme, items.toList()) },
            onError = {
                error.styleSmall(theme)
                error.text = "Storage information could not be loaded."
                error.visibility = View.VISIBLE
            },
        )
    }
}
