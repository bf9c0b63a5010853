/*
 * One-argument callback whose kind picks its job: kind 0 registers with a ResultRegistry, kind 1
 * builds a DisposeAction, kinds 2 and 3 start or end a press, kind 4 draws a cursor line, kind 5
 * attaches a popup to the window manager, kind 6 fills a field snapshot, and higher kinds apply a
 * queued drag event. The five Any? fields are untyped slots whose names do not describe what they
 * hold; each branch casts them to the types its constructor stored.
 */
package compose.core

import android.graphics.Paint
import androidx.compose.foundation.lazy.layout.i0_2
import androidx.compose.runtime.b1_2
import androidx.fragment.app.d0_2
import callbacks.StateCallback
import com.google.android.gms.cloudmessaging.k_2
import drag.DragTracker
import events.EventQueue
import fieldstate.CursorDefaults
import fieldstate.FieldController
import fieldstate.FieldState
import geometry.Bounds
import geometry.PointerOffset
import gesture.DisposeAction
import gesture.PressJob
import gesture.PressState
import gesture.ReleaseJob
import graphics.PaintBrush
import interaction.InteractionSource
import interaction.StartInteraction
import locals.LocalService
import locals.Locals
import mapping.OffsetMapper
import node.LayoutDrawScope
import node.NodeLocals
import options.FieldOptions
import popup.PopupSettings
import popup.PopupView
import result.ResultRegistry
import scroll.DragDelta
import scroll.ScrollLogic
import scroll.ScrollMath
import tasks.TaskScope
import tasks.Tasks
import text.FieldValue
import text.TextTransform
import textfield.CursorAnimation
import textfield.FieldManager
import textfield.FieldSnapshot
import unit.Direction
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.floor

class ComposeLambda : Lambda<Any?>, (Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val holder: Any?
    @JvmField val scaffoldState: Any?
    @JvmField val onBackPressed: Any?
    @JvmField val extra: Any?
    @JvmField val second: Any?

    constructor(scope: TaskScope, callback: (Any?) -> Any?, state: PressState, pressed: b1_2, current: b1_2) : super(1) {
        kind = 3
        holder = scope
        scaffoldState = callback
        onBackPressed = state
        second = pressed
        extra = current
    }

    /**
     * This slot layout matches the casts made by kind 2.
     */
    constructor(callback: Function<*>, pressed: b1_2, scope: Any?, source: Any?, current: Any?, kind: Int) : super(1) {
        this.kind = kind
        holder = callback
        second = pressed
        scaffoldState = scope
        onBackPressed = source
        extra = current
    }

    constructor(popup: PopupView, onDismiss: () -> Any?, settings: PopupSettings, tag: String, direction: Direction) : super(1) {
        kind = 5
        holder = popup
        scaffoldState = onDismiss
        extra = settings
        onBackPressed = tag
        second = direction
    }

    constructor(holder: Any?, scaffoldState: Any?, onBackPressed: Any?, extra: Any?, second: Any?, kind: Int) : super(1) {
        this.kind = kind
        this.holder = holder
        this.scaffoldState = scaffoldState
        this.onBackPressed = onBackPressed
        this.extra = extra
        this.second = second
    }

    override fun invoke(p1: Any?): Any? {
        val done = Unit
        return when (kind) {
            // Registers under the String in onBackPressed with the contract in extra and a
            // StateCallback over the state in second, stores the returned launcher in the
            // LauncherHolder, and returns i0_2 built from that holder.
            0 -> {
                val callback = StateCallback(second as b1_2)
                val contract = extra as d0_2
                val launcher = (scaffoldState as ResultRegistry).register(onBackPressed as String, contract, callback)
                val launcherHolder = holder as LauncherHolder
                launcherHolder.launcher = launcher
                i0_2(3, launcherHolder)
            }
            1 -> {
                val scope = onBackPressed as TaskScope
                val onDispose = holder as () -> Any?
                val pressed = second as b1_2
                val current = scaffoldState as b1_2
                val source = extra as InteractionSource
                DisposeAction(onDispose, pressed, current, scope, source)
            }
            // Press start: sets the pressed state to true, launches a PressJob for a new
            // StartInteraction in the scope, records that interaction in extra, and then forwards
            // the same packed offset to the callback in holder.
            2 -> {
                val packed = (p1 as PointerOffset).packed
                (second as b1_2).value = true
                val interaction = StartInteraction()
                val source = onBackPressed as InteractionSource
                val job = PressJob(source, interaction, null)
                Tasks.launch(scaffoldState as TaskScope, null, null, job, 3)
                (extra as b1_2).value = interaction
                (holder as (Any?) -> Any?).invoke(PointerOffset(packed))
                done
            }
            // Press end launches a ReleaseJob in the scope held in holder and forwards the offset
            // to the callback in scaffoldState; unlike kind 2, it sets no state directly.
            3 -> {
                val packed = (p1 as PointerOffset).packed
                val pressed = second as b1_2
                val current = extra as b1_2
                val state = onBackPressed as PressState
                val job = ReleaseJob(state, pressed, current, null)
                Tasks.launch(holder as TaskScope, null, null, job, 3)
                (scaffoldState as (Any?) -> Any?).invoke(PointerOffset(packed))
                done
            }
            4 -> {
                val drawScope = p1 as LayoutDrawScope
                // Content is drawn before the cursor, so the line lands on top; an alpha of
                // exactly 0 skips all cursor work.
                drawScope.drawContent()
                val alpha = (holder as CursorAnimation).alpha.floatValue
                if (alpha != 0.0f) {
                    val value = onBackPressed as FieldValue
                    // The high 32 bits of the selection give its start, so the cursor sits at the
                    // selection start after the OffsetMapper maps it; with no layout proxy it
                    // falls back to a zero rectangle.
                    val start = (value.selection shr 32).toInt()
                    val transformed = (scaffoldState as OffsetMapper).toTransformed(start)
                    val proxy = (extra as FieldState).layoutProxy()
                    val cursorRect = if (proxy != null) {
                        proxy.layout.cursorRect(transformed)
                    } else {
                        Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // Thickness is floored to whole pixels and kept at 1 or more, e.g. 2.6 px
                    // gives 2 and 0.4 px gives 1.
                    val thickness = floor(drawScope.toPx(CursorDefaults.thickness)).coerceAtLeast(1.0f)
                    val half = thickness / 2
                    val left = cursorRect.left + half
                    val canvasScope = drawScope.canvasScope
                    val width = Float.fromBits((canvasScope.size() shr 32).toInt())
                    // Width comes from the float bits in the high half of the packed size. The
                    // centre is kept half a stroke inside both edges, and the lower bound is
                    // applied last, so when the width is below the thickness the centre ends at
                    // half.
                    val clamped = left.coerceAtMost(width - half).coerceAtLeast(half)
                    // Odd stroke widths are centred on a half pixel to stay crisp.
                    val lineX = if (thickness.toInt() % 2 == 1) {
                        // Example: clamped 10.3 with thickness 3 gives 10.5, while thickness 2
                        // takes the rint branch and gives 10.0.
                        floor(clamped) + 0.5f
                    } else {
                        Math.rint(clamped.toDouble()).toFloat()
                    }
                    // Each point packs x as float bits in the high half and y in the low half,
                    // masked so that a negative y cannot spill sign bits into x; both points share
                    // lineX, giving a vertical line from the top to the bottom of the rect.
                    val startPoint = (lineX.toRawBits().toLong() shl 32) or (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
                    val endPoint = (lineX.toRawBits().toLong() shl 32) or (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
                    val canvas = canvasScope.drawParams.canvas
                    // The stroke paint is created once, cached on the canvas scope and reused by
                    // later draws.
                    var paint: k_2? = canvasScope.strokePaint
                    if (paint == null) {
                        paint = PaintBrush.createPaint()
                        paint.o(1)
                        canvasScope.strokePaint = paint
                    }
                    val brush = second as PaintBrush?
                    if (brush != null) {
                        brush.applyTo(alpha, canvasScope.size(), paint)
                    } else if ((paint.c as Paint).alpha / 255.0f != alpha) {
                        paint.f(alpha)
                    }
                    if (paint.e != null) {
                        paint.i(null)
                    }
                    if (!PaintBrush.blendModeEquals(paint.b, 3)) {
                        paint.g(3)
                    }
                    val androidPaint = paint.c as Paint
                    // Each remaining check compares one paint setting with what the line needs and
                    // calls the paint only on a mismatch: stroke width must equal thickness, and
                    // miter must be 4.0.
                    if (androidPaint.strokeWidth != thickness) {
                        paint.n(thickness)
                    }
                    if (androidPaint.strokeMiter != 4.0f) {
                        (paint.c as Paint).strokeMiter = 4.0f
                    }
                    if (!PaintBrush.strokeCapEquals(paint.d(), 0)) {
                        paint.l(0)
                    }
                    if (!PaintBrush.strokeJoinEquals(paint.e(), 0)) {
                        paint.m(0)
                    }
                    if (!PaintBrush.filterQualityEquals(if (androidPaint.isFilterBitmap) 1 else 0, 1)) {
                        paint.j(1)
                    }
                    canvas.drawLine(startPoint, endPoint, paint)
                }
                done
            }
            5 -> {
                // The popup view is added with its own window params before update receives the
                // dismiss callback, settings, tag and direction.
                val popup = holder as PopupView
                val params = popup.windowParams
                popup.windowManager.addView(popup, params)
                val tag = onBackPressed as String
                val direction = second as Direction
                popup.update(scaffoldState as () -> Any?, extra as PopupSettings, tag, direction)
                i0_2(8, popup)
            }
            6 -> {
                // Coordinates, layout result and local service come from the manager's node and
                // are all null when it has none.
                val snapshot = p1 as FieldSnapshot
                val node = (scaffoldState as FieldManager).node
                snapshot.value = holder as FieldValue
                snapshot.transform = onBackPressed as TextTransform
                snapshot.options = extra as FieldOptions
                snapshot.controller = second as FieldController
                snapshot.coordinates = node?.coordinates
                snapshot.layoutResult = node?.layoutResult
                snapshot.service = if (node != null) {
                    NodeLocals.currentValueOf(node, Locals.service) as LocalService?
                } else {
                    null
                }
                done
            }
            else -> {
                // Handles at most one queued event per call. Results go into caller-owned Refs
                // (running total, scroll amount, moved flag), and the Boolean result says whether
                // an event was taken.
                val delta = (p1 as Number).toFloat()
                val tracker = holder as DragTracker
                val event = DragTracker.poll(tracker.events as EventQueue)
                if (event != null) {
                    tracker.consume(event)
                    val total = scaffoldState as Ref.ObjectRef<Any?>
                    // The amount comes from the adjusted running total, not from the single event.
                    val sum = (total.element as DragDelta).plus(event)
                    total.element = sum
                    val packed = sum.offset
                    val scroll = extra as ScrollLogic
                    val amount = scroll.toScrollAmount(scroll.adjust(packed))
                    (onBackPressed as Ref.FloatRef).element = amount
                    // moved is false when the amount and the incoming delta differ only by what
                    // ScrollMath treats as negligible, e.g. amount 5 against delta 5.
                    val moved = !ScrollMath.isNegligible(amount - delta)
                    (second as Ref.BooleanRef).element = moved
                }
                event != null
            }
        }
    }
}
