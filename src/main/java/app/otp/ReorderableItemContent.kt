/*
 * Called for one row with its reorder scope, a composer and change flags, it builds a Card. The
 * card's modifier chains an optional height, a pointer block tied to onMove and a
 * DragHandleModifier built from drag callbacks. Its inner content is an ItemContent remembered
 * under a fixed key. An interaction source and a coroutine scope are remembered across
 * recompositions, and the scope, account and clipboard go to the card's first argument.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.otp

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.o_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.unit.Dp
import app.reorder.DragHandleModifier
import app.reorder.ReorderItemScope
import app.theme.colors.currentColorScheme
import drag.DragState
import gesture.PointerBlocks
import items.ItemCallbacks
import items.ItemContent
import kotlinx.coroutines.CoroutineScope
import lambdas.ComposableLambdas
import material.CardComposables
import ui.ComposedModifiers
import kotlin.jvm.internal.Lambda

/** Renders one reorderable OTP list row as a draggable card that copies its code when clicked. */
class ReorderableItemContent(
    private val density: Dp?,
    private val onMove: Function0<Unit>,
    private val dragState: DragState,
    private val key: Function1<Any?, Any?>,
    private val itemState: MutableState<List<OtpUiState>>,
    private val account: OtpUiState,
    private val selection: MutableState<Any?>,
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val reorderableState = p1 as ReorderItemScope
        val composer = p3 as Composer
        val changed = (p4 as Number).toInt()
        // If the caller left bits 0xE empty, 4 or 2 records whether the scope changed. Masking
        // with 0x28B then keeps only the bits tested below, so caller flags 0x80 with an unchanged
        // scope give 0x82 and may skip.
        val flags = (if ((changed and 0x0000000E) == 0) changed or (if (composer.changed(reorderableState)) 4 else 2) else changed) and 0x0000028B
        if (flags == 0x00000082 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Remembered values come back in the order they were stored, so on every pass the
            // interaction source must be read before the coroutine scope.
            var rememberedSource = composer.rememberedValue()
            if (rememberedSource === Composer.Empty) {
                rememberedSource = MutableInteractionSource()
                composer.updateRememberedValue(rememberedSource)
            }
            val interactionSource = rememberedSource as MutableInteractionSource
            val clipboard = composer.consume(LocalClipboard)
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope === Composer.Empty) {
                rememberedScope = w_2.k(composer)
                composer.updateRememberedValue(rememberedScope)
            }
            val scope = rememberedScope as CoroutineScope
            val itemHeight = density
            // A null height adds nothing, since chaining plain Modifier returns the chain
            // unchanged.
            val sizedModifier = c_2.a.then(if (itemHeight != null) c_2.c(Modifier, itemHeight.value) else Modifier)
            // Keyed on Unit, so the pointer block is not restarted on recomposition even if onMove
            // is a different instance.
            val pointerModifier = sizedModifier.pointerInput(Unit, PointerBlocks(3, onMove))
            val dragCallback = ItemCallbacks(12, dragState)
            val reorderCallback = o_2(dragState, key, itemState, 7)
            val dragModifier = ComposedModifiers.create(
                pointerModifier,
                DragHandleModifier(reorderableState, true, interactionSource, dragCallback, reorderCallback),
            )
            val elevation = CardComposables.elevation(2, 62)
            val colors = CardComposables.colors(currentColorScheme(composer).cardBackground, composer, 0)
            // The card and DragHandleModifier receive the same remembered interactionSource
            // instance.
            CardComposables.card(
                o_2(scope, account, clipboard, 8),
                dragModifier,
                false,
                null,
                colors,
                elevation,
                null,
                interactionSource,
                ComposableLambdas.remember(-1304484900, composer, ItemContent(account, itemHeight, selection, itemState, 1)),
                composer,
                113246208,
            )
        }
        return Unit
    }
}
