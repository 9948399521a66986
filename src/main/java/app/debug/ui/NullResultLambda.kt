/*
 * A function value that always yields a null DebugViewState.
 */
package app.debug.ui

private val NullResultLambda: () -> DebugViewState? = { null }
