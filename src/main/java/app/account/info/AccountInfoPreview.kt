/*
 * Re-renders the account info screen by passing the values captured at construction back to
 * AppAlertDialog.screenScaffold each time the Composer invokes it. The three callbacks are stored
 * as Any or as Lambda and cast back to () -> Unit only at the call, so each must still be a
 * no-argument function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.account.info

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.support.AppAlertDialog
import e1.Modifier
import kotlin.jvm.internal.Lambda

/**
 * 계정 정보 화면을 같은 인자로 다시 그리는 람다
 */
class AccountInfoPreview(
    changedBits: Int,
    modifier: Modifier,
    companyName: String,
    idValue: String,
    serialNumber: String,
    onOtherSettings: () -> Unit,
    onRefresh: () -> Unit,
    onSyncClick: () -> Unit,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    @JvmField
    val modifier: Modifier = modifier

    @JvmField
    val companyName: String = companyName

    @JvmField
    val idValue: String = idValue

    @JvmField
    val serialNumber: String = serialNumber

    @JvmField
    val onOtherSettings: Any = onOtherSettings

    @JvmField
    val onRefresh: Any = onRefresh

    /**
     * Stored as Lambda and cast back to () -> Unit for the call. A callback that is not a Lambda
     * is wrapped in one.
     */
    @JvmField
    val onSyncClick: Lambda<*> = lambdaOf(onSyncClick)

    @JvmField
    val changedBits: Int = changedBits

    /**
     * The Int argument is ignored, so only the stored changedBits shapes the flags passed on.
     */
    override fun invoke(composer: Composer, unused: Int) {
        val screenModifier = modifier
        val screenCompanyName = companyName
        val screenIdValue = idValue
        val screenSerialNumber = serialNumber
        val screenOnOtherSettings = onOtherSettings
        val screenOnRefresh = onRefresh
        val screenOnSyncClick = onSyncClick
        // Sets the lowest bit of the stored mask before passing it through updateChangedFlags, so
        // every redraw carries that bit even when changedBits had it clear.
        val screenChangedBits = updateChangedFlags(changedBits or 1)
        AppAlertDialog.screenScaffold(
            screenModifier,
            screenCompanyName,
            screenIdValue,
            screenSerialNumber,
            screenOnOtherSettings as () -> Unit,
            screenOnRefresh as () -> Unit,
            screenOnSyncClick as () -> Unit,
            composer,
            screenChangedBits,
        )
    }
}
