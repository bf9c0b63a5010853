/*
 * Stores the arguments of one composable call so it can be replayed as a (Composer, Int) function.
 * Kind 0 casts them for ByteUtils.renderAuthOption, and any other kind casts them for
 * ComposeUiUtils.renderToggleRow. The suppression lets the file reach members that would otherwise
 * be invisible to it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reorder

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.common.ByteUtils
import app.ui.compose.ComposeUiUtils
import java.io.Serializable

/**
 * Re-invokes one of two captured composable calls with updated changed flags.
 */
internal class ReorderItemContent(
    private val receiver: Any?,
    private val target: Any?,
    private val payload: Serializable,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val extra: Any?,
    private val authOption: AuthOption,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming changedFlags argument is ignored; the flags come only from the stored changed
     * value.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // ORing in 1 always sets the lowest bit, so a stored changed of 4 becomes 5 before
        // updateChangedFlags runs.
        val i = updateChangedFlags(changed or 1)
        when (kind) {
            // The casts throw ClassCastException if the fields do not match the types this kind
            // expects, so each construction must pair kind with matching arguments.
            0 -> ByteUtils.renderAuthOption(
                receiver as AuthItem, target as ReorderListState,
                payload as String, modifier, enabled,
                extra as Modifier, authOption, composer, i,
            )
            else -> ComposeUiUtils.renderToggleRow(
                receiver as ToggleState, target as Function0<kotlin.Unit>,
                payload as Defaults, modifier, enabled,
                extra as Function0<kotlin.Unit>, authOption, composer, i,
            )
        }
    }
}
