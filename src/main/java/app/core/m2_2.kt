/** `app.core.m2_2`: a library composable holder restarted by the merged restart block (variant 3); the library registers its own restart, so the app never runs this. */
package app.core

import androidx.compose.runtime.Composer

class m2_2 {
    fun b(values: Array<Any?>, content: ((Any?) -> Unit)?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (app.core.m2_2.b)")
}
