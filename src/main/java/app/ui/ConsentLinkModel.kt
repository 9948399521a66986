/*
 * Holds the label text and the click action that ConsentLinkView.bind shows and wires up.
 */
package app.ui

class ConsentLinkModel(
    val label: String,
    val callback: () -> Unit
)
