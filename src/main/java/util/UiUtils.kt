/** `UiUtils`: `stringResource`, `rememberSaveable`, `IntOffset` packing and `listOf(x)` for lowered callers. */
package util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import compose.core.lowered

object UiUtils {
    @JvmStatic fun stringRes(id: Int, composer: Composer): String = composer.lowered { stringResource(id) }

    /** `IntOffset(x, y)`, packed. */
    @JvmStatic fun packOffset(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xffffffffL)

    /** `rememberSaveable(*inputs, saver) { init() }`; a null saver is the default auto-saver. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun rememberSaved(inputs: Array<Any?>, saver: Saver<Any?, out Any>?, init: () -> Any?, composer: Composer, changed: Int, defaults: Int): Any? =
        composer.lowered { rememberSaveable(*inputs, saver = (saver ?: autoSaver<Any>()) as Saver<Any, out Any>, init = init as () -> Any) }

    @JvmStatic fun <T> singletonList(item: T): List<T> = listOf(item)
}
