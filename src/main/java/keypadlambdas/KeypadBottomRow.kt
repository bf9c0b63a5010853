/** `KeypadBottomRow`: the keypad's last row: reshuffle the keys, the tenth digit, delete. */
package keypadlambdas

import androidx.appcompat.app.a_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import compose.core.lowered
import units.UnitOps

class KeypadBottomRow(
    private val counter: MutableIntState, private val keys: List<Any?>, private val onBackPress: (() -> Any?)?, private val dirty: Int,
    private val onKeyClick: ((Any?) -> Any?)?
) : (Any?, Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composer.lowered {
        // The scope comes in untyped and is cast to RowScope, so weight(1f) gives each of the
        // three keys an equal share of the row.
        with(scope as RowScope) {
            // A new counter value makes the keypad shuffle the digits again.
            a_2.q(stringResource(R.string.keypad_shuffle), { counter.intValue += 1 }, Modifier.weight(1f), UnitOps.sp(16), currentComposer, 0, 0)
            // keys needs at least ten entries with a String at index 9; a shorter list throws
            // IndexOutOfBoundsException, and any other type throws ClassCastException.
            val last = keys[9] as String
            // The label is captured once, so a press reports the digit that is shown; a null
            // onKeyClick makes the press do nothing.
            a_2.q(last, { onKeyClick?.invoke(last) }, Modifier.weight(1f), 0L, currentComposer, 0, 8)
            a_2.q(stringResource(R.string.keypad_delete), onBackPress, Modifier.weight(1f), UnitOps.sp(16), currentComposer, 0, 0)
        }
    }
}
