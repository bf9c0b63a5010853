/*
 * Holds ten lambda bodies behind one three-argument invoke, with the body chosen by the branch
 * number fixed at construction. Each constructor fills branch, valueA and valueB, and invoke reads
 * the two values back swapped as a and b before it dispatches. Each branch casts first, second and
 * third to its own types. Most branches follow one pattern with the p_2 composer: read a slot with
 * H(), compare it with `dynamic`, build a new object only on a match or a changed key, and store
 * it with e0. Branches 0, 1 and 3 return a modifier and branch 7 returns its remembered
 * ConnectionHolder. Branch 5 turns pointer moves into drag deltas on a channel, branch 8 puts a
 * typeface span on a Spannable, and the rest emit layout and return Unit.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.runtime.*
import androidx.compose.runtime.b1_2
import androidx.compose.runtime.e3_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import animation.AnimatedValue
import app.migration.service.OtpAccount
import app.puzzle.GridTouchHandler
import app.support.AppUtils
import app.theme.colors.currentColorScheme
import app.ui.auth.MenuComposables
import app.ui.auth.MenuIcons
import app.ui.auth.MenuNavigation
import app.ui.auth.MenuTab
import app.ui.compose.ComposeUiUtils
import base.UnitValue
import channels.Channels
import com.alnolia.anyauth.android.R
import composable.ComposableBlocks
import coroutines.Jobs
import coroutines.TaskScope
import dragdrop.DragDelta
import dragdrop.DragLoop
import dragdrop.DragNode
import font.FontResolver
import font.resolve
import font.ImmutableResult
import font.Weight
import fontcache.TypefaceTracker
import fontloader.TypefaceResolverState
import functions.SuspendFunction2
import functions.ThreeArgFunction
import geometry.PackedOffset
import geometry.packed
import geometry.subtract
import graphics.Colors
import image.BitmapImages
import indication.IndicationModifier
import indication.IndicationSource
import indication.rememberInstance
import interaction.InteractionStream
import interaction.MutableInteractionStream
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnContentScope
import layout.ColumnPolicies
import layout.RowContentScope
import layout.RowPolicies
import layout.RowScopes
import layout.ScopeBlock
import layout.Spacers
import layout.StateKeyedCallback
import lazylist.ItemContext
import lazylist.ItemScopeBuilder
import material.NavBar
import material.NavItemColors
import material.Texts
import material.ThemeColorTokens
import material.ThemeColors
import material.cachedNavItemColors
import node.NodeOps
import platform.ResolverBox
import pointer.ConnectionHolder
import pointer.PointerChange
import pointer.PointerInputs
import pointer.ScrollDispatcher
import span.CustomTypefaceSpan
import text.TextSpanStyle
import text.value
import textselect.AnimatedValueReader
import textselect.MagnifierAnimationEffect
import textselect.MagnifierDefaults
import tokens.NavBarTokens
import tracking.VelocityTracking
import ui.Alignments
import ui.ModifierCompanion
import ui.Modifiers
import ui.UiModifier

/**
 * Several Compose lambda bodies merged into one class; [branch] picks the body that runs.
 */
class ComposeContentLambda : Lambda<Any?>, ThreeArgFunction<Any?, Any?, Any?, Any?> {
    /**
     * Selects the body in invoke: 0 to 8 each have their own case, and any other value runs the
     * navigation bar body at the end.
     */
    val branch: Int
    /**
     * Both values are untyped, and each branch casts them to the type it expects, so a value of
     * the wrong type for the chosen branch fails with ClassCastException only when invoke runs.
     */
    val valueA: Any?
    val valueB: Any?

    constructor(a: (Any?) -> Any?, b: () -> Unit) : super(3) {
        // Only branch 1 is reachable through this constructor, and its parameter types are the
        // ones that branch casts valueA and valueB back to.
        branch = 1
        valueB = b
        valueA = a
    }

    /**
     * General form: it takes any branch number and stores both values as given, so a caller who
     * wants a value read as `a` in invoke must pass it as this constructor's b.
     */
    constructor(a: Any?, branch: Int, b: Any?) : super(3) {
        this.branch = branch
        valueA = a
        valueB = b
    }

    /**
     * The Int argument is not stored. The branch is always 6, and the list goes into valueB, so
     * invoke reads it as a, the strings that branch iterates.
     */
    constructor(ignored: Int, list: List<*>, a: (Any?) -> Any?) : super(3) {
        branch = 6
        valueB = list
        valueA = a
    }

    /**
     * Arguments are cast by position. In the composable branches second is the p_2 composer and
     * third is an Int of flags. Branch 5 takes two PointerChange values plus a PackedOffset, and
     * branch 8 takes a TextSpanStyle plus start and end indices.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val defaultModifier = ModifierCompanion.INSTANCE
        // A remembered object below is built only when composer.H() returns this same value, or
        // when a key check just before it reports a change. Otherwise the value from H() is reused
        // as is.
        val dynamic = androidx.compose.runtime.k_2.a
        // Returned by the branches that only emit layout or act on their inputs.
        val unit = UnitValue.INSTANCE
        // The fields are swapped on read: `a` is valueB and `b` is valueA. So in branch 1, `a` is
        // the no-argument function and `b` is the one-argument function, and in branch 6, `a` is
        // the list.
        val a = valueB
        val b = valueA

        when (branch) {
            // Pointer input modifier. It keeps a TaskScope and a state created from null across
            // runs, wraps b through w_2.y, and attaches a PointerGestureHandler keyed on the
            // MutableInteractionStream in a.
            0 -> {
                val modifier = first as UiModifier
                val composer = second as p_2
                (third as Number).toInt()
                // Each branch that calls T on entry calls p(false) once just before its return, so
                // keep that pair around any new early exit.
                composer.T(-102778667)
                var otpaDbInstance = composer.H()
                if (otpaDbInstance == dynamic) {
                    otpaDbInstance = w_2.k(composer)
                    composer.e0(otpaDbInstance)
                }
                val coroutineScope = otpaDbInstance as TaskScope
                var fileSize = composer.H()
                if (fileSize == dynamic) {
                    fileSize = w_2.v(null)
                    composer.e0(fileSize)
                }
                val mutableState = fileSize as b1_2
                // gridScope is recomputed from b on every run, and it is one of the three values
                // whose change rebuilds the gesture handler.
                val gridScope = w_2.y(b as (Any?) -> Any?, composer)
                val configKey = a as MutableInteractionStream
                val index = composer.g(configKey)
                var galleryParentFile = composer.H()
                if (index || galleryParentFile == dynamic) {
                    // StateKeyedCallback links the state to configKey. It is rebuilt only when
                    // composer.g reports that configKey changed, and then it is passed to w_2.d
                    // with configKey.
                    galleryParentFile = StateKeyedCallback(mutableState, 19, configKey)
                    composer.e0(galleryParentFile)
                }
                w_2.d(configKey, galleryParentFile as (Any?) -> Any?, composer)
                // Uses Boolean `or`, not `||`, so all three i/g calls run on every pass, even
                // after one of them returns true.
                val changed = composer.i(coroutineScope) or composer.g(configKey) or composer.g(gridScope)
                var attachment = composer.H()
                // The handler is replaced whenever the scope, the stream or gridScope changes, so
                // it never keeps references to older ones.
                if (changed || attachment == dynamic) {
                    attachment = PointerGestureHandler(coroutineScope, mutableState, configKey, gridScope)
                    composer.e0(attachment)
                }
                // configKey is also the pointerInput key, so a new stream brings a new key along
                // with the new handler.
                val resultModifier =
                    PointerInputs.pointerInput(defaultModifier, configKey, attachment as PointerInputEventHandler)
                composer.p(false)
                return resultModifier
            }

            // Magnifier position animation. It keeps state made from a and an AnimatedValue seeded
            // from that state's current offset, drives the value through MagnifierAnimationEffect,
            // and hands b a reader of the animated state to build the returned modifier.
            1 -> {
                val modifier = first as UiModifier
                val composer = second as p_2
                (third as Number).toInt()
                composer.T(759876635)
                var attachmentState = composer.H()
                if (attachmentState == dynamic) {
                    // Built from the no-argument function a only once, with no key checked, so a
                    // different a on a later run is not picked up.
                    attachmentState = w_2.n(a as () -> Unit)
                    composer.e0(attachmentState)
                }
                val composeView = attachmentState as e3_2
                var composable = composer.H()
                if (composable == dynamic) {
                    // Seeded from the state's value at first composition: the packed Long is
                    // unwrapped and rewrapped in a PackedOffset, and the initial offset and
                    // animation spec come from MagnifierDefaults.
                    val currentColor = (composeView.getValue() as PackedOffset).packed
                    val shimmerLoading = PackedOffset(currentColor)
                    val mainScope = MagnifierDefaults.initialOffset
                    val backgroundColor = PackedOffset(mainScope)
                    val otpRoot = MagnifierDefaults.animationSpec
                    composable =
                        AnimatedValue(shimmerLoading, otpRoot, backgroundColor, 8)
                    composer.e0(composable)
                }
                val progressBar = composable as AnimatedValue
                val transform = composer.i(progressBar)
                var destCoords = composer.H()
                // The effect is rebuilt only when composer.i reports that the AnimatedValue
                // instance changed.
                if (transform || destCoords == dynamic) {
                    destCoords = MagnifierAnimationEffect(composeView, progressBar, null)
                    composer.e0(destCoords)
                }
                // unit is the constant key given to w_2.f, so the key itself never differs between
                // runs.
                w_2.f(composer, unit, destCoords as SuspendFunction2<Any?, Any?, Any?>)
                val onChange = progressBar.state
                val invalidate = composer.g(onChange)
                var mouseEvent = composer.H()
                if (invalidate || mouseEvent == dynamic) {
                    mouseEvent =
                        AnimatedValueReader(onChange, 0)
                    composer.e0(mouseEvent)
                }
                val nActiveFixedAngles = mouseEvent as () -> Unit
                // b turns the reader into the modifier that this branch returns.
                val finished = (b as (Any?) -> Any?).invoke(nActiveFixedAngles) as UiModifier
                composer.p(false)
                return finished
            }

            // Account detail card for the OtpAccount in a. A column padded by 20 holds the Bitmap
            // in b, then a row of two columns (category and user id), then a row with one column
            // (serial number). Each field is a 12 sp label over a 14 sp value.
            2 -> {
                val headerCell = first as ColumnContentScope
                val gridState = second as p_2
                val flags = (third as Number).toInt()
                // When flags masked with 0x51 equals exactly 16 and gridState.x() is true, N()
                // runs and nothing below is emitted. For example, flags 16 qualifies, but flags 17
                // gives 17 and does not.
                if ((flags and 0x51) == 16 && gridState.x()) {
                    gridState.N()
                } else {
                    // fillWidth is reused unchanged as the modifier of both rows.
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    val paddedModifier = androidx.compose.foundation.layout.a_2.i(fillWidth, 20f)
                    val top = Arrangements.top
                    val start = Alignments.START
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(top, start, gridState, 0)
                    val columnKey = gridState.P
                    val columnLocals = gridState.m()
                    val columnModifier = Modifiers.materialize(gridState, paddedModifier)
                    val factory = NodeOps.factory
                    // Every node below repeats one sequence. It computes the policy, locals and
                    // modifier, calls X(), then calls l(factory) when gridState.O is true or h0()
                    // otherwise. Finally it sets the policy, locals, key hash and modifier, in
                    // that order.
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    w_2.z(gridState, columnPolicy, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    w_2.z(gridState, columnLocals, setLocalMap)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    // The key hash is written only when O is true or the value from H() differs
                    // from the current key, so an unchanged key skips the write.
                    if (gridState.O || gridState.H() != columnKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(columnKey, gridState, columnKey, setKeyHash)
                    }
                    val setModifier = NodeOps.setModifier
                    w_2.z(gridState, columnModifier, setModifier)
                    // b must be a Bitmap here. It is emitted first, before the 16 spacer and the
                    // rows.
                    BitmapImages.bitmapImage(b as Bitmap, null, 24, null, 0.0f, gridState, 392, 26)
                    val spacing = 16f
                    Spacers.spacer(gridState, androidx.compose.foundation.layout.c_2.c(defaultModifier, spacing))
                    // spacedBy(16f) leaves a 16 gap between the category and id columns, and
                    // RowScopes.weight gives both columns the same weight, 1.0.
                    val spaced = Arrangements.spacedBy(spacing)
                    val centerVertically = Alignments.CENTER_VERTICALLY
                    val rowPolicy = RowPolicies.rowMeasurePolicy(spaced, centerVertically, gridState, 6)
                    val rowKey = gridState.P
                    val rowLocals = gridState.m()
                    val rowModifier = Modifiers.materialize(gridState, fillWidth)
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    w_2.z(gridState, rowPolicy, setMeasurePolicy)
                    w_2.z(gridState, rowLocals, setLocalMap)
                    if (gridState.O || gridState.H() != rowKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(rowKey, gridState, rowKey, setKeyHash)
                    }
                    w_2.z(gridState, rowModifier, setModifier)
                    val rowScope = RowScopes.INSTANCE
                    val categoryWeight = RowScopes.weight(rowScope, defaultModifier, 1.0f)
                    val categoryPolicy = ColumnPolicies.columnMeasurePolicy(top, start, gridState, 0)
                    val categoryKey = gridState.P
                    val categoryLocals = gridState.m()
                    val categoryModifier = Modifiers.materialize(gridState, categoryWeight)
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    w_2.z(gridState, categoryPolicy, setMeasurePolicy)
                    w_2.z(gridState, categoryLocals, setLocalMap)
                    if (gridState.O || gridState.H() != categoryKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(categoryKey, gridState, categoryKey, setKeyHash)
                    }
                    w_2.z(gridState, categoryModifier, setModifier)
                    val categoryLabel = ComposeUiUtils.stringResource(R.string.category_label, gridState)
                    val categoryLabelSize = AppUtils.sp(12)
                    Texts.text(
                        categoryLabel, null, currentColorScheme(gridState).label, categoryLabelSize, null, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, null, gridState, 3072, 0, 131058
                    )
                    val smallGap = 4f
                    Spacers.spacer(gridState, androidx.compose.foundation.layout.c_2.c(defaultModifier, smallGap))
                    // a must be the OtpAccount. Its category, userId and serialNumber are each
                    // forced with !!, so a null in any of them throws NullPointerException partway
                    // through emitting this card.
                    val topText = a as OtpAccount
                    // The category goes through localizedPart before display, and the !! below
                    // applies to that result.
                    val appItem = ComposeUiUtils.localizedPart(topText.category)
                    val bottomLabel = AppUtils.sp(14)
                    val categoryColor = currentColorScheme(gridState).content
                    Texts.text(
                        appItem!!, null, categoryColor, bottomLabel, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, gridState, 3072, 0, 131058
                    )
                    // Each X() in this branch has exactly one matching p(true) later, and this one
                    // ends the category column.
                    gridState.p(true)
                    val idWeight = RowScopes.weight(rowScope, defaultModifier, 1.0f)
                    val idPolicy = ColumnPolicies.columnMeasurePolicy(top, start, gridState, 0)
                    val idKey = gridState.P
                    val idLocals = gridState.m()
                    val idModifier = Modifiers.materialize(gridState, idWeight)
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    w_2.z(gridState, idPolicy, setMeasurePolicy)
                    w_2.z(gridState, idLocals, setLocalMap)
                    if (gridState.O || gridState.H() != idKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(idKey, gridState, idKey, setKeyHash)
                    }
                    w_2.z(gridState, idModifier, setModifier)
                    val idLabel = ComposeUiUtils.stringResource(R.string.id_label, gridState)
                    val idLabelSize = AppUtils.sp(12)
                    Texts.text(
                        idLabel, null, currentColorScheme(gridState).label, idLabelSize, null, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, null, gridState, 3072, 0, 131058
                    )
                    Spacers.spacer(gridState, androidx.compose.foundation.layout.c_2.c(defaultModifier, smallGap))
                    val accountId = topText.userId
                    val idSize = AppUtils.sp(14)
                    val idColor = currentColorScheme(gridState).content
                    Texts.text(
                        accountId!!, null, idColor, idSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, gridState, 3072, 0, 131058
                    )
                    // These two end the id column and then the two-column row.
                    gridState.p(true)
                    gridState.p(true)
                    // An 8 gap separates the two-column row from the serial-number row.
                    Spacers.spacer(gridState, androidx.compose.foundation.layout.c_2.c(defaultModifier, 8f))
                    // This row is laid out with Arrangements.start and holds a single weight-1.0
                    // column.
                    val serialRowPolicy =
                        RowPolicies.rowMeasurePolicy(Arrangements.start, centerVertically, gridState, 0)
                    val serialRowKey = gridState.P
                    val serialRowLocals = gridState.m()
                    val serialRowModifier = Modifiers.materialize(gridState, fillWidth)
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    w_2.z(gridState, serialRowPolicy, setMeasurePolicy)
                    w_2.z(gridState, serialRowLocals, setLocalMap)
                    if (gridState.O || gridState.H() != serialRowKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(serialRowKey, gridState, serialRowKey, setKeyHash)
                    }
                    w_2.z(gridState, serialRowModifier, setModifier)
                    val serialWeight = RowScopes.weight(rowScope, defaultModifier, 1.0f)
                    val serialPolicy = ColumnPolicies.columnMeasurePolicy(top, start, gridState, 0)
                    val serialKey = gridState.P
                    val serialLocals = gridState.m()
                    val serialModifier = Modifiers.materialize(gridState, serialWeight)
                    gridState.X()
                    if (gridState.O) {
                        gridState.l(factory)
                    } else {
                        gridState.h0()
                    }
                    w_2.z(gridState, serialPolicy, setMeasurePolicy)
                    w_2.z(gridState, serialLocals, setLocalMap)
                    if (gridState.O || gridState.H() != serialKey) {
                        org.spongycastle.asn1.pkcs.a_2.t(serialKey, gridState, serialKey, setKeyHash)
                    }
                    w_2.z(gridState, serialModifier, setModifier)
                    val serialLabel = ComposeUiUtils.stringResource(R.string.serial_number_label, gridState)
                    val serialLabelSize = AppUtils.sp(12)
                    Texts.text(
                        serialLabel, null, currentColorScheme(gridState).label, serialLabelSize, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, gridState, 3072, 0, 131058
                    )
                    Spacers.spacer(gridState, androidx.compose.foundation.layout.c_2.c(defaultModifier, smallGap))
                    val serialNumber = topText.serialNumber
                    val serialSize = AppUtils.sp(14)
                    val serialColor = currentColorScheme(gridState).content
                    Texts.text(
                        serialNumber!!, null, serialColor, serialSize, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, gridState, 3072, 0, 131058
                    )
                    // The last three calls end the serial column, the serial row and the outer
                    // padded column, in that order.
                    gridState.p(true)
                    gridState.p(true)
                    gridState.p(true)
                }
                return unit
            }

            // Indication modifier. b is the IndicationSource and a is the InteractionStream passed
            // to rememberInstance, and the IndicationModifier is rebuilt only when the instance it
            // returns changes.
            3 -> {
                val modifier = first as UiModifier
                val composer = second as p_2
                (third as Number).toInt()
                composer.T(-353972293)
                val drops = (b as IndicationSource).rememberInstance(a as InteractionStream, composer)
                val index = composer.g(drops)
                var isSaving = composer.H()
                if (index || isSaving == dynamic) {
                    isSaving = IndicationModifier(drops)
                    composer.e0(isSaving)
                }
                val droppableGrid = isSaving as IndicationModifier
                composer.p(false)
                return droppableGrid
            }

            // Lazy item content. An ItemScopeBuilder kept across runs is refilled by the
            // ScopeBlock in b, then renders its content for the ItemContext in a.
            4 -> {
                val modifier = first as ColumnContentScope
                val composer = second as p_2
                val flags = (third as Number).toInt()
                // composer.K receives flags and 1 and whether flags masked with 0x11 differs from
                // 16. For example, flags 17 passes 1 and true, while flags 16 passes 0 and false.
                // When K returns false, N() runs instead.
                if (composer.K(flags and 1, (flags and 0x11) != 16)) {
                    var dropData = composer.H()
                    if (dropData == dynamic) {
                        dropData = ItemScopeBuilder()
                        composer.e0(dropData)
                    }
                    val data = dropData as ItemScopeBuilder
                    // Cleared before b runs because the same builder is reused. Without the clear,
                    // each run would append another copy of every entry.
                    data.entries.clear()
                    (b as ScopeBlock).invoke(data)
                    data.content(a as ItemContext, composer, 0)
                } else {
                    composer.N()
                }
                return unit
            }

            // Drag callback. When canDrag accepts the first change, it starts the DragLoop once
            // and forwards each movement as a DragDelta on the node's channel, recording the
            // change in the velocity tracker in a.
            5 -> {
                val drag = first as PointerChange
                val drop = second as PointerChange
                val dragAmount = (third as PackedOffset).packed
                val context = b as DragNode
                // canDrag is checked against the first change on every call. If it returns false
                // nothing happens at all, not even velocity tracking.
                if ((context.canDrag as (Any?) -> Any?).invoke(drag) as Boolean) {
                    if (!context.dragStarted) {
                        // The channel is created lazily and then kept, and dragStarted guards the
                        // launch, so repeated calls do not start a second loop while the flag
                        // stays set.
                        if (context.events == null) {
                            context.events = Channels.create(Int.MAX_VALUE, 6, null)
                        }
                        context.dragStarted = true
                        // DragLoop receives the node, which is the same object that owns the
                        // events channel filled below.
                        Jobs.launchJob(context.nodeScope(), null, null, DragLoop(context, null), 3)
                    }
                    VelocityTracking.addPointerChange(a as io.realm.internal.b_2, drag)
                    // The delta comes from PackedOffset.subtract applied to the second change's
                    // position and the packed offset in third.
                    val delta = PackedOffset.subtract(drop.position, dragAmount)
                    val events = context.events
                    // With a null channel the offer is skipped, so the delta is dropped and not
                    // queued.
                    if (events != null) {
                        events.offer(DragDelta(delta))
                    }
                }
                return unit
            }

            // Row of buttons, one per string in the list a. b receives the string of the tapped
            // button.
            6 -> {
                val rowScope = first as RowContentScope
                val composer = second as p_2
                val flags = (third as Number).toInt()
                // When the bits 0xe of flags are clear, 4 or 2 is ORed in, depending on
                // composer.g(rowScope). For example, flags 0 becomes 4 if g returns true and 2
                // otherwise, while flags 6 is kept as it is.
                val changedFlags =
                    if ((0xe and flags) == 0) flags or (if (composer.g(rowScope)) 4 else 2) else flags
                // With changedFlags 18, masking with 0x5b gives 18, so if composer.x() is true the
                // body is skipped. With 20 the mask gives 16 and the body runs.
                if ((changedFlags and 0x5b) == 18 && composer.x()) {
                    composer.N()
                } else {
                    // An empty list emits nothing. Duplicate strings each get their own button,
                    // and each of them reports the same string.
                    for (key in a as List<String>) {
                        val onKey = b as (Any?) -> Any?
                        val changed = composer.g(onKey) or composer.g(key)
                        var onClick = composer.H()
                        // The click lambda captures both onKey and key, so it is rebuilt when
                        // either changes and never reports a string from an earlier run.
                        if (changed || onClick == dynamic) {
                            onClick = { onKey.invoke(key) }
                            composer.e0(onClick)
                        }
                        // Every button gets the same weight, 1.0, from RowScopes.weight.
                        androidx.appcompat.app.a_2.q(
                            key, onClick as () -> Unit, RowScopes.weight(rowScope, defaultModifier, 1.0f),
                            0L, composer, 0, 8
                        )
                    }
                }
                return unit
            }

            // Keeps one ConnectionHolder per slot, points it at the GridTouchHandler in b and the
            // ScrollDispatcher in a, and returns the holder.
            7 -> {
                val modifier = first as UiModifier
                val context = second as p_2
                (third as Number).toInt()
                context.T(374375707)
                var actionData = context.H()
                if (actionData == dynamic) {
                    actionData = ConnectionHolder()
                    context.e0(actionData)
                }
                val dropOffset = actionData as ConnectionHolder
                // Overwritten on every run, so the holder carries the latest handler even though
                // the holder itself is built only once.
                dropOffset.connection = b as GridTouchHandler?
                val previous = dropOffset.dispatcher
                // The previous dispatcher is detached first, so a replaced dispatcher no longer
                // points at this holder. If a is the same dispatcher, its link is cleared and then
                // set again.
                if (previous != null) {
                    previous.holder = null
                }
                val dispatcher = a as ScrollDispatcher?
                dropOffset.dispatcher = dispatcher
                // A null a leaves the holder without a dispatcher and with nothing linked back to
                // it.
                if (dispatcher != null) {
                    dispatcher.holder = dropOffset
                }
                context.p(false)
                return dropOffset
            }

            // Puts one typeface span from start to end of the Spannable in b. The typeface is
            // resolved from the style's family, weight, style and synthesis through the resolver
            // state boxed in a.
            8 -> {
                val actionButtons = first as TextSpanStyle
                val start = (second as Number).toInt()
                val end = (third as Number).toInt()
                val fontFamily = actionButtons.fontFamily
                val weight = actionButtons.fontWeight
                // Missing parts fall back before resolve is called: weight to Weight.NORMAL, style
                // to 0 and synthesis to 65535.
                val style = weight ?: Weight.NORMAL
                val fontStyle = actionButtons.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val synthesis = actionButtons.fontSynthesis
                val synthesisValue = if (synthesis != null) synthesis.value else 65535
                val loaderParams = (a as ResolverBox).value as TypefaceResolverState
                val fontConfig = (loaderParams.resolver as FontResolver)
                    .resolve(fontFamily, style, styleValue, synthesisValue)
                val typeface: Typeface
                // A result that is not an ImmutableResult is wrapped in a TypefaceTracker chained
                // to the previous lastResult and stored as the new lastResult, so each such call
                // adds one link to that chain.
                if (fontConfig !is ImmutableResult) {
                    val previous = loaderParams.lastResult
                    val tracker = TypefaceTracker(fontConfig, previous)
                    loaderParams.lastResult = tracker
                    typeface = tracker.resolved as Typeface
                } else {
                    // An ImmutableResult gives its typeface directly and leaves lastResult
                    // untouched.
                    typeface = fontConfig.value as Typeface
                }
                // start and end come straight from the second and third arguments, and
                // Spannable.setSpan throws IndexOutOfBoundsException when they fall outside the
                // text.
                val fontSpan = CustomTypefaceSpan(1, typeface)
                (b as Spannable).setSpan(fontSpan, start, end, 33)
                return unit
            }

            else -> {
                // Bottom navigation bar with OTP, QR and settings items. The MenuTab in b decides
                // which item is selected, and the Context in a goes into each item's
                // MenuNavigation.
                val rowScope = first as RowContentScope
                val composer = second as p_2
                var flags = (third as Number).toInt()
                // Same flag adjustment as branch 6: 4 or 2 is added only when the bits 0xe are
                // clear.
                if ((flags and 0xe) == 0) {
                    flags = flags or (if (composer.g(rowScope)) 4 else 2)
                }
                if ((flags and 0x5b) == 18 && composer.x()) {
                    composer.N()
                } else {
                    // Accent for selected items and content for unselected ones are read from the
                    // current color scheme on every run. The indicator uses transparentColor and
                    // the disabled colors use unspecifiedColor.
                    val selectedIcon = currentColorScheme(composer).accent
                    val unselectedIcon = currentColorScheme(composer).content
                    val selectedText = currentColorScheme(composer).accent
                    val unselectedText = currentColorScheme(composer).content
                    val indicator = Colors.transparentColor
                    val disabled = Colors.unspecifiedColor
                    val scheme = composer.k(ThemeColorTokens.localColors) as ThemeColors
                    var defaults = scheme.cachedNavItemColors
                    // Defaults are computed once per ThemeColors and cached on it. The disabled
                    // defaults are the unselected token colors with alpha 0.38.
                    if (defaults == null) {
                        val dimension = NavBarTokens.dimension
                        val defaultSelectedIcon = ThemeColorTokens.fromToken(scheme, 15)
                        val defaultSelectedText = ThemeColorTokens.fromToken(scheme, 18)
                        val defaultIndicator = ThemeColorTokens.fromToken(scheme, 32)
                        val iconToken = NavBarTokens.unselectedIconToken
                        val defaultUnselectedIcon = ThemeColorTokens.fromToken(scheme, iconToken)
                        val textToken = NavBarTokens.unselectedTextToken
                        val defaultUnselectedText = ThemeColorTokens.fromToken(scheme, textToken)
                        val defaultDisabledIcon =
                            Colors.withAlpha(0.38f, ThemeColorTokens.fromToken(scheme, iconToken))
                        val defaultDisabledText =
                            Colors.withAlpha(0.38f, ThemeColorTokens.fromToken(scheme, textToken))
                        defaults = NavItemColors(
                            defaultSelectedIcon, defaultSelectedText, defaultIndicator, defaultUnselectedIcon,
                            defaultUnselectedText, defaultDisabledIcon, defaultDisabledText
                        )
                        scheme.cachedNavItemColors = defaults
                    }
                    // 16L marks an unspecified color, which falls back to the theme default.
                    val iconColor = if (selectedIcon == 16L) defaults.selectedIconColor else selectedIcon
                    val textColor = if (selectedText == 16L) defaults.selectedTextColor else selectedText
                    // Written with != but it follows the same rule: transparentColor is kept
                    // unless it equals 16L, and unspecifiedColor gives way to the defaults
                    // whenever it equals 16L.
                    val indicatorColor = if (indicator != 16L) indicator else defaults.indicatorColor
                    val otherIconColor = if (unselectedIcon == 16L) defaults.unselectedIconColor else unselectedIcon
                    val otherTextColor = if (unselectedText == 16L) defaults.unselectedTextColor else unselectedText
                    val disabledIconColor = if (disabled != 16L) disabled else defaults.disabledIconColor
                    val disabledTextColor = if (disabled != 16L) disabled else defaults.disabledTextColor
                    val itemColors = NavItemColors(
                        iconColor, textColor, indicatorColor, otherIconColor, otherTextColor, disabledIconColor,
                        disabledTextColor
                    )
                    val otpTab = MenuTab.OTP
                    val currentTab = b as MenuTab
                    // One item is selected when b is OTP, QR or SETTINGS, and any other MenuTab
                    // leaves none selected.
                    val selected = currentTab == otpTab
                    val context = a as Context
                    // The trailing number in MenuNavigation tells the items apart: 0 for OTP, 1
                    // for QR and 2 for settings. The two MenuIcons blocks use 0 and 1.
                    val menuNavigation = MenuNavigation(currentTab, context, 0)
                    val otpIcon = ComposableBlocks.rememberBlock(-1802950304, composer, MenuIcons(currentTab, 0))
                    val otpLabel = MenuComposables.otpLabel
                    // All three items get the same mask, the flags bits 0xe ORed onto 0x180c00.
                    // For example, flags 4 gives 0x180c04.
                    val changed = 0x180c00 or (flags and 0xe)
                    NavBar.navItem(
                        rowScope, selected, menuNavigation, otpIcon, null, false, otpLabel, false, itemColors, null,
                        composer, changed
                    )
                    // The QR item takes a fixed icon from MenuComposables, while the other two use
                    // a block remembered through ComposableBlocks.rememberBlock.
                    NavBar.navItem(
                        rowScope, currentTab == MenuTab.QR, MenuNavigation(currentTab, context, 1),
                        MenuComposables.qrIcon, null, false, MenuComposables.qrLabel, false, itemColors, null,
                        composer, changed
                    )
                    NavBar.navItem(
                        rowScope, currentTab == MenuTab.SETTINGS, MenuNavigation(currentTab, context, 2),
                        ComposableBlocks.rememberBlock(-1994032744, composer, MenuIcons(currentTab, 1)), null, false,
                        MenuComposables.settingsLabel, false, itemColors, null, composer, changed
                    )
                }
                return unit
            }
        }
    }
}
