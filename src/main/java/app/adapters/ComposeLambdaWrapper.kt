/*
 * Runs one of many calls, picked by kind, each time it is invoked as a two-argument function with
 * a p_2 value and a Number. The constructors store first, second and flags. Each branch casts
 * first and second to the types its callee expects, so kind and the stored values must agree or
 * invoke throws ClassCastException. Most branches hand the stored values on through w_2.C(flags or
 * 1). Branches 10, 14, 20 and 22 test the incoming number and c.x(), then either call c.N() or
 * build content inline, and 14 and 22 open and close nodes on c themselves. Any kind outside 0 to
 * 22 goes to the else branch.
 */
package app.adapters

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.layout.m0
import androidx.compose.runtime.*
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.tooling.ComposeViewAdapter
import app.auth2.AuthContract
import app.auth.model.AuthUiState
import evlerix.EvleRixViewModel
import app.cards.CustomerCardKt
import app.migration.service.OtpAccount as Customer
import app.options.OptionItemsKt
import app.screens.EvleRixScreenKt
import app.support.AppUtils
import app.theme.colors.AppTypography
import app.theme.colors.DataManagerTheme
import app.theme.colors.currentColorScheme
import app.ui.common.CommonUi
import com.alnolia.anyauth.android.R
import compose.core.lowered
import guide.GuidePageUi
import guide.GuidePager
import java.util.Arrays
import kotlin.jvm.internal.Lambda

/**
 * 여러 컴포저블 호출을 kind 값으로 구분해 하나의 Function2로 실행하는 람다 클래스입니다.
 */
class ComposeLambdaWrapper(
    val first: Any?,
    val second: Any?,
    val flags: Int,
    val kind: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Kind 23 matches no numbered branch, so objects built with this constructor always run the
     * else branch, which calls content.c with the stored first value.
     */
    constructor(flags: Int, first: Any?, content: z0.c_2) : this(first, content, flags, 23)

    /**
     * Only reorders arguments: the int placed before second becomes flags, and kind comes from the
     * caller.
     */
    constructor(first: Any?, flags: Int, second: Any?, kind: Int) : this(first, second, flags, kind)

    /**
     * Fixes kind at 14, the branch that draws the import button; the list decides whether the
     * button is enabled and onImport becomes its click action.
     */
    constructor(list: List<*>, onImport: Function0<*>, flags: Int) : this(list, onImport, flags, 14)

    /**
     * p1 is cast to p_2 and p2 to Number in every branch, so a wrong argument type throws before
     * any work is done; the result is Unit for every kind.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                // Pattern shared by most branches: the stored flags with bit 0 set (for example 4
                // becomes 5) go through w_2.C, and that result is passed on with first, second and
                // c.
                val changed = w_2.C(flags or 1)
                ComposeViewAdapter.a(first as ComposeViewAdapter, second as z0.c_2, c, changed)
            }
            1 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                androidx.appcompat.app.a_2.b(first as tooling.RecordHolder, second as z0.c_2, c, changed)
            }
            2 -> {
                val c = p1 as p_2
                val localFlags = (p2 as Number).toInt()
                // Both arguments to c.K come from the incoming number: 3 gives 1 and true, 2 gives
                // 0 and false; when K returns false, c.N() runs instead of m0.e.
                if (c.K(localFlags and 1, (localFlags and 3) != 2)) {
                    (first as m0).e(flags, c, second)
                } else {
                    c.N()
                }
            }
            3 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val values = first as Array<s1_2>
                // A shallow copy is passed, so w_2.b receives its own array rather than the one
                // held in first.
                val copied = Arrays.copyOf(values, values.size)
                val changed = w_2.C(flags or 1)
                w_2.b(copied, second as Function2<*, *, *>, c, changed)
            }
            4 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                w_2.a(first as s1_2, second as Function2<*, *, *>, c, changed)
            }
            5 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                e2.o1_2.a(first as android.view.View, second as z0.c_2, c, changed)
            }
            6 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                c.lowered { GuidePager(first as List<GuidePageUi>, second as () -> Unit) }
            }
            7 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                h0.i_2.a(first as o2.g_2, second as List<*>, c, changed)
            }
            8 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                h0.z0_2.e(first as l0.u0_2, second as z0.c_2, c, changed)
            }
            9 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                OptionItemsKt.OptionsContainer(first as e1.p_2, second as Function2<*, *, *>, c, changed)
            }
            10 -> {
                val c = p1 as p_2
                val l = p2 as Number
                // The test is met when the masked number equals 2, for example 2, or 6 since 6 and
                // 0xb is 2; then, if c.x() returns true, c.N() runs and neither option item is
                // emitted. For 3 the mask gives 3, so both items are always emitted.
                if ((l.toInt() and 0xb) == 2 && c.x()) {
                    c.N()
                } else {
                    val pinResetLabel = CommonUi.stringResource(R.string.pin_reset_option, c)
                    val outerFlags = flags
                    // Each item takes a different slice of the stored flags: with flags 0x380000,
                    // shr 15 gives 0x70 and the mask keeps 0x70, while shr 18 gives 0xE and the
                    // mask leaves 0 for the second item.
                    OptionItemsKt.OptionItem(pinResetLabel, first as Function0<*>, c, outerFlags shr 15 and 0x70)
                    OptionItemsKt.OptionItem(
                        CommonUi.stringResource(R.string.pattern_change_option, c),
                        second as Function0<*>,
                        c,
                        outerFlags shr 18 and 0x70
                    )
                }
            }
            11 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                OptionItemsKt.OptionItem(first as String, second as Function0<*>, c, changed)
            }
            12 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                CustomerCardKt.CardContainer(first as e1.p_2, second as z0.c_2, c, changed)
            }
            13 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                CustomerCardKt.CustomerCard(first as Customer, second as Bitmap?, c, changed)
            }
            14 -> {
                val c = p1 as p_2
                val l = p2 as Number
                if ((l.toInt() and 0xb) == 2 && c.x()) {
                    c.N()
                } else {
                    val modifier = e1.m_2.a
                    val backgroundModifier = androidx.compose.foundation.a_2.b(
                        modifier,
                        currentColorScheme(c).background,
                        l1.d0_2.a
                    )
                    val arrangement = a0.m_2.c
                    val alignment = e1.c_2.l
                    val columnPolicy = a0.a0_2.a(arrangement, alignment, c, 0)
                    // c.P is read before the node starts so it can be compared afterwards: the
                    // key-hash setter below runs only when c.O is true or c.H() no longer equals
                    // this value.
                    val keyHash = c.P
                    val localMap = c.m()
                    val materialized = e1.a_2.d(c, backgroundModifier)
                    val constructor = d2.i_2.b
                    // Node sequence used in branches 14 and 22: c.X(), then c.l(constructor) when
                    // c.O is true or c.h0() otherwise, then w_2.z for the policy and the local
                    // map, the key-hash check, and the modifier last. Each such c.X() is matched
                    // later by one c.p(true).
                    c.X()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.h0()
                    }
                    w_2.z(c, columnPolicy, d2.i_2.e)
                    w_2.z(c, localMap, d2.i_2.d)
                    val setKeyHash = d2.i_2.f
                    if (c.O || c.H() != keyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(keyHash, c, keyHash, setKeyHash)
                    }
                    w_2.z(c, materialized, d2.i_2.c)
                    val label = CommonUi.stringResource(R.string.import_button, c)
                    val items = first as List<*>?
                    // 목록이 비어 있지 않을 때만 버튼을 활성화
                    val enabled = !(items == null || items.isEmpty())
                    val buttonModifier = a0.e_2.f(modifier)
                    // Example: flags 0x380 shifted right by 3 is 0x70, which the mask keeps whole.
                    val buttonFlags = flags shr 3 and 0x70
                    CommonUi.PrimaryButton(
                        label,
                        second as Function0<*>,
                        buttonModifier,
                        0.0f,
                        0.0f,
                        enabled,
                        c,
                        buttonFlags,
                        24
                    )
                    // Pairs with the c.X() that opened the column; the button is the only child
                    // emitted between them.
                    c.p(true)
                }
            }
            15 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                AppUtils.InfoRow(first as String, second as String, c, changed)
            }
            16 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                p0.m4_2.a(first as o2.m0, second as z0.c_2, c, changed)
            }
            17 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                AppUtils.InputContainer(first as e1.p_2, second as Function1<*, *>, c, changed)
            }
            18 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                (first as v.g_2).a(second as v.b_2, c, changed)
            }
            19 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                EvleRixScreenKt.EvleRixScreen(first as EvleRixViewModel, second as p0.t3_2, c, changed)
            }
            20 -> {
                val c = p1 as p_2
                val l = p2 as Number
                if ((l.toInt() and 0xb) == 2 && c.x()) {
                    c.N()
                } else {
                    val typography = AppTypography
                    // Example: flags 0x380 shifted left by 3 is 0x1C00, which the mask keeps, and
                    // or 0x180 then gives 0x1D80; the 0x180 bits are set whatever flags holds.
                    val themeFlags = flags shl 3 and 0x1c00 or 0x180
                    // The second argument is always null and the typography is always
                    // AppTypography; only first and the content in second come from the
                    // constructor.
                    p0.u0_2.a(first as p0.a0_2, null, typography, second as z0.c_2, c, themeFlags)
                }
            }
            21 -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                val changed = w_2.C(flags or 1)
                DataManagerTheme(first as AuthContract, second as z0.c_2, c, changed)
            }
            22 -> {
                val c = p1 as p_2
                val l = p2 as Number
                if ((l.toInt() and 0xb) == 2 && c.x()) {
                    c.N()
                } else {
                    val modifier = e1.m_2.a
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    val spacing = 20f
                    // fillWidth gets 20f in the third position of a_2.l, the same spacing value
                    // used again after the icon area and for the text column.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.l(fillWidth, 0.0f, spacing, 0.0f, 0.0f, 13)
                    val iconAlignment = e1.c_2.m
                    val arrangement = a0.m_2.c
                    // iconAlignment is used here and again for the text column when an icon
                    // exists, so icon and text then share one alignment.
                    val columnPolicy = a0.a0_2.a(arrangement, iconAlignment, c, 48)
                    val keyHash = c.P
                    val localMap = c.m()
                    val materialized = e1.a_2.d(c, paddedModifier)
                    val constructor = d2.i_2.b
                    c.X()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.h0()
                    }
                    val setPolicy = d2.i_2.e
                    w_2.z(c, columnPolicy, setPolicy)
                    val setLocalMap = d2.i_2.d
                    w_2.z(c, localMap, setLocalMap)
                    val setKeyHash = d2.i_2.f
                    if (c.O || c.H() != keyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(keyHash, c, keyHash, setKeyHash)
                    }
                    val setModifier = d2.i_2.c
                    w_2.z(c, materialized, setModifier)
                    val state = first as AuthUiState
                    // Each c.U(key) in this branch is matched by one c.p(false): this one after
                    // the optional icon, the next after the optional title, the last after the
                    // optional description.
                    c.U(2043715838)
                    val icon = state.icon
                    // A null icon skips the whole box node, so neither its c.X() nor its c.p(true)
                    // runs; the surrounding c.U and c.p(false) pair runs either way.
                    if (icon != null) {
                        val iconModifier = androidx.compose.foundation.layout.c_2.h(modifier, 58f)
                        val boxPolicy = a0.t_2.d(e1.c_2.e, false)
                        val iconKeyHash = c.P
                        val iconLocalMap = c.m()
                        val iconMaterialized = e1.a_2.d(c, iconModifier)
                        c.X()
                        if (c.O) {
                            c.l(constructor)
                        } else {
                            c.h0()
                        }
                        w_2.z(c, boxPolicy, setPolicy)
                        w_2.z(c, iconLocalMap, setLocalMap)
                        if (c.O || c.H() != iconKeyHash) {
                            org.spongycastle.asn1.pkcs.a_2.t(iconKeyHash, c, iconKeyHash, setKeyHash)
                        }
                        w_2.z(c, iconMaterialized, setModifier)
                        p0.s0_2.a(uf.a_2.Y(icon.resId, c, 0), null, null, l1.o_2.g, c, 3128, 4)
                        c.p(true)
                    }
                    c.p(false)
                    // After the icon area, a0.e_2.b is called with c_2.c(modifier, 20f) whether or
                    // not an icon was shown.
                    a0.e_2.b(c, androidx.compose.foundation.layout.c_2.c(modifier, spacing))
                    val textModifier = androidx.compose.foundation.layout.a_2.k(fillWidth, spacing, 0.0f, 2)
                    val defaultAlignment = e1.c_2.l
                    // Text alignment follows the icon: with an icon it reuses iconAlignment, and
                    // without one it uses e1.c_2.l.
                    val textPolicy = a0.a0_2.a(
                        arrangement,
                        if (icon != null) iconAlignment else defaultAlignment,
                        c,
                        0
                    )
                    val textKeyHash = c.P
                    val textLocalMap = c.m()
                    val textMaterialized = e1.a_2.d(c, textModifier)
                    c.X()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.h0()
                    }
                    w_2.z(c, textPolicy, setPolicy)
                    w_2.z(c, textLocalMap, setLocalMap)
                    if (c.O || c.H() != textKeyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(textKeyHash, c, textKeyHash, setKeyHash)
                    }
                    w_2.z(c, textMaterialized, setModifier)
                    c.U(-515229288)
                    val title = state.title
                    if (title != null) {
                        val titleText = androidx.appcompat.app.a_2.u(title)
                        val titleWeight = s2.z_2.i
                        // With an icon, the title uses sp(16), alignment value 3 and 12f after it;
                        // without one, it uses sp(20), value 5 and 16f.
                        val titleSize = if (icon != null) AppUtils.sp(16) else AppUtils.sp(20)
                        val titleColor = currentColorScheme(c).titleText
                        val titleAlign = if (icon != null) 3 else 5
                        p0.m4_2.c(
                            titleText,
                            null,
                            titleColor,
                            titleSize,
                            null,
                            titleWeight,
                            null,
                            0L,
                            null,
                            z2.k_2(titleAlign),
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            null,
                            c,
                            196608,
                            0,
                            261586
                        )
                        val titleSpacing = if (icon != null) 12f else 16f
                        a0.e_2.b(c, androidx.compose.foundation.layout.c_2.c(modifier, titleSpacing))
                    }
                    c.p(false)
                    val messageText = androidx.appcompat.app.a_2.u(state.message)
                    val messageSize = AppUtils.sp(16)
                    // The message gets the s2.z_2.i weight only when there is no title, the same
                    // weight the title uses when present.
                    val messageWeight = if (title == null) s2.z_2.i else null
                    val messageLineHeight = AppUtils.sp(24)
                    val messageColor = currentColorScheme(c).bodyText
                    // Message and description repeat the title's icon-based choice between 3 and
                    // 5.
                    val messageAlign = if (icon != null) 3 else 5
                    p0.m4_2.c(
                        messageText,
                        null,
                        messageColor,
                        messageSize,
                        null,
                        messageWeight,
                        null,
                        0L,
                        null,
                        z2.k_2(messageAlign),
                        messageLineHeight,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        null,
                        c,
                        3072,
                        6,
                        260562
                    )
                    c.U(2043718107)
                    val description = state.description
                    // A description adds a c_2.c(modifier, 12f) call before its text; with none,
                    // nothing is emitted between the message and the closing calls.
                    if (description != null) {
                        a0.e_2.b(c, androidx.compose.foundation.layout.c_2.c(modifier, 12f))
                        val descriptionText = androidx.appcompat.app.a_2.u(description)
                        val descriptionSize = AppUtils.sp(14)
                        val descriptionLineHeight = AppUtils.sp(24)
                        val descriptionColor = currentColorScheme(c).subText
                        val descriptionAlign = if (icon != null) 3 else 5
                        p0.m4_2.c(
                            descriptionText,
                            null,
                            descriptionColor,
                            descriptionSize,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            z2.k_2(descriptionAlign),
                            descriptionLineHeight,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            null,
                            c,
                            3072,
                            6,
                            260594
                        )
                    }
                    // Closes the description group; c.p(true) then ends the text column opened
                    // after the icon area.
                    c.p(false)
                    c.p(true)
                    a0.e_2.b(c, androidx.compose.foundation.layout.c_2.c(modifier, 16f))
                    val contentModifier = androidx.compose.foundation.layout.a_2.i(modifier, 14f)
                    val contentPolicy = a0.a0_2.a(arrangement, defaultAlignment, c, 0)
                    val contentKeyHash = c.P
                    val contentLocalMap = c.m()
                    val contentMaterialized = e1.a_2.d(c, contentModifier)
                    c.X()
                    if (c.O) {
                        c.l(constructor)
                    } else {
                        c.h0()
                    }
                    w_2.z(c, contentPolicy, setPolicy)
                    w_2.z(c, contentLocalMap, setLocalMap)
                    if (c.O || c.H() != contentKeyHash) {
                        org.spongycastle.asn1.pkcs.a_2.t(contentKeyHash, c, contentKeyHash, setKeyHash)
                    }
                    w_2.z(c, contentMaterialized, setModifier)
                    // Example: flags 0x1C00 shifted right by 9 is 0xE, which the mask keeps; the
                    // content in second then runs inside the column padded with 14f.
                    val contentFlags: Int = flags shr 9 and 0xe
                    (second as z0.c_2).invoke(c, contentFlags)
                    c.p(true)
                    // Two c.p(true) calls: the first ends the content column, the second ends the
                    // outer column opened at the start of this branch.
                    c.p(true)
                }
            }
            else -> {
                val c = p1 as p_2
                val l = p2 as Number
                l.toInt()
                // Unlike the numbered branches, bit 0 is set on the result of w_2.C(flags) rather
                // than on flags before the call.
                val changed = w_2.C(flags) or 1
                (second as z0.c_2).c(changed, c, first)
            }
        }
        return Unit
    }
}
