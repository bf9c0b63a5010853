/** `ResourceOps`: `painterResource` and activity-compose's `BackHandler` for lowered callers. */
package resources

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import compose.core.lowered

object ResourceOps {
    /**
     * changed is passed in but not read in this block.
     */
    @JvmStatic fun painterRes(id: Int, composer: Composer, changed: Int): Painter = composer.lowered { painterResource(id) }

    /**
     * onBack's result is dropped. A null onBack still registers an enabled handler, so back is
     * consumed and nothing happens.
     */
    @JvmStatic fun backHandler(enabled: Boolean, onBack: (() -> Any?)?, composer: Composer, changed: Int) =
        composer.lowered { BackHandler(enabled) { onBack?.invoke() } }
}
