/*
 * Lays out the scrollable account list inside a box whose constraints give the available width,
 * and optionally draws a fade strip over the bottom of the list. The maximum width becomes a
 * per-item width when there are one or two accounts. A lazy column is then built on lazyListState,
 * and the list state, reorder state, callbacks and that width are handed to AccountListItems. A
 * fade flag derived from lazyListState is created once and kept by the composer. Its value decides
 * whether the gradient box is emitted after the list.
 */
package app.otp

import app.ui.lambdas.z_2
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.b1_2
import androidx.compose.runtime.e3_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import c0.a0_2
import app.reorder.e0_2
import app.reorder.h0_2
import kotlin.jvm.internal.Lambda

// Content of the box holding the account list, sized from the available width
class AccountListBoxContent(
    private val lazyListState: a0_2,
    private val accountsState: b1_2<List<OtpUiState>>,
    private val reorderState: h0_2,
    private val onAddAccount: () -> Unit,
    private val hapticFeedback: t1.a_2,
    private val onSelect: (OtpUiState) -> Unit,
    private val selectedAccountState: b1_2<OtpUiState?>
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val scope = scopeArg as z_2
        val composer = composerArg as p_2
        val changed = (changedArg as Number).toInt()
        // Skip recomposition when the scope did not change
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed
        // When the low bits of changed are zero, dirty gets 4 or 2 added depending on
        // composer.g(scope); for example, changed 0 with composer.g returning false gives dirty 2.
        // Only the masked value 18 together with composer.x() takes the short branch; every other
        // case runs the layout body below.
        if ((dirty and 0x5b) == 18 && composer.x()) {
            composer.N()
        } else {
            val constraints = scope.b
            // Available width in dp, unbounded when the constraints are unbounded
            val maxWidth: Float
            // When e3.a_2.c reports a bounded constraint, the pixel maximum is converted through
            // scope.a.o0. Otherwise maxWidth is infinity, which makes a single item infinitely
            // wide and leaves two items at the 280 cap.
            if (e3.a_2.c(constraints)) {
                val maxWidthPx = e3.a_2.g(constraints)
                maxWidth = scope.a.o0(maxWidthPx)
            } else {
                maxWidth = Float.POSITIVE_INFINITY
            }
            val horizontalPadding = 32f
            // The 16 gap is subtracted only in the two-account branch below, so it is zero for
            // every other count.
            val itemGap = if (accountsState.value.size == 2) 16f else 0f
            val maxItemWidth = 280f
            val count = accountsState.value.size
            // One item spans the width, two items share it up to the maximum width
            val itemWidth: e3.f?
            if (count != 1) {
                // Zero accounts, or three and more, leave itemWidth null, and AccountListItems
                // receives that null.
                if (count != 2) {
                    itemWidth = null
                } else {
                    // Worked example: maxWidth 400 gives (400 - 32 - 16) / 2 = 176, below the cap,
                    // so 176 is used. Maxwidth 700 gives 326, so the cap of 280 wins. A single
                    // account at 400 gets 400 - 32 = 368.
                    val halfWidth = e3.f((maxWidth - horizontalPadding - itemGap) / 2)
                    val cappedWidth = e3.f(maxItemWidth)
                    itemWidth = if (halfWidth.compareTo(cappedWidth) <= 0) halfWidth else cappedWidth
                }
            } else {
                itemWidth = e3.f((maxWidth - horizontalPadding) / 1)
            }
            var showFadeHolder = composer.H()
            val empty = androidx.compose.runtime.k_2.a
            val lazyListState = this.lazyListState
            if (showFadeHolder === empty) {
                // Built only while the slot holds the sentinel k_2.a, so the fade flag is created
                // once from the lazyListState present at first composition.
                showFadeHolder = w_2.n(e0_2(lazyListState, 2))
                composer.e0(showFadeHolder)
            }
            val showFadeState = showFadeHolder as e3_2<*>
            val modifierCompanion = e1.m_2.a
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val spacing = 16f
            val contentPadding = androidx.compose.foundation.layout.a_2.a(spacing, 1)
            val verticalArrangement = a0.m_2.g(spacing)
            // The list receives fillMaxSize, lazyListState, and padding and arrangement built from
            // spacing 16. Its item content is AccountListItems, carrying the shared accountsState
            // and reorderState.
            v1.c_2.g(
                fillMaxSize, lazyListState, contentPadding, false, verticalArrangement, null, null, false, null,
                AccountListItems(
                    accountsState, reorderState, itemWidth, onAddAccount, hapticFeedback, onSelect,
                    selectedAccountState
                ),
                composer, 24966, 488
            )
            // Vertical fade over the bottom of the list
            if (showFadeState.value as Boolean) {
                val bottomAlignment = e1.c_2.h
                val fadeModifier = androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.b_2.a.a(modifierCompanion, bottomAlignment)
                        .e(androidx.compose.foundation.layout.c_2.a),
                    48f
                )
                // The gradient goes from the color l1.o_2.f_2 to the d color read from
                // w6.m_2.c(composer).
                val colors = listOf(l1.o_2(l1.o_2.f_2), l1.o_2(w6.m_2.c(composer).d))
                // Packed offsets: start (0, 0), end (0, infinity)
                val gradientStart = (0.0f.toRawBits().toLong() shl 32) or (0.0f.toRawBits().toLong() and 0xffffffffL)
                // Each offset packs two floats into one Long, the first coordinate in the high 32
                // bits and the second in the low 32 bits. So gradientStart is 0, and gradientEnd
                // keeps 0 in its high half and the bits of infinity in its low half.
                val endY = 0.0f.toRawBits().toLong()
                val gradientEnd = (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL) or (endY shl 32)
                a0.t_2.a(
                    androidx.compose.foundation.a_2.a(fadeModifier, l1.w_2(colors, gradientStart, gradientEnd, 0)),
                    composer, 0
                )
            }
        }
        return Unit
    }
}
