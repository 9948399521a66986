/*
 * The reflection the capture uses where Compose's internals are not reachable directly: the
 * classes and fields looked up once (lazily) by the lookup objects of this package, and whether
 * Compose and Flutter are in the app at all. Each lookup gives null when the field is missing.
 */
package norlavo

import androidx.compose.ui.text.input.ImeOptions
import java.lang.reflect.Field
import java.lang.reflect.Method

internal val layoutNodeClass: Lazy<Class<*>?> = lazy { classOrNull("androidx.compose.ui.node.LayoutNode") }

internal val nodeChainClass: Lazy<Class<*>?> = lazy { classOrNull("androidx.compose.ui.node.NodeChain") }

internal object LayoutNodeReflection {
    val layoutNodeClass: Class<*>? get() = norlavo.layoutNodeClass.value
    val nodesField: Lazy<Field?> = lazy { NodesFieldAccessor() as? Field }
    val zSortedChildrenField: Lazy<Field?> = lazy { ZSortedChildrenFieldFinder() as? Field }
}

internal object NodeChainReflection {
    val nodeChainClass: Class<*>? get() = norlavo.nodeChainClass.value
    val headField: Lazy<Field?> = lazy(HeadFieldLookup)
    val linkedNodeField: Lazy<Field?> = lazy(ModifierChildFieldLookup.instance)
}

internal object ModifierNodeReflection {
    val kindSetField: Lazy<Field?> = lazy(KindSetFieldLookup)
    val delegateField: Lazy<Field?> = lazy(DelegateFieldLookup)
}

internal object ClassHolder {
    val lookupClass: Lazy<Class<*>?> = lazy { classOrNull("androidx.compose.ui.platform.AndroidComposeView") }
    val shouldVisitCompose: Boolean by lazy(ComposeAvailabilityCheck.instance)
}

/** AndroidComposeView.getRoot, for an owner that is not reachable as Owner. */
internal val getRootMethod: Method? by lazy(ClassLookupProvider)

internal object FlutterClassHolder {
    val isFlutterPresent: Boolean by lazy(FlutterViewPresenceCheck)
}

internal object HierarchyResult {
    val EMPTY: Pair<NodeSnapshot?, List<SnapshotTarget>> = null to emptyList()
}

/** What visiting an invisible view gives: a detached empty node and nothing to visit. */
internal val emptyVisitResult: Pair<NodeSnapshot, List<SnapshotTarget>>
    get() = NodeSnapshot(id = -1, type = "div") to emptyList()

/**
 * The IME options of the text field's semantics modifier (CoreTextFieldSemanticsModifier, a
 * Compose foundation class from 1.8 on), looked up by name so any foundation version works.
 */
internal fun imeOptionsOf(modifier: Any): ImeOptions? = try {
    modifier.javaClass.getMethod("getImeOptions").invoke(modifier) as? ImeOptions
} catch (t: Throwable) {
    null
}

private fun classOrNull(name: String): Class<*>? = try {
    Class.forName(name)
} catch (t: Throwable) {
    null
}
