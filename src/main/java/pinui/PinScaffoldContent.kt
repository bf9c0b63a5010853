/**
 * `PinScaffoldContent`: the PIN screens' body: title, account, the six PIN dots, the error count, a switch to another
 * registered method (pattern, biometric) through a dialog, and the shuffled keypad at the bottom.
 */
package pinui

import androidx.appcompat.app.a_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnolia.anyauth.android.R
import compose.core.lowered
import dialogstate.DialogSpec

/**
 * The scaffold's content lambda. dialogVisible is state owned by the caller, shared between the
 * "other method" button and the dialog drawn at the end.
 */
class PinScaffoldContent(
    private val dialogVisible: MutableState<Any?>, private val onBiometric: (() -> Any?)?, private val onPattern: (() -> Any?)?,
    private val dirty: Int, private val userId: String?, private val serviceName: String?, private val title: String,
    private val pinLength: Int, private val errorCount: Int, private val showPattern: Boolean, private val showBiometric: Boolean,
    private val inputMode: Int?, private val onKeypadClick: (Any?) -> Any?, private val onBackPress: (() -> Any?)?
) : (Any?, Composer, Int) -> Unit {
    /**
     * padding must be the scaffold's PaddingValues, or the cast throws; the changed argument is
     * not read.
     */
    override fun invoke(padding: Any?, composer: Composer, changed: Int) = composer.lowered {
        Column(Modifier.fillMaxSize().padding(padding as PaddingValues), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(40.dp))
            Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            if (serviceName != null) Text(serviceName, Modifier.padding(top = 8.dp))
            if (userId != null) Text(userId, Modifier.padding(top = 4.dp))
            Spacer(Modifier.height(32.dp))
            // pinLength is passed as the filled count and 6 as the total, as in
            // PinDotsRestart(filled, count). For example, four typed digits give four filled dots
            // out of six.
            a_2.s(pinLength, 6, currentComposer, 0)
            // At errorCount 0 nothing is shown. At 3, the text is "3" followed directly by the
            // pin_desc_fail string, with no space added here.
            if (errorCount > 0) {
                // "<n>" + "times wrong (...)" as the app's string is worded
                Text(
                    errorCount.toString() + stringResource(R.string.pin_desc_fail), Modifier.padding(top = 16.dp),
                    color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center
                )
            }
            // The button appears only if at least one alternative is both enabled and has a
            // handler. The same two tests build the options below, so a dialog opened from this
            // button has at least one option.
            if ((showPattern && onPattern != null) || (showBiometric && onBiometric != null)) {
                // Only sets the flag; the dialog block below reads it on the next recomposition.
                TextButton(onClick = { dialogVisible.value = true }, modifier = Modifier.padding(top = 8.dp)) {
                    Text(stringResource(R.string.pin_other_method))
                }
            }
            // weight(1f) takes all height left in the column, which pushes the keypad and bottom
            // spacer to the screen's bottom.
            Spacer(Modifier.weight(1f))
            a_2.r(onKeypadClick, onBackPress, inputMode, currentComposer, 0)
            Spacer(Modifier.height(16.dp))
        }
        // Compared with true, so a null or non-Boolean value keeps the dialog closed.
        if (dialogVisible.value == true) {
            // Pattern is added before biometric, so the options list in that order when both
            // apply.
            val options = ArrayList<Pair<String, () -> Any?>>()
            if (showPattern && onPattern != null) options.add(stringResource(R.string.pin_use_pattern) to onPattern)
            if (showBiometric && onBiometric != null) options.add(stringResource(R.string.pin_use_biometric) to onBiometric)
            // Dismissing sets the flag back to false, which removes the dialog on the next
            // recomposition.
            a_2.e(DialogSpec(stringResource(R.string.pin_other_method), null, null, options), { dialogVisible.value = false }, null, currentComposer, 0)
        }
    }
}
