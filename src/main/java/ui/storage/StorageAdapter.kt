/*
 * Shows a fixed list of storage items in a RecyclerView as themed cards. The adapter inflates the
 * item layout and gives each holder the shared theme. Styling runs once per holder in its init
 * block, and bind only swaps the text for the item at each position.
 */
package ui.storage

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.consent.model.StorageItem
import app.res.ItemLayouts
import app.res.ViewIds
import app.theme.ThemeData
import app.util.dpToPx
import app.util.inflate
import com.usercentrics.sdk.ui.components.UCTextView

class StorageAdapter(
    private val theme: ThemeData,
    private val items: List<StorageItem>
) : RecyclerView.Adapter<StorageAdapter.StorageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageViewHolder {
        val view = parent.inflate(ItemLayouts.storageItem)
        return StorageViewHolder(theme, view)
    }

    /**
     * Items are read by index in onBindViewHolder, so this size bounds every position that
     * RecyclerView passes there.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: StorageViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class StorageViewHolder(theme: ThemeData, itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each lookup runs on first access, which happens in init, and the view is reused across
         * later binds.
         */
        private val titleTextView: UCTextView by lazy {
            itemView.requireViewById(ViewIds.storageTitle)
        }

        private val descriptionTextView: UCTextView by lazy {
            itemView.requireViewById(ViewIds.storageDescription)
        }

        private val divider: View by lazy {
            itemView.requireViewById(ViewIds.storageDivider)
        }

        init {
            // Apply theme to text views
            titleTextView.styleSmall(theme)
            descriptionTextView.styleSmall(theme)

            // Apply theme colors
            theme.colorPalette.layerBackgroundColor?.let { titleTextView.setBackgroundColor(it) }

            // Rectangle background with a 1dp border
            val background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                // Falls back to white when the palette has no background color, whereas the title
                // above is left unchanged in that case.
                setColor(theme.colorPalette.layerBackgroundColor ?: android.graphics.Color.WHITE)
                setStroke(1.dpToPx(itemView.context), theme.colorPalette.tabsBorderColor)
            }
            itemView.background = background

            divider.setBackgroundColor(theme.colorPalette.tabsBorderColor)
        }

        fun bind(itemData: StorageItem) {
            titleTextView.text = itemData.title
            // Each content entry gets its own line, so ["a", "b"] shows as two lines and an empty
            // list leaves the text empty.
            descriptionTextView.text = itemData.content.joinToString("\n")
        }
    }
}
