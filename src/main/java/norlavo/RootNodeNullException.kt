/*
 * Exception with a fixed message for when a root node is null.
 */
package norlavo

internal class RootNodeNullException : Exception(
    "Root node is null",
)
