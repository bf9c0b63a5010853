/** `a0.q_2`, an R8-merged lowered lambda; variant 27 (the only one the app builds, an IconButton's content) runs its [content]. */
@file:Suppress("ClassName", "UNUSED_PARAMETER")

package a0

import androidx.compose.runtime.Composer

class q_2(private val content: (Composer, Int) -> Unit, changed: Int, variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, dirty: Int) {
        if ((dirty and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            content(composer, 0)
        }
    }
}
