/** `j9.a_2`, R8's merge holding `isSystemInDarkTheme` (`F`), called by lowered code with its composer. */
@file:Suppress("ClassName", "UNCHECKED_CAST")

package j9

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

object a_2 {
    @JvmStatic
    fun F(composer: Composer): Boolean {
        var dark = false
        val body: @Composable () -> Unit = { dark = isSystemInDarkTheme() }
        (body as (Composer, Int) -> Unit)(composer, 1)
        return dark
    }
}
