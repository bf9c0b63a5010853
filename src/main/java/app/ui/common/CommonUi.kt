/** `CommonUi`: the string lookup and the full-width primary button, as lowered code calls them with its composer. */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package app.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.core.lowered

object CommonUi {
    @JvmStatic
    fun stringResource(id: Int, composer: Composer): String = composer.lowered { stringResource(id) }

    /** Bits 3 and 4 of [defaults] leave the height (52) and the corner radius (10) at their default. */
    @JvmStatic
    fun PrimaryButton(
        label: String, onClick: Function0<*>, modifier: Modifier?, height: Float, radius: Float, enabled: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) = composer.lowered {
        Button(
            onClick = { onClick.invoke() },
            modifier = (modifier ?: Modifier).fillMaxWidth().height((if (defaults and 8 != 0) 52f else height).dp),
            enabled = enabled,
            shape = RoundedCornerShape((if (defaults and 16 != 0) 10f else radius).dp),
        ) {
            Text(label, fontSize = 16.sp)
        }
    }
}
