/*
 * The toggle controller both layers share: one toggle state (LinkModel) per card item id, created
 * when an item is first shown, so a toggle switched on the first layer shows the same on the
 * second. The current states are the selection that save and deny-all store.
 */
package toggles

import app.consent.model.UserDecision
import com.usercentrics.sdk.models.settings.CardItem

interface Controller {
    /** The current state of every toggle shown so far that the user can switch. */
    val selectedItems: List<UserDecision>

    /** The toggle state of the item, created from the item's consent on first use. */
    fun toLinkModel(item: CardItem): LinkModel

    /** The item's toggle, or null when the user can't change it (an essential item). */
    fun toggleFor(item: CardItem): LinkModel?

    /** Tells the listeners of every toggle its current state again. */
    fun refresh()

    /** Called after a layer has drawn its toggles. */
    fun notifyRendered()

    fun release()
}

/** The state of one toggle: its item's id and title, whether it is on, whether it can change; listeners hear changes. */
class LinkModel(val id: String, checked: Boolean, val disabled: Boolean, val title: String) {
    private val listeners = mutableListOf<(Boolean) -> Unit>()

    var checked: Boolean = checked
        set(value) {
            if (disabled || field == value) return
            field = value
            listeners.forEach { it(value) }
        }

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        listeners.forEach { it(checked) }
    }

    fun clearListeners() {
        listeners.clear()
    }
}

class ControllerImpl : Controller {
    private val toggles = LinkedHashMap<String, LinkModel>()
    var rendered = 0
        private set

    override val selectedItems: List<UserDecision>
        get() = toggles.values.filterNot { it.disabled }.map { UserDecision(it.id, it.checked, it.title) }

    override fun toLinkModel(item: CardItem): LinkModel =
        toggles.getOrPut(item.id) { LinkModel(item.id, item.consent || item.disabled, item.disabled, item.title) }

    override fun toggleFor(item: CardItem): LinkModel? = toLinkModel(item).takeUnless { it.disabled }

    override fun refresh() {
        toggles.values.forEach { it.notifyListeners() }
    }

    override fun notifyRendered() {
        rendered++
    }

    override fun release() {
        toggles.values.forEach { it.clearListeners() }
        toggles.clear()
    }
}
