/*
 * Wraps up to thirty distinct callbacks in one zero-argument function object, choosing which to
 * run from the integer f_2 on each invoke. Every branch casts the captured values g and h to the
 * types it needs, so a mismatched pairing of f_2 with g and h fails with a ClassCastException at
 * call time. Most branches act for their side effects and return UnitValue.INSTANCE. Others return
 * a computed value: a list item provider, a Boolean, a Float, an Offset, a Bitmap, an annotated
 * string or a rectangle. No state is kept between calls beyond the captured g and h, so one
 * instance can be invoked any number of times.
 */
package androidx.compose.foundation.lazy.layout

import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import anchored.AnchoredDraggableState
import androidview.AccessibilityDelegate
import e2.AndroidComposeView
import androidview.ScrollObservationScope
import androidview.SemanticsNodeWithAdjustedBounds
import androidx.appcompat.widget.b0_2
import androidx.compose.runtime.b1_2
import androidx.compose.runtime.g0_2
import androidx.compose.runtime.v_2
import channels.ValueChannel
import collections.EmptyList
import collections.ListUtils
import core.UnitValue
import coroutines.Builders
import coroutines.CoroutineScope
import drawcache.CacheDrawNode
import drawcache.CacheDrawScope
import focus.FocusTargetNode
import geometry.Offset
import geometry.Rect
import input.TextFieldValue
import items.IntervalContent
import items.ListItemProvider
import items.ListState
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import mathutil.RangeUtils
import media.MediaEntry
import modifier.ModifierNode
import modifiers.LocalReaderNode
import modifiers.OutlineNode
import node.DelegatingNode
import node.InnerNodeCoordinator
import node.LayoutDrawScope
import node.LayoutNode
import node.LookaheadCoordinates
import node.LookaheadDelegate
import node.LookaheadPassDelegate
import node.NodeCoordinator
import node.NodeUtils
import node.PlacementObserver
import node.SemanticsModifierNode
import node.TailNode
import node.UsageByParent
import options.OptionItem
import platform.PlatformLocals
import ranges.IntSpan
import reorder.ReorderScope
import reorder.ReorderState
import reorder.SettleJob
import reorder.StopScrollJob
import scatter.ScatterSet
import selection.HandleMappings
import selection.TextFieldSelectionManager
import semantics.SemanticsConfiguration
import sheet.ItemPredicate
import sheet.ItemQueue
import sheet.PartialExpandJob
import sheet.QueueItem
import sheet.SheetState
import sheet.SheetValue
import store.StoreOwner
import store.StoreSource
import text.AnnotatedString
import text.TextRange
import textfield.Handle
import textfield.TextTransformScope
import textfield.TransformedTextCache
import unit.IntOffset
import unit.IntSize
import vector.MutableVector
import vector.VectorList
import viewinterop.HolderView

/** Function object whose behaviour is selected by [f_2], working on the captured [g] and [h]. */
class l1_2(
    @JvmField val g: Any?,
    @JvmField val f_2: Int,
    @JvmField val h: Any?
) : Lambda<Any?>(0), () -> Unit {

    /**
     * Branches 0 to 28 each handle one f_2 value, and any other value falls through to the final
     * else branch.
     */
    override fun invoke(): Any? {
        when (f_2) {
            0 -> {
                val empty = EmptyList.INSTANCE
                val source = h as StoreSource
                val owner = g as StoreOwner
                // Builds a j1_2 from the owner and source, always passing the shared empty list as
                // the middle argument.
                return j1_2(owner, empty, source)
            }
            1 -> {
                val set = g as ScatterSet
                val elements = set.elements
                val metadata = set.metadata
                // Metadata groups 0 through size - 2 are scanned, so an array of fewer than two
                // longs skips the loop and returns at once.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var slot = metadata[i]
                        // Skip metadata groups that contain no occupied slot
                        if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                            // Every group but the last yields eight slots. For i below lastIndex,
                            // i - lastIndex is negative, its inverse is non-negative and the shift
                            // gives 0, so count is 8. At i == lastIndex the difference is 0, its
                            // inverse is -1 and the shift gives 1, so count is 7.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // Only the low byte of slot is tested, and a value below 128 makes
                                // the matching element get passed to z of h.
                                if ((slot and 0xffL) < 128L) {
                                    val element = elements[(i shl 3) + j]
                                    (h as v_2).z(element)
                                }
                                // Shifting by eight bits brings the next slot's byte into the low
                                // position for the following j.
                                slot = slot shr 8
                            }
                            // Only the last group has a count other than 8, so this returns once
                            // that group has been walked.
                            if (count != 8) {
                                return UnitValue.INSTANCE
                            }
                        }
                        if (i == lastIndex) {
                            return UnitValue.INSTANCE
                        }
                        i++
                    }
                }
                return UnitValue.INSTANCE
            }
            2 -> {
                val content = (g as g0_2).value as IntervalContent
                val listState = h as ListState
                val range = (listState.nearestRange.rangeState as t0_2).value as IntSpan
                val keyIndexMap = b0_2(range, content)
                return ListItemProvider(listState, content, keyIndexMap)
            }
            3 -> {
                val chain = (g as LayoutNode).nodes
                // The head's aggregate kind set covers the whole chain, so when kind bit 8 is
                // absent there the walk is skipped entirely.
                if (((chain.head as ModifierNode).aggregateChildKindSet and 8) != 0) {
                    // Walk from the tail towards the head, visiting semantics nodes and their delegates
                    var current: ModifierNode? = chain.tail as TailNode
                    while (current != null) {
                        if ((current.kindSet and 8) != 0) {
                            var node: ModifierNode? = current
                            var stack: MutableVector? = null
                            // Each matching chain entry is walked depth-first through its
                            // delegates, and the stack is only allocated once a node has two or
                            // more matching delegates.
                            while (node != null) {
                                if (node is SemanticsModifierNode) {
                                    val merges = node.mergesDescendants()
                                    val ref = h as Ref.ObjectRef<Any?>
                                    // A merging node replaces the ref's contents with a fresh
                                    // configuration. Non-merging nodes apply into whatever the ref
                                    // already holds, so the ref must already hold a
                                    // SemanticsConfiguration, or the casts below fail.
                                    if (merges) {
                                        val config = SemanticsConfiguration()
                                        ref.element = config
                                        config.isMergingSemanticsOfDescendants = true
                                    }
                                    if (node.clearsDescendants()) {
                                        (ref.element as SemanticsConfiguration).isClearingSemantics = true
                                    }
                                    node.applySemantics(ref.element as SemanticsConfiguration)
                                } else if ((node.kindSet and 8) != 0 && node is DelegatingNode) {
                                    var delegate = node.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 8) != 0) {
                                            // The first matching delegate becomes the next node
                                            // directly. From the second one on, the pending node
                                            // and each further delegate are pushed so that none is
                                            // lost.
                                            if (++count == 1) {
                                                node = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = MutableVector(arrayOfNulls<ModifierNode>(16))
                                                }
                                                if (node != null) {
                                                    stack.add(node)
                                                    node = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    // With exactly one matching delegate the loop continues on it
                                    // without touching the stack. Otherwise the next node comes
                                    // from the stack, or is null once the stack is empty or was
                                    // never created.
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                node = NodeUtils.pop(stack)
                            }
                        }
                        // After a chain entry and its delegates are done, the walk moves to that
                        // entry's parent until it runs out.
                        current = current.parent
                    }
                }
                return UnitValue.INSTANCE
            }
            4 -> {
                // Nothing is reported when no placed callback is set. Otherwise the callback
                // receives coordinates wrapping the lookahead delegate h.
                val callback = (g as PlacementObserver).target.getPlacedCallback()
                if (callback != null) {
                    val lookahead = h as LookaheadDelegate
                    callback.invoke(LookaheadCoordinates(lookahead))
                }
                return UnitValue.INSTANCE
            }
            5 -> {
                val passDelegate = g as LookaheadPassDelegate
                val layoutDelegate = passDelegate.layoutDelegate
                // Every child's place order is first set to Int.MAX_VALUE after remembering its
                // previous one. Children placed during placeChildren below receive a real order,
                // which lets the later loop detect children that were dropped.
                layoutDelegate.nextChildPlaceOrder = 0
                val children = layoutDelegate.layoutNode.getChildrenVector()
                val childContent = children.content
                val childCount = children.size
                for (i in 0 until childCount) {
                    val child = (childContent[i] as LayoutNode).layoutDelegate.lookaheadPassDelegate!!
                    child.previousPlaceOrder = child.placeOrder
                    child.placeOrder = Int.MAX_VALUE
                    // An InLayoutBlock measurement usage is reset to NotUsed before placement;
                    // other usages are left as they are.
                    if (child.measuredByParent == UsageByParent.InLayoutBlock) {
                        child.measuredByParent = UsageByParent.NotUsed
                    }
                }
                val currentDelegate = passDelegate.layoutDelegate
                val resetChildren = currentDelegate.layoutNode.getChildrenVector()
                val resetContent = resetChildren.content
                val resetCount = resetChildren.size
                for (i in 0 until resetCount) {
                    val child = (resetContent[i] as LayoutNode).layoutDelegate.lookaheadPassDelegate!!
                    // Alignment line usage is cleared before placement so that only lines read
                    // during this placement are counted.
                    child.alignmentLines.usedDuringParentLayout = false
                }
                val lookahead = passDelegate.getInnerCoordinator().lookaheadDelegate
                val layoutNode = currentDelegate.layoutNode
                // Each child's lookahead delegate copies the parent's isPlacingForAlignment flag
                // for the duration of placeChildren, and the flag is cleared again afterwards.
                if (lookahead != null) {
                    val placingForAlignment = lookahead.isPlacingForAlignment
                    val collection = layoutNode.getChildren()
                    val size = collection.size
                    for (i in 0 until size) {
                        val childLookahead = (((collection as VectorList).get(i) as LayoutNode)
                            .nodes.innerCoordinator as NodeCoordinator).getLookaheadDelegate()
                        if (childLookahead != null) {
                            childLookahead.isPlacingForAlignment = placingForAlignment
                        }
                    }
                }
                (h as InnerNodeCoordinator).getMeasureResult().placeChildren()
                // This reset runs after placeChildren so that the alignment-only flag does not
                // carry over into later placements.
                if (passDelegate.getInnerCoordinator().lookaheadDelegate != null) {
                    val collection = layoutNode.getChildren()
                    val size = collection.size
                    for (i in 0 until size) {
                        val childLookahead = (((collection as VectorList).get(i) as LayoutNode)
                            .nodes.innerCoordinator as NodeCoordinator).getLookaheadDelegate()
                        if (childLookahead != null) {
                            childLookahead.isPlacingForAlignment = false
                        }
                    }
                }
                val placedChildren = layoutNode.getChildrenVector()
                val placedContent = placedChildren.content
                val placedCount = placedChildren.size
                for (i in 0 until placedCount) {
                    val child = (placedContent[i] as LayoutNode).layoutDelegate.lookaheadPassDelegate!!
                    val previousPlaceOrder = child.previousPlaceOrder
                    val placeOrder = child.placeOrder
                    // Children that were placed before but not in this pass
                    if (previousPlaceOrder != placeOrder && placeOrder == Int.MAX_VALUE) {
                        child.markNotPlaced(true)
                    }
                }
                val finalChildren = layoutNode.getChildrenVector()
                val finalContent = finalChildren.content
                val finalCount = finalChildren.size
                for (i in 0 until finalCount) {
                    val child = (finalContent[i] as LayoutNode).layoutDelegate.lookaheadPassDelegate!!
                    val alignmentLines = child.alignmentLines
                    // The current usage flag is snapshotted into previousUsedDuringParentLayout,
                    // so the next pass can compare against this one.
                    alignmentLines.previousUsedDuringParentLayout = alignmentLines.usedDuringParentLayout
                }
                return UnitValue.INSTANCE
            }
            6 -> return AndroidComposeView.handleKeyEvent(g as AndroidComposeView, h as KeyEvent)
            7 -> {
                val composeView = g as AndroidComposeView
                return AndroidComposeView.handleMotionEvent(h as MotionEvent, composeView)
            }
            8 -> {
                val composeView = g as AndroidComposeView
                // The holder view is removed from the views handler in layout, and then dropped
                // from both lookup maps.
                val group: ViewGroup = composeView.`getAndroidViewsHandler$ui_release`()
                val holder = h as HolderView
                group.removeViewInLayout(holder)
                // Removing the holder from holderToLayoutNode returns its layout node, and that
                // node is then used as the key to remove the reverse entry.
                composeView.`getAndroidViewsHandler$ui_release`().layoutNodeToHolder
                    .remove(composeView.`getAndroidViewsHandler$ui_release`().holderToLayoutNode.remove(holder))
                holder.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                return UnitValue.INSTANCE
            }
            9 -> {
                val scope = g as ScrollObservationScope
                val horizontal = scope.horizontalScrollAxisRange
                val vertical = scope.verticalScrollAxisRange
                val oldX = scope.oldXValue
                val oldY = scope.oldYValue
                // A delta is only computed when both the axis range and its previously seen value
                // exist. On the first observation the old value is null, so the delta is 0 and
                // nothing is notified.
                val deltaX =
                    if (horizontal != null && oldX != null)
                        ((horizontal.value as () -> Unit).invoke() as Number).toFloat() - oldX
                    else 0.0f
                val deltaY =
                    if (vertical != null && oldY != null)
                        ((vertical.value as () -> Unit).invoke() as Number).toFloat() - oldY
                    else 0.0f
                // Example: an old X of 100 and a current value of 120 give deltaX 20, which
                // triggers the bounds refresh. Equal old and new values on both axes skip straight
                // to recording the current values.
                if (deltaX != 0.0f || deltaY != 0.0f) {
                    val semanticsId = scope.semanticsNodeId
                    val delegate = h as AccessibilityDelegate
                    val virtualId = delegate.semanticsNodeIdToVirtualViewId(semanticsId)
                    val focusedNode =
                        delegate.getCurrentSemanticsNodes().get(delegate.focusedNodeId) as SemanticsNodeWithAdjustedBounds?
                    if (focusedNode != null) {
                        // Bounds of the focused node's info are refreshed to match its new screen
                        // position, and an IllegalStateException from that update is swallowed so
                        // the rest of the update still runs.
                        try {
                            val info = delegate.focusedNodeInfo
                            if (info != null) {
                                info.setBoundsInScreen(delegate.boundsInScreen(focusedNode))
                            }
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    val selectedNode =
                        delegate.getCurrentSemanticsNodes().get(delegate.selectedNodeId) as SemanticsNodeWithAdjustedBounds?
                    if (selectedNode != null) {
                        try {
                            val info = delegate.selectedNodeInfo
                            if (info != null) {
                                info.setBoundsInScreen(delegate.boundsInScreen(selectedNode))
                            }
                        } catch (e: IllegalStateException) {
                            // ignored
                        }
                    }
                    // The view is invalidated after both info objects are updated. The changed
                    // node's ranges are queued only if it still maps to a semantics node with a
                    // layout node.
                    delegate.view.invalidate()
                    val changedNode =
                        delegate.getCurrentSemanticsNodes().get(virtualId) as SemanticsNodeWithAdjustedBounds?
                    if (changedNode != null) {
                        val semanticsNode = changedNode.semanticsNode
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.layoutNode
                            if (layoutNode != null) {
                                if (horizontal != null) {
                                    delegate.pendingHorizontalScrollRanges.set(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.pendingVerticalScrollRanges.set(virtualId, vertical)
                                }
                                delegate.notifySubtreeChanged(layoutNode)
                            }
                        }
                    }
                }
                // Old values are recorded whether or not a change was reported, so the next call
                // measures its delta from this call's values.
                if (horizontal != null) {
                    scope.oldXValue = (horizontal.value as () -> Unit).invoke() as Float?
                }
                if (vertical != null) {
                    scope.oldYValue = (vertical.value as () -> Unit).invoke() as Float?
                }
                return UnitValue.INSTANCE
            }
            10 -> {
                val state = (g as ReorderScope).state
                val dragged = state.getDraggedItem()
                val draggedOffset: IntOffset?
                if (dragged != null) {
                    // The dragged item's offset is captured before any state is cleared, because
                    // draggedItemOffset is rewritten from it below.
                    val offset = dragged.getOffset()
                    draggedOffset = IntOffset(offset)
                } else {
                    draggedOffset = null
                }
                val draggedAgain = state.getDraggedItem()
                val draggedIndex: Int? = if (draggedAgain != null) draggedAgain.getIndex() else null
                val draggedKey = state.draggedKey
                // A settle job is launched only when an item was actually being dragged; its key
                // is copied into lastDraggedKey before draggedKey is nulled.
                if (draggedIndex != null) {
                    val value = draggedKey.value
                    state.lastDraggedKey.value = value
                    val currentOffset = state.getCurrentOffset()
                    val settleJob = SettleJob(state, currentOffset, null)
                    Builders.launch(state.scope, null, null, settleJob, 3)
                }
                state.dragPosition.value = Offset(0L)
                draggedKey.value = null
                // When nothing was dragged, the packed value 0 is stored instead.
                val offsetValue = if (draggedOffset != null) draggedOffset.packedValue else 0L
                state.draggedItemOffset.value = IntOffset(offsetValue)
                val scroller = state.autoScroller
                val stopJob = StopScrollJob(scroller, null)
                // Auto-scrolling is stopped and hover state cleared on every call, and the
                // callback h runs last, after all reorder state has been reset.
                Builders.launch(scroller.scope, null, null, stopJob, 3)
                state.hoveredKey.value = null
                state.hoveredIndex.value = null
                (h as () -> Unit).invoke()
                return UnitValue.INSTANCE
            }
            11 -> {
                val draggedKey = (h as ReorderState).draggedKey.value
                // A null g compared with a null dragged key also yields true.
                return (g as String?) == draggedKey
            }
            // The value of g is divided by h's value taken in thousandths. Example: 500 with h
            // holding 2000 gives 500 / 2.0 = 250.
            12 -> return (((g as b1_2).value as () -> Unit).invoke() as Number).toFloat() /
                (((h as b1_2).value as Number).toFloat() / 1000.0f)
            13 -> {
                val newValue = g as TextFieldValue
                val state = h as b1_2
                val selection = (state.value as TextFieldValue).selection
                // The state is left alone when both selection and composition equal the current
                // value, which avoids a needless state write.
                if (TextRange.isEqual(newValue.selection, selection)) {
                    val composition = (state.value as TextFieldValue).composition
                    if (newValue.composition == composition) {
                        return UnitValue.INSTANCE
                    }
                }
                state.value = newValue
                return UnitValue.INSTANCE
            }
            14 -> {
                val cache = g as TransformedTextCache?
                val result: AnnotatedString?
                if (cache != null) {
                    val transforms = cache.transforms
                    // Transforms run in list order against one shared scope, and the final scope
                    // text is written back to cache.text so later reads see the transformed value.
                    if (transforms.isEmpty()) {
                        result = cache.text
                    } else {
                        val scope = TextTransformScope(cache.text)
                        val count = transforms.size
                        for (i in 0 until count) {
                            (transforms.get(i) as (Any?) -> Any?).invoke(scope)
                        }
                        result = scope.text
                    }
                    cache.text = result
                    if (result != null) {
                        return result
                    }
                }
                // When the cache is null or the transformed text is null, the fallback text h is
                // returned.
                return h as AnnotatedString?
            }
            15 -> {
                (g as CacheDrawNode).onBuildCache.invoke(h as CacheDrawScope)
                return UnitValue.INSTANCE
            }
            16 -> {
                val provider = g as (() -> Unit)?
                if (provider != null) {
                    // A non-null rectangle from the provider wins. Otherwise the result is built
                    // from zero and the coordinator's measured size, or is null when its tail node
                    // is detached.
                    val rect = provider.invoke() as Rect?
                    if (rect != null) {
                        return rect
                    }
                }
                val coordinator = h as NodeCoordinator
                return if (coordinator.getTail().isAttached) {
                    com.google.android.play.core.appupdate.b_2.j(
                        0L,
                        androidx.appcompat.app.a_2.P(coordinator.measuredSize)
                    )
                } else {
                    null
                }
            }
            17 -> {
                val properties = (h as FocusTargetNode).fetchFocusProperties()
                (g as Ref.ObjectRef<Any?>).element = properties
                return UnitValue.INSTANCE
            }
            18 -> {
                val size = ((h as b1_2).value as IntSize).packedValue
                val manager = g as TextFieldSelectionManager
                // Without a drag position, non-empty text or a mapped dragging handle, the result
                // stays at its initial value.
                val dragPosition = manager.getDragPosition()
                // Unspecified offset unless a position inside the text line is found
                var result = 9205357640488583168L
                if (dragPosition != null) {
                    val fieldState = manager.state
                    val annotated = if (fieldState != null) fieldState.textDelegate.text else null
                    if (annotated != null && annotated.text.length != 0) {
                        val handle = manager.draggingHandle.value as Handle?
                        val mapping =
                            if (handle == null) -1
                            else HandleMappings.`$SwitchMap$textfield$Handle`[handle.ordinal]
                        if (mapping != -1) {
                            val rawOffset: Long
                            // Mappings 1 and 2 read the upper 32 bits of the packed selection,
                            // mapping 3 reads the lower 32 bits, and any other mapped value
                            // throws.
                            if (mapping != 1 && mapping != 2) {
                                if (mapping != 3) {
                                    throw NoWhenBranchMatchedException()
                                }
                                rawOffset = manager.getTextFieldValue().selection and 0xffffffffL
                            } else {
                                rawOffset = manager.getTextFieldValue().selection shr 32
                            }
                            val offset = rawOffset.toInt()
                            val layoutState = manager.state
                            if (layoutState != null) {
                                val layoutResult = layoutState.getLayoutResult()
                                if (layoutResult != null) {
                                    val textState = manager.state
                                    if (textState != null) {
                                        val currentText = textState.textDelegate.text
                                        if (currentText != null) {
                                            val transformedOffset = manager.offsetMapping.originalToTransformed(offset)
                                            // The transformed offset is clamped into 0..text
                                            // length before the line lookup, so an out-of-range
                                            // mapping still resolves to a line.
                                            val textOffset =
                                                RangeUtils.coerceIntIn(transformedOffset, 0, currentText.text.length)
                                            val x = java.lang.Float.intBitsToFloat(
                                                (layoutResult.toInnerCoordinates(dragPosition.packedValue) shr 32).toInt()
                                            )
                                            val textLayout = layoutResult.value
                                            val paragraph = textLayout.multiParagraph
                                            val line = paragraph.getLineForOffset(textOffset)
                                            val lineLeft = textLayout.getLineLeft(line)
                                            val lineRight = textLayout.getLineRight(line)
                                            // The drag X is clamped to the line's horizontal
                                            // extent. Min and max are used because the line's left
                                            // edge can exceed its right edge.
                                            val clampedX = RangeUtils.coerceFloatIn(
                                                x,
                                                Math.min(lineLeft, lineRight),
                                                Math.max(lineLeft, lineRight)
                                            )
                                            // Example: for a line spanning 10..110, x = 130 clamps
                                            // to 110. With a width of 30, half is 15 and the gap
                                            // of 20 exceeds it, so the result stays unset. With a
                                            // width of 50, half is 25, and the result becomes x
                                            // 110 at the line's vertical center. A zero size
                                            // always accepts.
                                            if (IntSize.isEqual(size, 0L) ||
                                                !(Math.abs(x - clampedX) > (size shr 32).toInt() / 2)
                                            ) {
                                                val lineTop = paragraph.getLineTop(line)
                                                // Example: a line top of 40 and a bottom of 60 give
                                                // a center Y of 50.
                                                val centerY = (paragraph.getLineBottom(line) - lineTop) / 2 + lineTop
                                                result = (java.lang.Float.floatToRawIntBits(clampedX).toLong() shl 32) or
                                                    (java.lang.Float.floatToRawIntBits(centerY).toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Offset(result)
            }
            19 -> {
                val key = (h as MediaEntry).imageKey
                // Returns null when the map has no bitmap under the entry's image key.
                return (g as Map<*, *>).get(key) as Bitmap?
            }
            20 -> {
                (h as b1_2).value = g as OptionItem?
                return UnitValue.INSTANCE
            }
            21 -> {
                (g as (Any?) -> Any?).invoke(h as OptionItem?)
                return UnitValue.INSTANCE
            }
            22 -> {
                val sheetState = g as SheetState
                // Partial expansion is launched only if confirmValueChange accepts
                // PartiallyExpanded, yet the branch returns true either way.
                if (sheetState.draggableState.confirmValueChange.invoke(SheetValue.PartiallyExpanded) as Boolean) {
                    val job = PartialExpandJob(sheetState, null)
                    Builders.launch(h as CoroutineScope, null, null, job, 3)
                }
                return true
            }
            23 -> {
                val queue = h as ItemQueue
                val current = queue.current
                val item = g as QueueItem
                // Nothing changes when the item is the queue's current one, so neither the removal
                // nor the c call on the recompose scope happens.
                if (item != current) {
                    val items = queue.items
                    val predicate: (Any?) -> Any? = ItemPredicate(item, 1)
                    // Remove matching entries in place, keeping the order of the others
                    var kept = 0
                    // Example: items [a, b, a, c] with the predicate matching a. b and c are moved
                    // to indices 0 and 1, kept ends at 2, and the tail loop removes indices 3 and
                    // then 2, leaving [b, c].
                    val iterator = IntSpan(0, ListUtils.getLastIndex(items), 1).iterator()
                    while (iterator.hasNext) {
                        val index = iterator.nextInt()
                        val element = items.get(index)
                        if (predicate.invoke(element) as Boolean) {
                            continue
                        }
                        if (kept != index) {
                            items.set(kept, element)
                        }
                        kept++
                    }
                    if (kept < items.size) {
                        var last = ListUtils.getLastIndex(items)
                        if (kept <= last) {
                            while (true) {
                                // Removing from the last index downward keeps every remaining
                                // index valid while trimming.
                                items.removeAt(last)
                                if (last == kept) {
                                    break
                                }
                                last--
                            }
                        }
                    }
                    val scope = queue.recomposeScope
                    if (scope != null) {
                        scope.c()
                    }
                }
                return UnitValue.INSTANCE
            }
            24 -> {
                val draggable = g as AnchoredDraggableState
                val dragScope = draggable.dragScope
                val position = draggable.getAnchors().positionOf(h)
                // A NaN position means the anchors do not contain h, so the offset, velocity and
                // drag target are left untouched. The settled value is still set to h in every
                // case.
                if (!position.isNaN()) {
                    val target = dragScope.state
                    target.offsetState.setFloatValue(position)
                    target.velocityState.setFloatValue(0.0f)
                    draggable.setDragTarget(null)
                }
                draggable.setSettledValue(h)
                return UnitValue.INSTANCE
            }
            25 -> {
                (g as ValueChannel).offer(h)
                return UnitValue.INSTANCE
            }
            26 -> {
                val outlineNode = g as OutlineNode
                val shape = outlineNode.shape
                val drawScope = h as LayoutDrawScope
                // The outline is rebuilt from the current shape, using the draw size and layout
                // direction of h.
                outlineNode.outline = shape.createOutline(
                    drawScope.drawScope.getSize(),
                    drawScope.layoutDirection,
                    drawScope
                )
                return UnitValue.INSTANCE
            }
            27 -> {
                val local = PlatformLocals.local
                // The reader node's current value for the platform local is handed back through
                // the ref g.
                val value = NodeUtils.currentValueOf(h as LocalReaderNode, local)
                (g as Ref.ObjectRef<Any?>).element = value
                return UnitValue.INSTANCE
            }
            28 -> {
                (g as (Any?) -> Any?).invoke(h as String?)
                return UnitValue.INSTANCE
            }
            else -> {
                // Always the element at index 9 is passed on, so a list with fewer than ten
                // elements throws IndexOutOfBoundsException.
                val element = (h as List<*>).get(9)
                (g as (Any?) -> Any?).invoke(element)
                return UnitValue.INSTANCE
            }
        }
    }
}
