/*
 * Turns the capture tree into the replay's HTML elements: every node becomes an absolutely
 * positioned div (an iframe for web and Flutter content) whose CSS carries its geometry, opacity,
 * stacking, transform, clipping and background colour. A node's rendered drawing becomes a CSS
 * background image: the image data is collected once per content hash and the node gets that hash
 * as its class. A blocked node becomes an empty placeholder of its size.
 */
package norlavo

import android.graphics.Matrix

internal class Transformer {
    /**
     * The element for [node]; with [full] its whole subtree, otherwise the node alone (a mutation
     * adds every new node on its own). Each transformed node's attributes are kept in [attributes].
     */
    fun transform(
        node: NodeSnapshot,
        bitmaps: ArrayList<HashResult>,
        full: Boolean,
        attributes: MutableMap<Int, Map<String, Any?>>,
    ): SerializedNode {
        val nodeAttributes = attributesOf(node, bitmaps)
        attributes[node.id] = nodeAttributes
        val children =
            if (full && !node.isBlocked) {
                node.children.map { transform(it, bitmaps, true, attributes) }
            } else {
                emptyList()
            }
        @Suppress("UNCHECKED_CAST")
        return ElementNode(
            node.id,
            if (node.type == "iframe") "iframe" else "div",
            nodeAttributes.filterValues { it != null } as Map<String, Any>,
            children,
        )
    }

    /** The node's HTML attributes; an image found on it is added to [bitmaps]. */
    fun attributesOf(node: NodeSnapshot, bitmaps: ArrayList<HashResult>): Map<String, Any?> {
        val style = StringBuilder()
        style.append("position:absolute;left:${node.x}px;top:${node.y}px;")
        style.append("width:${node.width}px;height:${node.height}px;")
        node.alpha?.takeIf { it < 1f }?.let { style.append("opacity:$it;") }
        if (node.zIndex != 0f) style.append("z-index:${node.zIndex.toInt()};")
        node.matrix?.let { style.append("transform:${cssMatrix(it)};transform-origin:0 0;") }
        if (node.clipChildren) style.append("overflow:hidden;")
        node.nodeStyle().backgroundColor?.let { style.append("background-color:${ColorFormatter.toCssColor(it)};") }

        val result = LinkedHashMap<String, Any?>()
        result["data-view"] = node.viewType
        if (node.isBlocked) {
            style.append("background-color:#c0c0c0;")
            result["class"] = "rr-block"
            result["rr_width"] = "${node.width}px"
            result["rr_height"] = "${node.height}px"
        } else {
            node.imageData?.let { data ->
                val hash = ContentHasher.hash(data)
                val identifier = "img-${hash.identifier.take(16)}"
                bitmaps.add(HashResult(identifier, data))
                result["class"] = identifier
            }
        }
        result["style"] = style.toString()
        return result
    }

    /** One CSS rule that paints the image [data] on the elements of class [identifier]. */
    fun imageCss(data: String, identifier: String): String =
        ".$identifier{background-image:url(data:image/webp;base64,$data);background-size:100% 100%;}"

    private fun cssMatrix(matrix: Matrix): String {
        val values = FloatArray(9)
        matrix.getValues(values)
        return "matrix(${values[Matrix.MSCALE_X]},${values[Matrix.MSKEW_Y]},${values[Matrix.MSKEW_X]}," +
            "${values[Matrix.MSCALE_Y]},${values[Matrix.MTRANS_X]},${values[Matrix.MTRANS_Y]})"
    }
}
