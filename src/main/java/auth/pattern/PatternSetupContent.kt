/*
 * Emits the body of the pattern setup or verification screen inside a scaffold's inner padding. A
 * themed outer column holds a header column, a pattern grid and an optional mismatch message
 * column. Depending on status and showButtons, it also holds either an other-auth button or a
 * set-up-later button. The other-auth button and the method selection dialog emitted after the
 * column are linked through showMethodSelection. Each column node is built with the same steps:
 * create or reuse the node, then set its measure policy, locals, key hash and modifier in that
 * order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package auth.pattern

import adapter.PatternInputAdapter
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.w_2
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.alnolia.anyauth.android.R
import app.theme.colors.AppTheme
import title.HeaderContent
import app.ui.compose.ComposeUiUtils
import widget.AppAlertDialog

/**
 * updateFlags holds the outer caller's changed bits; slices of it are forwarded to the title
 * header, the set-up-later button and the selection dialog.
 */
class PatternSetupContent(
    private val showMethodSelection: MutableState<Boolean>,
    private val onDismissMethodSelection: () -> Unit,
    private val onMethodSelected: () -> Unit,
    private val updateFlags: Int,
    private val mismatchCount: Int,
    private val status: PatternStatus,
    private val showButtons: Boolean,
    private val onSetupLaterAction: () -> Unit,
    private val title: String?,
    private val description: String?,
    private val buttonLabel: String,
    private val onPatternInput: (List<Int>) -> Unit,
) : (PaddingValues, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        var currentFlags = changed
        // If the three bits under mask 14 are all zero, the caller said nothing about
        // innerPadding, so the composer is asked: 4 if it changed, 2 if not.
        if ((currentFlags and 14) == 0) {
            currentFlags = currentFlags or if (composer.changed(innerPadding)) 4 else 2
        }
        // The body is skipped only when the masked flags equal 18 and the composer allows
        // skipping. For example, changed 0 with unchanged padding gives 2, and 2 and 91 is 2, not
        // 18, so the body runs.
        if ((currentFlags and 91) != 18 || !composer.skipping) {
            val modifier = Modifier.Companion
            // Outer screen column with the theme background, padded by the scaffold
            val screenModifier = androidx.compose.foundation.layout.a_2.h(
                androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.c_2.c,
                    AppTheme.colors(composer).background,
                    l1.d0_2.a,
                ),
                innerPadding,
            )
            val horizontalAlignment = e1.c_2.m
            val verticalArrangement = a0.m_2.c
            val screenPolicy = a0.a0_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            // The key hash and locals are read before the node starts, so they describe this
            // position; they are written into the node below.
            val screenKeyHash = composer.compoundKeyHash
            val screenLocals = composer.currentCompositionLocalMap
            val screenMaterialized = e1.a_2.d(composer, screenModifier)
            val nodeFactory = d2.i_2.b
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = d2.i_2.e
            // The policy, locals, key hash and modifier are passed with their d2.i_2 setters in
            // this order for each of the three columns.
            w_2.z(composer, screenPolicy, setMeasurePolicy)
            val setLocals = d2.i_2.d
            w_2.z(composer, screenLocals, setLocals)
            val setKeyHash = d2.i_2.f
            // The key hash is written only on first insertion or when the remembered value
            // differs, so an unchanged hash costs nothing on recomposition.
            if (composer.inserting || composer.rememberedValue() != screenKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(screenKeyHash, composer, screenKeyHash, setKeyHash)
            }
            val setModifier = d2.i_2.c
            w_2.z(composer, screenMaterialized, setModifier)

            // Header column
            val headerPolicy = a0.a0_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            val headerKeyHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            // The header gets the bare Modifier, so unlike the outer column it carries no
            // background or padding.
            val headerMaterialized = e1.a_2.d(composer, modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            w_2.z(composer, headerPolicy, setMeasurePolicy)
            w_2.z(composer, headerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(headerKeyHash, composer, headerKeyHash, setKeyHash)
            }
            w_2.z(composer, headerMaterialized, setModifier)
            // The same 20 is used for the header modifiers and for the mismatch message column.
            val horizontalPadding = 20f
            a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, horizontalPadding))
            // The titled header needs both title and description; if either is null, the fallback
            // shows buttonLabel instead, and each branch has its own group key so flipping the
            // condition replaces the content.
            if (title != null && description != null) {
                composer.startReplaceableGroup(1022397633)
                // The flags combine 384 with updateFlags masked by 14 and 112, forwarding the
                // caller's first two slot fields.
                HeaderContent.titledContent(
                    title,
                    description,
                    androidx.compose.foundation.layout.a_2.k(modifier, horizontalPadding, 0.0f, 2),
                    composer,
                    384 or (updateFlags and 14) or (updateFlags and 112),
                    0,
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1022397884)
                a0.e_2.b(composer, androidx.compose.foundation.layout.c_2.c(modifier, 44f))
                com.google.android.play.core.appupdate.b_2.e(buttonLabel, null, null, null, 0L, composer, 0, 30)
                composer.endReplaceableGroup()
            }
            // This closes only the header node; the outer column stays open until the endNode
            // after the button section.
            composer.endNode()

            // The grid sits after the header inside the outer column; entered cell lists reach
            // onPatternInput wrapped in PatternInputAdapter.
            AppAlertDialog.renderPatternGrid(
                androidx.compose.foundation.layout.a_2.c(androidx.compose.foundation.layout.c_2.b(modifier, 0.6f))
                    .zIndex(1f),
                AppTheme.colors(composer).primary,
                AppTheme.colors(composer).surface,
                AppTheme.colors(composer).surface,
                150,
                50L,
                PatternInputAdapter(onPatternInput),
                composer,
                918749622,
                0,
            )

            // The group is always started, so this slot is stable whether or not the message is
            // shown.
            composer.startReplaceableGroup(4231217)
            // Only a positive mismatchCount shows the message; zero or a negative count emits
            // nothing.
            if (mismatchCount > 0) {
                // Mismatch message column
                val messageModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.a,
                    horizontalPadding,
                )
                val messagePolicy = a0.a0_2.a(verticalArrangement, horizontalAlignment, composer, 48)
                val messageKeyHash = composer.compoundKeyHash
                val messageLocals = composer.currentCompositionLocalMap
                val messageMaterialized = e1.a_2.d(composer, messageModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                w_2.z(composer, messagePolicy, setMeasurePolicy)
                w_2.z(composer, messageLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != messageKeyHash) {
                    org.spongycastle.asn1.pkcs.a_2.t(messageKeyHash, composer, messageKeyHash, setKeyHash)
                }
                w_2.z(composer, messageMaterialized, setModifier)
                val mismatchText: String
                // While AUTHENTICATING, the text carries the count, so mismatchCount 2 formats
                // msg_pattern_not_match_count with 2; other statuses show the fixed mismatch
                // message.
                if (status == PatternStatus.AUTHENTICATING) {
                    composer.startReplaceableGroup(1022399575)
                    val args = arrayOf<Any>(mismatchCount)
                    // Consuming LocalConfiguration subscribes this scope, so a configuration
                    // change recomposes the text and the string is fetched again from the current
                    // resources.
                    composer.consume(LocalConfiguration)
                    mismatchText = composer.consume(LocalContext).resources
                        .getString(R.string.msg_pattern_not_match_count, *args)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(1022399767)
                    mismatchText = ComposeUiUtils.stringResource(R.string.pattern_mismatch_message, composer)
                    composer.endReplaceableGroup()
                }
                val fontSize = bb.a_2.Q(12)
                val lineHeight = bb.a_2.Q(16)
                val textColor = AppTheme.colors(composer).text
                p0.m4_2.b(
                    mismatchText,
                    androidx.compose.foundation.layout.a_2.k(modifier, horizontalPadding, 0.0f, 2),
                    textColor,
                    fontSize,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    z2.k_2(3),
                    lineHeight,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    3120,
                    6,
                    129520,
                )
                // This endNode sits inside the condition to match the startReusableNode of the
                // message column.
                composer.endNode()
            }
            composer.endReplaceableGroup()

            // Ordinals 0, 1 and 4 take the set-up-later branch; every other status takes the
            // other-auth branch.
            val ordinal = status.ordinal
            if (ordinal != 0 && ordinal != 1 && ordinal != 4) {
                composer.startReplaceableGroup(4232720)
                // When showButtons is true, neither branch emits a button, only its empty group.
                if (!showButtons) {
                    val otherAuthLabel = ComposeUiUtils.stringResource(R.string.pattern_other_auth_button, composer)
                    // The click lambda built from showMethodSelection is remembered and rebuilt
                    // only when that state object changes or nothing is stored yet, so
                    // recomposition keeps the same instance.
                    val stateChanged = composer.changed(showMethodSelection)
                    var onOtherAuth = composer.rememberedValue()
                    if (stateChanged || onOtherAuth === Composer.Empty) {
                        onOtherAuth = androidx.compose.foundation.lazy.layout.o0_2(showMethodSelection, 11)
                        composer.updateRememberedValue(onOtherAuth)
                    }
                    ComposeUiUtils.renderLabeledButton(
                        otherAuthLabel,
                        onOtherAuth as () -> Unit,
                        null,
                        null,
                        null,
                        false,
                        composer,
                        0,
                        60,
                    )
                }
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(4232360)
                if (!showButtons) {
                    a0.e_2.b(composer, a0.d0_2.a(modifier, 1.0f))
                    // Its flags come from updateFlags shifted right by 21 and masked with 112,
                    // moving bits 22 to 24 into slot 1, where onSetupLaterAction is passed.
                    ComposeUiUtils.renderTextButton(
                        ComposeUiUtils.stringResource(R.string.pattern_setup_later_button, composer),
                        onSetupLaterAction,
                        null,
                        0.0f,
                        0.0f,
                        false,
                        composer,
                        updateFlags shr 21 and 112,
                        60,
                    )
                }
                composer.endReplaceableGroup()
            }
            // This closes the outer column, so the dialog below is emitted after the column, not
            // inside it.
            composer.endNode()

            // Reading the value subscribes this scope, so toggling showMethodSelection shows or
            // hides the dialog.
            if (showMethodSelection.value) {
                val methodListTitle = ComposeUiUtils.stringResource(R.string.pattern_auth_method_selection_title, composer)
                // The dismiss lambda has its own remembered slot and is rebuilt under the same
                // conditions as the other-auth lambda.
                val stateChanged = composer.changed(showMethodSelection)
                var onDismissDialog = composer.rememberedValue()
                if (stateChanged || onDismissDialog === Composer.Empty) {
                    onDismissDialog = androidx.compose.foundation.lazy.layout.o0_2(showMethodSelection, 12)
                    composer.updateRememberedValue(onDismissDialog)
                }
                // updateFlags shr 12 and 8064 (896 + 7168) fills slots 2 and 3, where
                // onDismissMethodSelection and onMethodSelected are passed.
                AppAlertDialog.render(
                    onDismissDialog as () -> Unit,
                    methodListTitle,
                    onDismissMethodSelection,
                    onMethodSelected,
                    null,
                    null,
                    composer,
                    updateFlags shr 12 and 8064,
                    48,
                )
            }
        } else {
            // Skipping jumps past every group this body would emit, leaving the previous layout in
            // place.
            composer.skipToGroupEnd()
            return
        }
    }
}
