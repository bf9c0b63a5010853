/*
 * Composes one snackbar for the given SnackbarData through SnackbarViews.snackbar, with every
 * styling argument set to null, false or 0.
 */
package app.theme.colors

import androidx.compose.runtime.*
import kotlin.jvm.internal.Lambda
import material.SnackbarData
import material.SnackbarViews

internal object SnackbarHostLambda : Lambda<Unit>(3), (SnackbarData, p_2, Int) -> Unit {
    override fun invoke(snackbarData: SnackbarData, composer: p_2, changed: Int) {
        val dirty: Int
        // Compose changed-flags: mark whether the snackbar data changed
        if ((changed and 14) == 0) {
            dirty = changed or if (composer.g(snackbarData)) 4 else 2
        } else {
            dirty = changed
        }
        // dirty masked with 91 must equal 18, as dirty = 18 does, and composer.x() must return
        // true; then composer.N() runs instead of the snackbar.
        if ((dirty and 91) == 18 && composer.x()) {
            composer.N()
            return
        }
        SnackbarViews.snackbar(snackbarData, null, false, null, 0L, 0L, 0L, 0L, 0L, composer, dirty and 14)
    }
}
