/** `e7.g_2`: a library composable restarted by the merged restart block; the library composable it restarts registers its own restart, so the app never runs this. */
package e7

import androidx.compose.runtime.Composer

object g_2 {
    @JvmStatic fun a(value: Int, text: String?, modifier: androidx.compose.ui.Modifier?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (e7.g_2.a)")
}
