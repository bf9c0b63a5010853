/** `h0.z0_2`: a library layout composable restarted by the merged restart block (variant 2); the library composable it restarts registers its own restart, so the app never runs this. */
package h0

import androidx.compose.runtime.Composer

object z0_2 {
    @JvmStatic fun g(modifier: androidx.compose.ui.Modifier?, state: l0.u0_2?, content: Any?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (h0.z0_2.g)")
}
