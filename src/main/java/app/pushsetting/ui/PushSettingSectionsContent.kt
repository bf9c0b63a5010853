/*
 * Builds the body of the push settings screen from padding supplied by the caller. The body is a
 * column holding a FIDO section, a divider box, a push section and an optional action, separated
 * by fixed spacers. The constructor values are handed on to FidoSectionContent and
 * PushSectionContent, along with onValueChange and the changed flags. The column node is set up
 * directly on the composer: the measure policy, local map, key hash and modifier are written in
 * that order before any child is emitted.
 */
package app.pushsetting.ui

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import app.pushsetting.components.PushSettingComponents
import app.theme.colors.AppTheme
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import composition.ComposableLambdas
import fidosection.FidoSectionContent
import graphics.Shapes
import layout.Arrangements
import layout.Boxes
import layout.ColumnPolicies
import layout.ContentPadding
import layout.Spacers
import node.NodeSetters
import pushsection.PushSectionContent
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer

/**
 * Content for push notification setting sections
 */
class PushSettingSectionsContent(
    private val changed: Int,
    private val onAction: () -> Unit,
    private val onFidoClick: () -> Unit,
    private val onPushClick: () -> Unit,
    private val onValueChange: (String, String) -> Unit,
    private val actionHidden: Boolean,
    private val fidoChecked: Boolean,
    private val pushChecked: Boolean,
    private val pushEnabled: Boolean
) : kotlin.jvm.functions.Function3<Any, Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any, p3: Any) {
        val paddingValues = p1 as ContentPadding
        val composer = p2 as p_2
        val changedFlags = (p3 as Number).toInt()
        var dirty = changedFlags
        // When the bits under mask 0xe are all zero, they are filled with 4 or 2 depending on
        // composer.g(paddingValues); otherwise the caller's bits are kept.
        if ((changedFlags and 0xe) == 0) {
            dirty = changedFlags or (if (composer.g(paddingValues)) 4 else 2)
        }

        // Mask 0x5b keeps the values 64, 16, 8, 2 and 1, so dirty 18 or 22 both give 18 and may
        // skip, while dirty 20 gives 16 and always renders.
        if ((dirty and 0x5b) == 18 && composer.x()) {
            composer.N()
        } else {
            val modifier = BaseModifier.instance
            val paddedModifier = androidx.compose.foundation.layout.a_2.h(c_2.c, paddingValues)

            // Column node setup
            val measurePolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer, 0)
            // The key hash and local map are read before the node starts so they can be written to
            // it afterwards.
            val keyHash = composer.P
            val localMap = composer.m()
            val materializedModifier = ModifierMaterializer.materialize(composer, paddedModifier)
            val factory = NodeSetters.factory
            composer.X()
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.h0()
            }
            w_2.z(composer, measurePolicy, NodeSetters.setMeasurePolicy)
            w_2.z(composer, localMap, NodeSetters.setLocalMap)
            val keyHashSetter = NodeSetters.setKeyHash
            // The key hash is written only when composer.O is true or composer.H() differs from
            // the hash read earlier.
            if (composer.O || composer.H() != keyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(keyHash, composer, keyHash, keyHashSetter)
            }
            w_2.z(composer, materializedModifier, NodeSetters.setModifier)

            // The spacers add 16f above the FIDO section, 30f on each side of the divider, 20f
            // before the action and 16f at the end.
            Spacers.spacer(composer, c_2.c(modifier, 16f))

            // FIDO settings section
            val fidoSectionTitle = ComposeUiUtils.stringResource(R.string.push_setting_fido_auth_section, composer)
            // Each section body is wrapped in a composable lambda with its own fixed key, so the
            // FIDO and push bodies keep separate identities.
            PushSettingComponents.renderSection(
                fidoSectionTitle,
                ComposableLambdas.composableLambda(
                    2088426590, composer,
                    FidoSectionContent(fidoChecked, onFidoClick, onValueChange, changed)
                ),
                composer, 48
            )
            Spacers.spacer(composer, c_2.c(modifier, 30f))
            // The divider box uses the theme's divider color and Shapes.defaultShape.
            Boxes.box(
                androidx.compose.foundation.a_2.b(
                    c_2.c(c_2.a, 11f),
                    AppTheme.currentColorScheme(composer).divider,
                    Shapes.defaultShape
                ),
                composer, 0
            )
            Spacers.spacer(composer, c_2.c(modifier, 30f))

            // Push notification section
            val pushSectionTitle = ComposeUiUtils.stringResource(R.string.push_setting_push_section, composer)
            PushSettingComponents.renderSection(
                pushSectionTitle,
                ComposableLambdas.composableLambda(
                    -579363897, composer,
                    PushSectionContent(pushChecked, pushEnabled, onPushClick, onValueChange, changed)
                ),
                composer, 48
            )
            Spacers.spacer(composer, c_2.c(modifier, 20f))

            composer.U(201717443)
            // The action renders only when actionHidden is false. Its flags are (changed shr 18)
            // and 0xe, so changed = 0x80000 gives 2.
            if (!actionHidden) {
                PushSettingComponents.renderPushAction(onAction, composer, (changed shr 18) and 0xe)
            }
            composer.p(false)

            Spacers.spacer(composer, c_2.c(modifier, 16f))
            composer.p(true)
        }
    }
}
