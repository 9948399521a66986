/*
 * Binds a fixed index so invokeSelected passes it to onSelected.
 */
package app.survey.components

private class IndexCallback(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
) {
    fun invokeSelected() {
        onSelected(index)
    }
}
