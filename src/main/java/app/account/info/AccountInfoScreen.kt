/*
 * Builds the account info screen inside a scaffold body: a centred column holding an icon badge, a
 * section of company, ID and serial rows, a divider band, and a weighted column with a sync row, a
 * refresh button and a clickable other-settings row. Each layout node is opened by hand with
 * startReusableNode, given its measure policy, locals, key hash and modifier, and closed later
 * with endNode, so starts and ends must stay nested in the same order. Text values and callbacks
 * come from constructor fields, and changedBits is shifted so that each child gets its own change
 * flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.account.info

import app.ui.lambdas.Box
import app.ui.lambdas.Column
import app.ui.lambdas.PaddingValues
import app.ui.lambdas.Row
import app.ui.lambdas.Spacer
import app.ui.lambdas.WeightModifier
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.dp
import app.support.AppAlertDialog
import com.alnolia.anyauth.android.R
import d2.ComposeUiNode
import e1.Alignment
import e1.ComposedModifier
import e1.Modifier
import g0.ShapeFactory
import app.menu.ActionWrapper
import j9.MetadataParser
import kotlin.jvm.internal.Lambda
import l1.Shapes
import p0.Icon
import p0.IconButton
import p0.Text
import uf.ArrayListAdapter
import app.ui.compose.ComposeUiUtils
import app.theme.colors.AppThemeKt

/**
 * Three-argument composable lambda: the scaffold supplies PaddingValues, the Composer and its
 * change flags, while everything shown comes from the stored constructor values.
 */
class AccountInfoScreen(
    changedBits: Int,
    modifier: Modifier,
    companyName: String,
    idValue: String,
    serialNumber: String,
    onOtherSettings: () -> Unit,
    onRefresh: () -> Unit,
    onSyncClick: () -> Unit,
) : Lambda<Unit>(3), (PaddingValues, Composer, Int) -> Unit {

    @JvmField
    val modifier: Modifier = modifier

    @JvmField
    val companyName: String = companyName

    /**
     * Change flags of the outer call, read later in 3-bit groups: masked with 112 for the three
     * text rows and shifted by 18 for the sync button.
     */
    @JvmField
    val changedBits: Int = changedBits

    @JvmField
    val idValue: String = idValue

    @JvmField
    val serialNumber: String = serialNumber

    /**
     * onOtherSettings and onRefresh below are held as Any; each is handed to a remembered
     * ActionWrapper and is never called directly here.
     */
    @JvmField
    val onOtherSettings: Any = onOtherSettings

    @JvmField
    val onRefresh: Any = onRefresh

    /**
     * Cast back to () -> Unit when handed to IconButton. A callback that is not a Lambda is
     * wrapped in one.
     */
    @JvmField
    val onSyncClick: Lambda<*> = lambdaOf(onSyncClick)

    override fun invoke(paddingValues: PaddingValues, composer: Composer, changed: Int) {
        var state = changed

        // When the bits under mask 14 are zero, composer.changed(paddingValues) fills them in: 4
        // if the padding differs from the last composition, 2 if it is the same.
        if ((state and 14) == 0) {
            state = state or if (composer.changed(paddingValues)) {
                4
            } else {
                2
            }
        }
        // Redraws unless the masked state equals 18 and the composer is skipping. Example: changed
        // 0 with unchanged padding gives state 2, and 2 and 91 = 2, so the screen is emitted;
        // changed 16 with unchanged padding gives state 18, which may skip.
        if ((state and 91) != 18 || !composer.skipping) {
            // Padding from the scaffold is applied before fillMaxSize, so the content fills only
            // the area inside the supplied padding.
            val rootModifier = modifier.padding(paddingValues).fillMaxSize()
            val centerAlignment = Alignment.CenterHorizontally
            val rootPolicy = Column.columnMeasurePolicy(Arrangement.Top, centerAlignment, composer, 48)
            val rootCompositeKey = composer.compoundKeyHash
            val rootLocalMap = composer.currentCompositionLocalMap
            val rootComposedModifier = ComposedModifier.materializeModifier(composer, rootModifier)
            val rootComposeUiNode = ComposeUiNode.Constructor
            // Reuses the existing node on recomposition (useNode) and creates one only while
            // inserting; the same open, set and close pattern repeats for every layout node below.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            // These setter references are reused by every node opened below.
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(rootPolicy, setMeasurePolicy)
            val setLocalMap = ComposeUiNode.SetLocalMap
            Updater<ComposeUiNode>(composer).set(rootLocalMap, setLocalMap)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash

            // The composite key hash is written to the node only on first insertion or when it
            // differs from the value remembered at this slot, so ordinary recompositions with an
            // unchanged key skip that node update.
            if (composer.inserting || composer.rememberedValue() != rootCompositeKey) {
                composer.updateRememberedValue(rootCompositeKey)
                composer.apply(rootCompositeKey, setCompositeKeyHash)
            }
            val setModifierRef = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(rootComposedModifier, setModifierRef)
            // This 32dp gap sits above the badge, and a second 32dp gap follows it, so the badge
            // has equal space above and below.
            Spacer.Spacer(composer, Modifier.height(32.dp))
            val modifierSize80 = Modifier.size(80.dp)
            val paddingModifier = MetadataParser.size(modifierSize80, ShapeFactory.rounded(30))
            val primaryColor = AppThemeKt.getCurrentColorScheme(composer).iconBackground
            val backgroundShape = Shapes.Rectangle
            val container = paddingModifier.background(primaryColor, backgroundShape)
            val containerAlignment = Alignment.Center
            // Box content is centred, so the icon sits in the middle of the 80dp badge.
            val containerPolicy = Box.rememberBoxMeasurePolicy(containerAlignment, false)
            val containerKey = composer.compoundKeyHash
            val containerLocalMap = composer.currentCompositionLocalMap
            val containerComposedModifier = ComposedModifier.materializeModifier(composer, container)
            // The badge box is a child of the root column and is closed before the next spacer, so
            // that spacer lands back in the root column.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(containerPolicy, setMeasurePolicy)

            Updater<ComposeUiNode>(composer).set(containerLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != containerKey) {
                composer.updateRememberedValue(containerKey)
                composer.apply(containerKey, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(containerComposedModifier, setModifierRef)
            val resId = R.drawable.ic_account_info
            val accountInfoPainter = ArrayListAdapter.iconPainter(resId, composer, 0)
            val accountInfoTint = AppThemeKt.getCurrentColorScheme(composer).iconTint
            Icon.Icon(
                accountInfoPainter,
                "User Icon",
                null,
                accountInfoTint,
                composer,
                56,
                4,
            )
            // containerNode end
            composer.endNode()
            Spacer.Spacer(composer, Modifier.height(32.dp))
            // The section column spans the full width with 20dp side padding and aligns its rows
            // to the start, unlike the centred root column.
            val sectionModifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
            val sectionStartAlignment = Alignment.Start
            val sectionPolicy = Column.columnMeasurePolicy(Arrangement.Top, sectionStartAlignment, composer, 0)
            val sectionKey = composer.compoundKeyHash
            val sectionLocalMap = composer.currentCompositionLocalMap
            val sectionComposedModifier = ComposedModifier.materializeModifier(composer, sectionModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(sectionPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(sectionLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != sectionKey) {
                composer.updateRememberedValue(sectionKey)
                composer.apply(sectionKey, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(sectionComposedModifier, setModifierRef)
            // The section heading uses text size 14, while the sync and other-settings labels
            // further down use 16.
            val basicInfoText = ComposeUiUtils.stringResource(R.string.basic_info, composer)
            val sectionTitleModifier = Modifier.padding(vertical = 16.dp)
            val sectionTitleSize = AppAlertDialog.textSize(14)
            Text.Text(
                basicInfoText,
                sectionTitleModifier,
                0L,
                sectionTitleSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3120,
                0,
                131060,
            )
            val companyNameTitle = ComposeUiUtils.stringResource(R.string.company_name, composer)
            // Each info row receives a 3-bit group of changedBits under mask 112; the company row
            // takes the group already in that position, with no shift.
            val titleMask = changedBits
            AppAlertDialog.titleWithSubtitle(
                companyNameTitle,
                companyName,
                composer,
                titleMask and 112,
            )
            val idLabel = ComposeUiUtils.stringResource(R.string.id_label, composer)
            // Shifting right by 3 moves the next 3-bit group down into mask 112, so the ID row
            // gets the group just above the company row's. Example: changedBits 0x200 shifted by 3
            // is 0x40, which survives and 112, while unshifted 0x200 and 112 is 0.
            val idMask = changedBits shr 3
            AppAlertDialog.titleWithSubtitle(
                idLabel,
                idValue,
                composer,
                idMask and 112,
            )
            val serialNumberLabel = ComposeUiUtils.stringResource(R.string.serial_number_label, composer)
            // A shift by 6 reaches the group two steps above the company row's, and the serial row
            // reads it under the same 112 mask.
            val serialMask = changedBits shr 6
            AppAlertDialog.titleWithSubtitle(
                serialNumberLabel,
                serialNumber,
                composer,
                serialMask and 112,
            )
            // sectionNode end
            composer.endNode()
            // The divider is an 8dp band with 12dp of padding above and below, so it takes 32dp of
            // height in total; because background comes after padding, only the middle 8dp is
            // painted.
            val dividerModifier = Modifier.padding(vertical = 12.dp).then(Modifier.fillMaxWidth())
            val dividerColor = AppThemeKt.getCurrentColorScheme(composer).divider
            Spacer.Spacer(composer, dividerModifier.height(8.dp).background(dividerColor, backgroundShape))
            // This column is weighted with 1f and holds the buttons row and the other-settings
            // row; it stays open until the second-to-last endNode.
            val rowModifier = WeightModifier.weight(Modifier.fillMaxWidth().padding(horizontal = 20.dp), 1f)
            val rowAlignment = Alignment.Start
            val rowPolicyRef = Column.columnMeasurePolicy(Arrangement.Top, rowAlignment, composer, 0)
            val rowKeyRef = composer.compoundKeyHash
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowComposedModifier = ComposedModifier.materializeModifier(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowPolicyRef, setMeasurePolicy)

            Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != rowKeyRef) {
                composer.updateRememberedValue(rowKeyRef)
                composer.apply(rowKeyRef, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(rowComposedModifier, setModifierRef)
            val buttonsRowModifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
            val buttonsRowAlignment = Alignment.CenterVertically
            // The buttons row pushes its two children, the sync group and the refresh button, to
            // opposite ends with SpaceBetween and centres them vertically.
            val buttonsRowPolicy = Row.rowMeasurePolicy(Arrangement.SpaceBetween, buttonsRowAlignment, composer, 54)
            val buttonsRowKey = composer.compoundKeyHash
            val buttonsRowLocalMap = composer.currentCompositionLocalMap
            val buttonsRowComposedModifier = ComposedModifier.materializeModifier(composer, buttonsRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(buttonsRowPolicy, setMeasurePolicy)

            Updater<ComposeUiNode>(composer).set(buttonsRowLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != buttonsRowKey) {
                composer.updateRememberedValue(buttonsRowKey)
                composer.apply(buttonsRowKey, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(buttonsRowComposedModifier, setModifierRef)
            val syncRowModifier = Modifier
            // The sync group packs its text, an 8dp spacer and the 20dp icon button from the
            // start, reusing the vertical centring of the outer row.
            val rowAlignmentEnd = Row.rowMeasurePolicy(Arrangement.Start, buttonsRowAlignment, composer, 48)
            val rowAlignmentKey = composer.compoundKeyHash
            val rowAlignmentLocalMap = composer.currentCompositionLocalMap
            val rowAlignmentComposedModifier = ComposedModifier.materializeModifier(composer, syncRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowAlignmentEnd, setMeasurePolicy)

            Updater<ComposeUiNode>(composer).set(rowAlignmentLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != rowAlignmentKey) {
                composer.updateRememberedValue(rowAlignmentKey)
                composer.apply(rowAlignmentKey, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(rowAlignmentComposedModifier, setModifierRef)
            val syncText = ComposeUiUtils.stringResource(R.string.system_info_sync, composer)
            val syncFontSize = AppAlertDialog.textSize(16)
            Text.Text(
                syncText,
                null,
                0L,
                syncFontSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131062,
            )
            val syncSpacerModifier = Modifier.width(8.dp)
            Spacer.Spacer(composer, syncSpacerModifier)
            val syncIconModifier = Modifier.size(20.dp)
            // IconButton receives onSyncClick cast back to () -> Unit. Its flags are changedBits
            // shifted right by 18 and masked with 14, which moves the group 18 bits up into the
            // lowest slot, combined with the fixed bits 0x30030.
            IconButton.IconButton(
                onSyncClick as () -> Unit,
                syncIconModifier,
                false,
                null,
                null,
                ComposableContents.syncButtonIcon,
                composer,
                ((changedBits shr 18) and 14) or 0x30030,
                28,
            )
            // syncRow end
            composer.endNode()
            val refreshButtonModifier = Modifier.size(60.dp, 32.dp)
            val refreshIconResId = R.drawable.ic_refresh
            val refreshIconPainter = ArrayListAdapter.iconPainter(refreshIconResId, composer, 0)
            // The refresh action is remembered: a new ActionWrapper is built only when onRefresh
            // changed or the slot is still Composer.Empty. Otherwise the stored wrapper is reused,
            // so the button gets the same callback object across recompositions.
            val refreshActionChanged = composer.changed(onRefresh)
            // Remembered slots are read by position, so this read, the one for otherSettings and
            // the composite key checks must keep their order.
            var refreshAction = composer.rememberedValue()
            if (refreshActionChanged || refreshAction == Composer.Empty) {
                refreshAction = ActionWrapper(2, onRefresh)
                composer.updateRememberedValue(refreshAction)
            }
            AppAlertDialog.iconButton(
                refreshIconPainter,
                refreshAction as () -> Unit,
                refreshButtonModifier,
                null,
                null,
                false,
                composer,
                3128,
            )
            // buttonsRow end
            composer.endNode()
            val otherSettingsModifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
            // Uses the same remember pattern as onRefresh, keyed on onOtherSettings; the stored
            // wrapper becomes the row's click handler.
            val otherSettingsChanged = composer.changed(onOtherSettings)
            var otherSettingsAction = composer.rememberedValue()
            if (otherSettingsChanged || otherSettingsAction == Composer.Empty) {
                otherSettingsAction = ActionWrapper(3, onOtherSettings)
                composer.updateRememberedValue(otherSettingsAction)
            }
            // The whole row, label and arrow included, is clickable across the full width with
            // 16dp vertical padding.
            val clickableModifier = otherSettingsModifier.clickable(onClick = otherSettingsAction as () -> Unit)
            // Pushes the label and the arrow apart with SpaceBetween and centres them vertically,
            // like the buttons row.
            val syncRowPolicy = Row.rowMeasurePolicy(Arrangement.SpaceBetween, buttonsRowAlignment, composer, 54)
            val syncRowKey = composer.compoundKeyHash
            val syncRowLocalMap = composer.currentCompositionLocalMap
            val syncRowComposedModifier = ComposedModifier.materializeModifier(composer, clickableModifier)
            // This last row is a sibling of the buttons row inside the weighted column. After it
            // closes, two more endNode calls close the weighted column and then the root column.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootComposeUiNode)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(syncRowPolicy, setMeasurePolicy)

            Updater<ComposeUiNode>(composer).set(syncRowLocalMap, setLocalMap)

            if (composer.inserting || composer.rememberedValue() != syncRowKey) {
                composer.updateRememberedValue(syncRowKey)
                composer.apply(syncRowKey, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(syncRowComposedModifier, setModifierRef)
            val otherSettingsLabel = ComposeUiUtils.stringResource(R.string.other_settings, composer)
            val labelSize = AppAlertDialog.textSize(16)
            Text.Text(
                otherSettingsLabel,
                null,
                0L,
                labelSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131062,
            )
            val arrowPainter = ArrayListAdapter.iconPainter(R.drawable.ic_arrow_right, composer, 0)
            val arrowModifier = Modifier.size(20.dp)
            val arrowTint = AppThemeKt.getCurrentColorScheme(composer).secondaryIcon
            Icon.Icon(
                arrowPainter,
                "Navigate",
                arrowModifier,
                arrowTint,
                composer,
                440,
                0,
            )
            // otherSettingsRow end
            composer.endNode()
            // settingsColumn end
            composer.endNode()
            // rootColumn end
            composer.endNode()
        } else {
            // When skipping, the previous output of the whole tree is kept and none of the nodes
            // above are touched.
            composer.skipToGroupEnd()
        }
    }
}

/** [callback] as a kotlin Lambda: itself when it is one, else wrapped in one. */
internal fun lambdaOf(callback: () -> Unit): Lambda<*> = callback as? Lambda<*>
    ?: object : Lambda<Unit>(0), () -> Unit {
        // Forwards each call to the wrapped callback, so the wrapper is a Lambda that still casts
        // to () -> Unit as the callers expect.
        override fun invoke() = callback()
    }
