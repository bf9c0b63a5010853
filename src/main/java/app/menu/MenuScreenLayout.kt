/*
 * Lays out the menu screen inside the given padding as nested columns: an outer column holding a
 * spaced menu column of title rows, a divider box, a version column, a weighted spacer and the
 * data reset button. Each column is opened through the same composer sequence and closed with
 * composer.p(true) in last-in order. The constructor's lambdas are wired to rows by position:
 * authRepository to time sync, appKeyGenerator to account management, profileRequestBody to data
 * import, onTimeSync to theme and ownerId to reset.
 */
package app.menu

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import app.theme.colors.currentColorScheme
import app.ui.common.CommonHelper
import app.ui.compose.ComposeUiUtils
import app.ui.core.Alignments
import app.ui.core.BaseModifier
import app.ui.core.ModifierMaterializer
import app.ui.graphics.ShapeProvider
import app.ui.lambdas.Boxes
import app.ui.lambdas.ColumnPolicies
import app.ui.lambdas.ContentPadding
import app.ui.lambdas.LayoutWeights
import app.ui.lambdas.Spacers
import app.ui.lambdas.VerticalArrangements
import app.ui.node.NodeSetters
import com.alnolia.anyauth.android.R
import functions.ThreeArgFunction
import kotlin.jvm.internal.Lambda

/**
 * Menu screen body: time sync, account management, optional data import and theme entries,
 * version info and the data reset button.
 */
class MenuScreenLayout(
    private val flags: Int,
    private val ownerId: () -> Unit,
    private val authRepository: () -> Unit,
    private val appKeyGenerator: () -> Unit,
    private val profileRequestBody: () -> Unit,
    private val onTimeSync: () -> Unit,
    private val showDataImport: Boolean,
) : Lambda<Unit>(3), ThreeArgFunction<ContentPadding, p_2, Int, Unit> {
    override fun invoke(paddingValues: ContentPadding, composer: p_2, changed: Int) {
        var dirty = changed
        // Only when changed has no bits in 0x000E is the padding checked through composer.g,
        // adding 4 or 2; for changed 0 and a false result, dirty becomes 2.
        if (changed and 0x000E == 0) dirty = dirty or (if (composer.g(paddingValues)) 4 else 2)
        // Drawing is skipped only if dirty masked by 0x005B equals 18 and composer.x() is true;
        // dirty 2 gives 2, so the body is emitted.
        if (dirty and 0x005B == 18 && composer.x()) {
            composer.N()
        } else {
            val fillMaxWidth = androidx.compose.foundation.layout.a_2.h(c_2.c, paddingValues)
            val spaceBetweenItems20 = VerticalArrangements.defaultArrangement
            val packedHorizontally = Alignments.columnAlignment
            val outerPolicy = ColumnPolicies.columnPolicy(spaceBetweenItems20, packedHorizontally, composer, 0)
            val outerKeyHash = composer.P
            val outerLocals = composer.m()
            val modifier = ModifierMaterializer.materialize(composer, fillMaxWidth)
            val nodeFactory = NodeSetters.nodeFactory
            composer.X()
            // composer.O decides between creating a node from nodeFactory and calling
            // composer.h0(); the same choice repeats for each column below.
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            w_2.z(composer, outerPolicy, NodeSetters.applyPolicy)
            w_2.z(composer, outerLocals, NodeSetters.applyLocals)
            val keyHashSetter = NodeSetters.applyKeyHash
            // The key hash setter runs when composer.O is set or when composer.H() differs from
            // the hash read before the node was opened.
            if (composer.O || composer.H() != outerKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(outerKeyHash, composer, outerKeyHash, keyHashSetter)
            }
            w_2.z(composer, modifier, NodeSetters.applyModifier)
            Spacers.spacer(composer, c_2.c(BaseModifier.empty, 30f))
            val base = BaseModifier.empty
            // Menu rows use a modifier built from 20f, 0f and 2 and a policy spaced by 30f, while
            // the outer column keeps the default arrangement.
            val menuPadding = androidx.compose.foundation.layout.a_2.k(base, 20f, 0f, 2)
            val menuPolicy = ColumnPolicies.columnPolicy(VerticalArrangements.spaced(30f), packedHorizontally, composer, 6)
            val menuKeyHash = composer.P
            val menuLocals = composer.m()
            val modifier2 = ModifierMaterializer.materialize(composer, menuPadding)
            composer.X()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            w_2.z(composer, menuPolicy, NodeSetters.applyPolicy)
            w_2.z(composer, menuLocals, NodeSetters.applyLocals)
            if (composer.O || composer.H() != menuKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(menuKeyHash, composer, menuKeyHash, keyHashSetter)
            }
            w_2.z(composer, modifier2, NodeSetters.applyModifier)
            val timeSyncTitle = ComposeUiUtils.stringResource(R.string.menu_time_sync_title, composer)
            // The time sync row passes false where the other rows pass true, and moves flags bits
            // 0x000E left by 9 into 0x1C00; flags 0x0002 yields 0x0400, with 4 as the last
            // argument.
            CommonHelper.ShowTitleRow(
                R.drawable.ic_time_refresh,
                timeSyncTitle,
                false,
                authRepository,
                composer,
                (flags shl 9) and 0x1C00,
                4,
            )
            // Flags bits 0x0070 shifted left by 6 land in 0x1C00, and 0x0180 is always set; flags
            // 0x0010 gives 0x0580.
            CommonHelper.ShowTitleRow(
                R.drawable.ic_account,
                ComposeUiUtils.stringResource(R.string.menu_auth_management_title, composer),
                true,
                appKeyGenerator,
                composer,
                ((flags shl 6) and 0x1C00) or 0x0180,
                0,
            )
            // The import row sits between composer.U(-672898819) and composer.p(false), so that
            // group is entered and left whether or not showDataImport holds.
            composer.U(-672898819)
            if (showDataImport) {
                // Flags bits 0x0380 shifted left by 3 fill 0x1C00; flags 0x0080 gives 0x0400,
                // which combined with 0x0180 gives 0x0580.
                CommonHelper.ShowTitleRow(
                    R.drawable.ic_import,
                    ComposeUiUtils.stringResource(R.string.menu_data_import_title, composer),
                    true,
                    profileRequestBody,
                    composer,
                    ((flags shl 3) and 0x1C00) or 0x0180,
                    0,
                )
            }
            composer.p(false)
            // The theme row takes flags bits 0x1C00 unshifted, plus 0x0180.
            CommonHelper.ShowTitleRow(
                R.drawable.ic_theme,
                ComposeUiUtils.stringResource(R.string.menu_theme_title, composer),
                true,
                onTimeSync,
                composer,
                (flags and 0x1C00) or 0x0180,
                0,
            )
            // Closes the menu column opened above; the divider and the items after it belong to
            // the outer column.
            composer.p(true)
            Spacers.spacer(composer, c_2.c(base, 30f))
            val hiltViewModelFactory = c_2.a
            val surfaceContainerLow = currentColorScheme(composer).dividerColor
            // A divider: an empty box built from c_2.c with 11f, drawn in the color scheme's
            // dividerColor with ShapeProvider.shape.
            Boxes.emptyBox(
                androidx.compose.foundation.a_2.b(
                    c_2.c(hiltViewModelFactory, 11f), surfaceContainerLow, ShapeProvider.shape
                ),
                composer,
                0,
            )
            Spacers.spacer(composer, c_2.c(base, 30f))
            val versionPadding = androidx.compose.foundation.layout.a_2.k(base, 20f, 0f, 2)
            val versionPolicy = ColumnPolicies.columnPolicy(spaceBetweenItems20, packedHorizontally, composer, 0)
            val versionKeyHash = composer.P
            val versionLocals = composer.m()
            val modifier3 = ModifierMaterializer.materialize(composer, versionPadding)
            composer.X()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            w_2.z(composer, versionPolicy, NodeSetters.applyPolicy)
            w_2.z(composer, versionLocals, NodeSetters.applyLocals)
            if (composer.O || composer.H() != versionKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(versionKeyHash, composer, versionKeyHash, keyHashSetter)
            }
            w_2.z(composer, modifier3, NodeSetters.applyModifier)
            CommonHelper.ShowVersionRow(ComposeUiUtils.stringResource(R.string.menu_version_info_title, composer), composer, 0x0180)
            // Closes the version column, so the weighted spacer and the reset button return to the
            // outer column.
            composer.p(true)
            Spacers.spacer(composer, LayoutWeights.weighted(base, 1.0f))
            val resetTitle = ComposeUiUtils.stringResource(R.string.menu_data_reset_title, composer)
            // Flags bits 0xE000 shifted right by 9 fill 0x0070 beside the fixed 0x0C00; flags
            // 0x2000 gives 0x0C10.
            ComposeUiUtils.renderLabeledButton(
                resetTitle,
                ownerId,
                null,
                24,
                0.0f,
                false,
                composer,
                0x0C00 or ((flags shr 9) and 0x0070),
                52,
            )
            // Closes the outer column opened at the top of the body.
            composer.p(true)
        }
    }
}
