/** `ImageSupport`: foundation's `Image(painter, ...)` for lowered callers, and `lazy(mode, initializer)`. */
package imaging

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import compose.core.isDefault
import compose.core.lowered

/**
 * Static entry points for callers that pass the composer and the default bits by hand.
 */
object ImageSupport {
    /** Bits 2-6 of [defaults] mark modifier, alignment, contentScale, alpha and colorFilter left at their defaults. */
    @JvmStatic fun image(
        painter: Painter, contentDescription: String?, modifier: Modifier?, alignment: Alignment?, contentScale: ContentScale?,
        alpha: Float, colorFilter: ColorFilter?, composer: Composer, changed: Int, defaults: Int
    ) = composer.lowered {
        // Each argument after contentDescription takes foundation's own default when its bit is
        // set. Modifier, alignment and contentScale also fall back when they are null, while alpha
        // and colorFilter are used as given when their bits are clear.
        Image(
            painter, contentDescription,
            if (defaults.isDefault(2) || modifier == null) Modifier else modifier,
            if (defaults.isDefault(3) || alignment == null) Alignment.Center else alignment,
            if (defaults.isDefault(4) || contentScale == null) ContentScale.Fit else contentScale,
            if (defaults.isDefault(5)) 1.0f else alpha,
            if (defaults.isDefault(6)) null else colorFilter
        )
    }

    /**
     * Kotlin's lazy with an explicit mode: SYNCHRONIZED runs the initializer at most once, while
     * PUBLICATION may run it on several threads.
     */
    @JvmStatic fun lazyWith(mode: LazyThreadSafetyMode, initializer: () -> Any?): Lazy<Any?> = lazy(mode, initializer)
}
