/*
 * Turns an Android view tree into NodeSnapshot records one node at a time. createNode wraps a
 * child view as either a Compose root target or a plain view target. visitNode snapshots one view
 * target, attaches the snapshot to its container and returns the children still to visit, so a
 * caller can drive the walk with a work list. Mask rules flow from parent to child, and node ids
 * stay stable per view object through viewCache. WebViews and FlutterViews become iframe nodes
 * backed by per-node recorders held in the two managers, and clip rectangles are carried down so
 * fully clipped children are never visited.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package norlavo

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.core.view.children
import androidx.webkit.WebViewFeature

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Holds the collaborators for a hierarchy walk. captureWebViews decides whether unmarked WebViews
 * get a recorder, while a WebView tagged amp-unmask is recorded either way.
 */
internal class ViewHierarchyBuilder(
    private val logger: SessionLogger,
    private val viewCache: ViewCache,
    private val webViewManager: WebViewManager,
    private val flutterViewManager: DefaultEventStore,
    private val captureWebViews: Boolean,
) {
    /**
     * Returns the work item for one child view, or null when the view is a Compose host whose root
     * LayoutNode can't be found, in which case the caller drops it. Compose detection happens only
     * when ClassHolder.shouldVisitCompose is set; otherwise every view, a Compose host included,
     * is treated as a plain view with the given clip bounds.
     */
    fun createNode(
        view: View,
        parentNode: NodeSnapshot,
        clipBounds: Rect?,
    ): SnapshotTarget? =
        if (ClassHolder.shouldVisitCompose) {
            val viewClass = view.javaClass
            val viewClassName = viewClass.name

            when {
                // The match is by class name substring, so no class reference is needed. A
                // matching view is walked through its LayoutNode tree instead of as a view, and
                // the clip bounds are not passed on.
                viewClassName.contains("AndroidComposeView") -> {
                    val owner = (view as? Owner)
                    val composeRoot: LayoutNode? =
                        owner?.root ?: run {
                            // Fall back to reflection when the view can't be used as an Owner.
                            logger.log(OwnerNotFoundLog)
                            // getRootMethod may itself be null, which also leads to the null-root
                            // branch below.
                            getRootMethod?.invoke(view) as? LayoutNode
                        }
                    if (composeRoot != null) {
                        TextFieldLayoutTarget(
                            composeRoot,
                            parentNode,
                            parentNode.id,
                            Offset.Zero,
                            null,
                        )
                    } else {
                        // Logging and returning null leaves this view and everything under it out
                        // of the snapshot.
                        logger.log(ComposeRootNullMessage(view))
                        null
                    }
                }

                else -> ViewSnapshotTarget(view, parentNode, clipBounds)
            }
        } else {
            ViewSnapshotTarget(view, parentNode, clipBounds)
        }

    /**
     * Snapshots one view and returns it together with the child work items. Blocked views,
     * recorded WebViews and leaf views return no children, and FlutterViews return their visible
     * children without clip bounds. ViewGroups return only the children that survive clip culling.
     * An invisible view produces only a log entry and emptyVisitResult.
     */
    fun visitNode(hierarchyNode: ViewSnapshotTarget): Pair<NodeSnapshot, List<SnapshotTarget>> {
        if (hierarchyNode.view.isVisibleToUser()) {
            val screenshotLocation = IntArray(2)

            // Only a non-identity transform is kept. It is copied into a new Matrix so the
            // snapshot holds the values as they were at capture time.
            val matrix = hierarchyNode.view.matrix.takeIf { !it.isIdentity }
            val matrixCapture = matrix?.let { Matrix(it) }

            val maskRule = hierarchyNode.container?.maskRule
            // An explicit amp-mask beats amp-unmask on the same view. TextureView and SurfaceView
            // inherit the container's rule but fall back to amp-mask when the container has none.
            // For example, a SurfaceView in an unmarked container gets amp-mask, while in an
            // amp-unmask container it gets amp-unmask.
            val rule =
                when {
                    hierarchyNode.view.hasPrivacyTag("amp-mask") -> "amp-mask"
                    hierarchyNode.view.hasPrivacyTag("amp-unmask") -> "amp-unmask"
                    hierarchyNode.view is TextureView -> {
                        maskRule ?: "amp-mask"
                    }
                    hierarchyNode.view is SurfaceView -> {
                        maskRule ?: "amp-mask"
                    }
                    else -> null
                }
            // Every other view inherits the container's rule, so a tag on an ancestor covers the
            // whole subtree unless a descendant carries its own tag.
            val finalRule = rule ?: maskRule
            // The identity hash of the view object keys the id cache, so the same view instance
            // gets the same node id on every capture while it stays cached.
            val tag = System.identityHashCode(hierarchyNode.view)

            val nId =
                with(viewCache.nodeIds) {
                    get(tag) ?: run {
                        // A view seen for the first time gets a fresh id. An attached view also
                        // registers a ViewAttachListener carrying viewCache and that id.
                        val nId = NodeIds.next()
                        this[tag] = nId
                        if (hierarchyNode.view.isAttachedToWindow) {
                            hierarchyNode.view
                                .addOnAttachStateChangeListener(
                                    ViewAttachListener(hierarchyNode.view, viewCache, nId),
                                )
                        } else {
                            // A detached view gets no listener, and when the id map ends up empty
                            // the shared counter is reset.
                            remove(tag)
                            if (isEmpty()) {
                                NodeIds.counter.set(10)
                            }
                        }
                        nId
                    }
                }

            // Despite its name, this holds the screen location, and only for a root view whose
            // parent isn't a View. Nested views keep null and are placed by left and top relative
            // to their parent.
            val parentNode =
                if (hierarchyNode.view.parent is View) {
                    null
                } else {
                    hierarchyNode.view.getLocationOnScreen(screenshotLocation)
                    screenshotLocation
                }
            val nodeContainer =
                when (hierarchyNode.view) {
                    is WebView -> {
                        // WebView geometry is divided by display density, so the iframe is sized
                        // in density-independent pixels. For example, a width of 1080 at density
                        // 2.625 becomes 411 after truncation.
                        val pixelRatio = hierarchyNode.view.context.resources.displayMetrics.density
                        NodeSnapshot(
                            type = "iframe",
                            id = nId,
                            x = (hierarchyNode.view.left / pixelRatio).toInt(),
                            y = (hierarchyNode.view.top / pixelRatio).toInt(),
                            z = hierarchyNode.view.z,
                            width = (hierarchyNode.view.width / pixelRatio).toInt(),
                            height = (hierarchyNode.view.height / pixelRatio).toInt(),
                            alpha = hierarchyNode.view.alpha,
                            maskRule = finalRule,
                            matrix = matrixCapture,
                            className = hierarchyNode.view.javaClass.name,
                            blockedByTag = hierarchyNode.view.hasPrivacyTag("amp-block"),
                            pixelRatio = pixelRatio,
                        )
                    }
                    else -> {
                        // For a root view at screen location (0, 63) with left 0 and top 0, this
                        // gives (0, 63). Nested views fall back to their own left and top.
                        val x = parentNode?.get(0)?.plus(hierarchyNode.view.left)
                        val y = parentNode?.get(1)?.plus(hierarchyNode.view.top)
                        NodeSnapshot(
                            type = "div",
                            id = nId,
                            x = x ?: hierarchyNode.view.left,
                            y = y ?: hierarchyNode.view.top,
                            z = hierarchyNode.view.z,
                            width = hierarchyNode.view.width,
                            height = hierarchyNode.view.height,
                            scrollX = hierarchyNode.view.scrollX,
                            scrollY = hierarchyNode.view.scrollY,
                            alpha = hierarchyNode.view.alpha,
                            maskRule = finalRule,
                            matrix = matrixCapture,
                            className = hierarchyNode.view.javaClass.name,
                            clipChildren = if (hierarchyNode.view is ViewGroup) (hierarchyNode.view as ViewGroup).clipChildren else false,
                            blockedByTag = hierarchyNode.view.hasPrivacyTag("amp-block"),
                        )
                    }
                }

            // Attaching to the container happens before any early return, so blocked and WebView
            // nodes still appear among the parent's children.
            hierarchyNode.container?.addChild(nodeContainer)

            // A blocked node stays as a placeholder, but nothing inside it is captured or visited.
            if (nodeContainer.isBlocked()) {
                return Pair(nodeContainer, emptyList())
            } else if (hierarchyNode.view is WebView &&
                nodeContainer.maskRule != "amp-mask" &&
                (captureWebViews || nodeContainer.maskRule == "amp-unmask")
            ) {
                // Reached only for an unmasked WebView when captureWebViews is on or the node is
                // explicitly amp-unmask. The recorder is keyed by node id, so repeated captures of
                // the same view reuse it.
                val webView = hierarchyNode.view as WebView
                val webViewNodeId = nodeContainer.id
                // Both message-channel features must be supported. Otherwise no recorder is
                // created, and the iframe node is still returned without children.
                if (WebViewFeature.isFeatureSupported("CREATE_WEB_MESSAGE_CHANNEL") &&
                    WebViewFeature.isFeatureSupported("POST_WEB_MESSAGE")
                ) {
                    // Create the recorder for this WebView once and drop it when the view detaches
                    val recorder =
                        webViewManager.recorders[webViewNodeId] ?: run {
                            val newRecorder =
                                WebViewRecorder(
                                    webViewNodeId,
                                    webViewManager.recorderScript,
                                    webViewManager.messageOrigin,
                                    EventStoreReference(webViewManager),
                                    webViewManager.logger,
                                    WebMessagesManager(),
                                    Dispatchers.Main,
                                    Dispatchers.Default,
                                )
                            // Only an attached WebView gets a detach listener. For one that is
                            // already detached, the new recorder is stopped, its references are
                            // cleared and its map entry is removed right away.
                            if (webView.isAttachedToWindow) {
                                webView.addOnAttachStateChangeListener(
                                    WebViewDetachListener(webView, newRecorder, webViewManager, webViewNodeId),
                                )
                                webViewManager.recorders[webViewNodeId] = newRecorder
                            } else {
                                newRecorder.stop()
                                newRecorder.viewRef = null
                                newRecorder.listener = null
                                webViewManager.recorders.remove(webViewNodeId)
                            }
                            newRecorder
                        }
                    // attach runs in a coroutine launched on the recorder, so visitNode returns
                    // without waiting for it.
                    recorder.launch { recorder.attach(webView) }
                }
                // The WebView's own children are never returned, because its content comes from
                // the recorder rather than from the view tree.
                return Pair(nodeContainer, emptyList())
            } else if (FlutterClassHolder.isFlutterPresent &&
                hierarchyNode.view.javaClass.name == "io.flutter.embedding.android.FlutterView"
            ) {
                // FlutterView is matched by its fully qualified class name, so no compile-time
                // reference is needed, and only when FlutterClassHolder reports Flutter present.
                val flutterView = hierarchyNode.view
                val flutterNodeId = nodeContainer.id
                // Create the recorder for this FlutterView once and drop it when the view detaches
                val recorder =
                    flutterViewManager.flutterRecorders[flutterNodeId] ?: run {
                        val newRecorder =
                            FlutterViewRecorder(
                                EventStoreAdapter(flutterViewManager),
                                flutterViewManager.logger,
                            )
                        // This follows the same lifetime rule as WebViews: an attached view gets a
                        // detach listener, and a detached one has its recorder stopped and dropped
                        // immediately.
                        if (flutterView.isAttachedToWindow) {
                            flutterView.addOnAttachStateChangeListener(
                                FlutterViewDetachListener(flutterView, newRecorder, flutterViewManager, flutterNodeId),
                            )
                            flutterViewManager.flutterRecorders[flutterNodeId] = newRecorder
                        } else {
                            newRecorder.stop()
                            newRecorder.viewRef = null
                            newRecorder.listener = null
                            flutterViewManager.flutterRecorders.remove(flutterNodeId)
                        }
                        newRecorder
                    }

                // Iframe node standing in for the Flutter content
                val newNode =
                    NodeSnapshot(
                        type = "iframe",
                        className = "FlutterIframe",
                        id = recorder.nodeId,
                        x = 0,
                        y = 0,
                        z = 0f,
                        width = nodeContainer.width,
                        height = nodeContainer.height,
                        alpha = 0f,
                        maskRule = nodeContainer.maskRule,
                        matrix = Matrix(),
                        blockedByTag = false,
                        pixelRatio = flutterView.context.resources.displayMetrics.density,
                    )
                // The iframe takes the recorder's nodeId and sits at (0, 0) with the container's
                // size and mask rule.
                nodeContainer.addChild(newNode)

                // Mask level and quality profile are read from the manager on each visit, so the
                // start command or a new connection always uses the current values.
                val maskLevel = flutterViewManager.maskLevel
                val qualityProfile = flutterViewManager.qualityProfile
                val bridge = recorder.flutterBridge
                if (bridge.messenger != null) {
                    // Bridge is ready: send the pending start command once
                    if (recorder.awaitingStart) {
                        // awaitingStart is cleared before sending, so the start command does not
                        // go out again on later captures of the same view.
                        recorder.awaitingStart = false
                        FlutterRecorderUtils.reset(recorder.state)
                        val command = JSONObject()
                        command.put("command", "go")
                        // The config object is added only when at least one value is set. Enum
                        // names are lowercased under Locale.ROOT, so the text does not depend on
                        // the device locale. With only a quality profile set, the message is
                        // {"command":"go","config":{"qualityProfile":...}}.
                        if (maskLevel != null || qualityProfile != null) {
                            val config = JSONObject()
                            if (maskLevel != null) {
                                config.put("maskLevel", maskLevel.name.lowercase(Locale.ROOT))
                            }
                            if (qualityProfile != null) {
                                config.put("qualityProfile", qualityProfile.name.lowercase(Locale.ROOT))
                            }
                            command.put("config", config)
                        }
                        recorder.flutterBridge.sendMessage(command.toString())
                    }
                } else {
                    // Without a messenger, the callback is installed and the state reset before
                    // connect is called, and the mask level and quality profile are handed to
                    // connect.
                    bridge.callback = FlutterBridgeCallback(recorder)
                    FlutterRecorderUtils.reset(recorder.state)
                    recorder.flutterBridge.maskView(
                        flutterView,
                        maskLevel,
                        qualityProfile,
                    )
                }
                // Unlike the ViewGroup branch below, Flutter children are filtered only by
                // visibility and get no clip bounds, and the FlutterView's own background is not
                // captured.
                val visibleNodes =
                    when (hierarchyNode.view) {
                        is ViewGroup -> {
                            (hierarchyNode.view as ViewGroup).children.filter { it.isVisibleToUser() }.toList()
                        }
                        else -> emptyList()
                    }
                val toVisit =
                    visibleNodes.mapNotNull {
                        createNode(it, nodeContainer, null)
                    }
                return Pair(nodeContainer, toVisit.toList())
            }

            // A WebView that doesn't qualify for recording, such as a masked one, falls through to
            // here and is handled as an ordinary ViewGroup.
            when (hierarchyNode.view) {
                is ViewGroup -> {
                    // A solid ColorDrawable background is stored directly as a color. Any other
                    // background, or none, goes through viewCache.captureContent with the node's
                    // id and mask rule.
                    val backgroundColor = (hierarchyNode.view!!.background as? ColorDrawable)?.color
                    if (backgroundColor == null) {
                        val v =
                            viewCache.captureContent(
                                hierarchyNode.view!!,
                                nodeContainer.id,
                                nodeContainer.maskRule,
                            )
                        nodeContainer.nodeStyle().content = v
                    } else {
                        nodeContainer.applyBackgroundColor(backgroundColor)
                    }

                    // clipRect is the visible area in this group's own coordinates, or null when
                    // no clipping is known.
                    val clipRect = clipRectOf(hierarchyNode.view as ViewGroup, hierarchyNode.bounds)

                    val toVisit =
                        ArrayList<SnapshotTarget>(
                            (hierarchyNode.view as ViewGroup).childCount,
                        )
                    for (i in 0 until (hierarchyNode.view as ViewGroup).childCount) {
                        val child = (hierarchyNode.view as ViewGroup).getChildAt(i)
                        // The parent's clip is mapped into the child's coordinates by inverting
                        // the child's transform plus its offset (left - scrollX, top - scrollY).
                        // With clip (0, 0, 100, 100), an identity child matrix, left 20, top 30
                        // and no scroll, the child clip is (-20, -30, 80, 70).
                        val childClipBounds: Rect? =
                            if (clipRect != null) {
                                // Calculate the child's bounds in local coordinates
                                val scrollX = (hierarchyNode.view as ViewGroup).scrollX
                                val scrollY = (hierarchyNode.view as ViewGroup).scrollY

                                // A child rotated about X or Y gets no clip bounds, since a flat
                                // rectangle can't describe its visible part. Null means the child
                                // is never culled.
                                if (child.rotationX != 0f || child.rotationY != 0f) {
                                    null
                                } else {
                                    val t =
                                        Matrix(child.matrix).apply {
                                            postTranslate(
                                                (child.left - scrollX).toFloat(),
                                                (child.top - scrollY).toFloat(),
                                            )
                                        }
                                    val inverse = Matrix()
                                    val inverted = t.invert(inverse)

                                    // A non-invertible transform, such as a scale of zero, also
                                    // yields null clip bounds.
                                    if (inverted) {
                                        val rectF = RectF(clipRect)
                                        inverse.mapRect(rectF)
                                        val rect = Rect()
                                        // roundOut rounds outward to the enclosing integer rect,
                                        // so a partly visible pixel is never culled.
                                        rectF.roundOut(rect)
                                        rect
                                    } else {
                                        null
                                    }
                                }
                            } else {
                                null
                            }

                        // The culling test runs in the child's own coordinates. A 50×50 child
                        // against clip (-20, -30, 80, 70) overlaps and is visited. With left 200,
                        // the clip becomes (-200, -30, -100, 70) and the child is skipped.
                        val childBounds = Rect(0, 0, child.width, child.height)
                        if (childClipBounds == null || Rect.intersects(childClipBounds, childBounds)) {
                            val node = createNode(child, nodeContainer, childClipBounds)
                            if (node != null) {
                                toVisit.add(node)
                            }
                        }
                    }
                    return Pair(
                        nodeContainer,
                        toVisit,
                    )
                }
                else -> {
                    // A leaf view always has its content captured with its id and mask rule,
                    // whatever its background.
                    nodeContainer.nodeStyle().content =
                        viewCache.captureContent(
                            hierarchyNode.view!!,
                            nodeContainer.id,
                            nodeContainer.maskRule,
                        )
                    return Pair(nodeContainer, emptyList())
                }
            }
        } else {
            // An invisible view is logged and contributes neither a node nor children.
            logger.log(InvisibleViewLog(hierarchyNode))
            return emptyVisitResult
        }
    }

    /**
     * Combines the incoming clip bounds with the group's own clipBounds and, when clipChildren is
     * on, with its size, all in the group's local coordinates. Returns null when nothing limits
     * the area or the group is rotated about X or Y. Returns the empty Rect(0, 0, 0, 0) when the
     * areas don't overlap, which makes every child fail the intersection test in visitNode.
     */
    private fun clipRectOf(
        view: ViewGroup,
        clipBounds: Rect?,
    ): Rect? {
        if (view.rotationX != 0f || view.rotationY != 0f) return null

        // When both rectangles exist, their intersection is used, and a disjoint pair returns the
        // empty rect at once. When only one exists, that one is used.
        val ownRect =
            view.clipBounds?.let { vRect ->
                clipBounds?.let { cRect ->
                    Rect(cRect).takeIf { it.intersect(vRect) } ?: return Rect(0, 0, 0, 0)
                } ?: vRect
            } ?: clipBounds

        // For example, incoming bounds (-20, -30, 80, 70) on a 50×50 group with clipChildren on
        // give (0, 0, 50, 50). With clipChildren off, the bounds are returned unchanged.
        val clipRect =
            if (!view.clipChildren) {
                ownRect
            } else {
                val rect = Rect(0, 0, view.width, view.height)
                if (ownRect == null) {
                    rect
                } else {
                    // Rect.intersect changes the copy in place and returns false when there is no
                    // overlap, which leads to the empty rect.
                    Rect(ownRect).apply {
                        if (!intersect(
                                rect,
                            )
                        ) {
                            return Rect(0, 0, 0, 0)
                        }
                    }
                }
            }
        return clipRect
    }
}
