/*
 * Stores the arguments of one composable row call so that it can be invoked again later as a
 * two-argument composable lambda. Each public constructor fixes index: the title-row form sets 0
 * and the OtpUiState form sets 1. On invoke, index 0 routes to CommonHelper.ShowTitleRow and any
 * other index routes to b_2.f, with label and onClick cast back to the types the chosen
 * constructor stored.
 */
package app.menu

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import app.otp.OtpUiState
import app.ui.common.CommonHelper
import com.google.android.play.core.appupdate.b_2
import functions.SuspendFunction2
import kotlin.jvm.internal.Lambda

/**
 * Composable lambda that calls CommonHelper.ShowTitleRow or b_2.f again with the stored arguments.
 */
class ComposableAction private constructor(
    private val index: Int,
    private val iconRes: Int,
    private val label: Any?,
    private val enabled: Boolean,
    private val onClick: Any?,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Lambda<Unit>(2), SuspendFunction2<p_2, Int, Unit> {
    constructor(
        titleRes: Int,
        title: String,
        isEnabled: Boolean,
        onClick: () -> Unit,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(
        index = 0,
        iconRes = titleRes,
        label = title,
        enabled = isEnabled,
        onClick = onClick,
        changedFlags = changedFlags,
        defaultFlags = defaultFlags,
    )

    /**
     * Maps isVisible onto the enabled field and the item onto label; invoke casts label back to
     * OtpUiState, so index 1 works only when this constructor built the instance.
     */
    constructor(
        item: OtpUiState,
        onClick: () -> Unit,
        isVisible: Boolean,
        iconRes: Int,
        changedFlags: Int,
        defaultFlags: Int,
    ) : this(
        index = 1,
        iconRes = iconRes,
        label = item,
        enabled = isVisible,
        onClick = onClick,
        changedFlags = changedFlags,
        defaultFlags = defaultFlags,
    )

    override fun invoke(composer: p_2, changed: Int) {
        when (index) {
            // The stored changedFlags feed the call, not invoke's own changed argument: bit 0 is
            // forced on before w_2.C, so 0x0180 becomes 0x0181.
            0 -> w_2.C(changedFlags or 1).let {
                @Suppress("UNCHECKED_CAST")
                CommonHelper.ShowTitleRow(
                    iconRes,
                    label as String,
                    enabled,
                    onClick as () -> Unit,
                    composer,
                    it,
                    defaultFlags,
                )
            }
            else -> w_2.C(changedFlags or 1).let {
                @Suppress("UNCHECKED_CAST")
                b_2.f(
                    label as OtpUiState,
                    onClick as () -> Unit,
                    enabled,
                    iconRes,
                    composer,
                    it,
                    defaultFlags,
                )
            }
        }
    }
}
