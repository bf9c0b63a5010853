/** `v.m_2`: a library composable restarted by the merged restart block (variant 11); the library composable it restarts registers its own restart, so the app never runs this. */
package v

import androidx.compose.runtime.Composer

object m_2 {
    @JvmStatic fun a(state: b_2?, modifier: androidx.compose.ui.Modifier?, content: Any?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (v.m_2.a)")
}
