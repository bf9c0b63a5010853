/** `a.a_2`: a library composable restarted by the merged restart block; the library composable it restarts registers its own restart, so the app never runs this. */
package a

import androidx.compose.runtime.Composer

object a_2 {
    @JvmStatic fun l(state: v6.b_2?, onClick: (() -> Unit)?, composer: Composer?, changed: Int, defaults: Int): Unit =
        throw UnsupportedOperationException("library restart (a.a_2.l)")
}
