/*
 * A row of the first layer's purpose list for a single service: its name and description.
 */
package usercentrics.buttons

import android.content.Context
import android.widget.LinearLayout
import app.theme.ThemeData
import app.ui.purpose.ServiceListItem
import com.usercentrics.sdk.ui.components.UCTextView

class ServiceRowView(context: Context) : LinearLayout(context) {
    private val name = UCTextView(context)
    private val description = UCTextView(context)

    init {
        orientation = VERTICAL
        addView(name)
        addView(description)
    }

    fun bindTheme(theme: ThemeData) {
        name.styleBody(theme, isBold = true)
        description.styleSmall(theme)
    }

    fun bind(item: ServiceListItem) {
        name.text = item.name
        description.text = item.description.orEmpty()
    }
}
